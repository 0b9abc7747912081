package standin;

/** Stand-in server routes for the shop, its settings, goods sources and group buys. */
final class Shops {

    private Shops() {
    }

    static void register(Standin s) {
    }
}
