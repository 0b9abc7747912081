package standin;

/** Stand-in server routes for products, categories, tags, brands and searches. */
final class Products {

    private Products() {
    }

    static void register(Standin s) {
    }
}
