package standin;

/** Stand-in server routes for orders, trades, payment, refunds and shipping. */
final class Orders {

    private Orders() {
    }

    static void register(Standin s) {
    }
}
