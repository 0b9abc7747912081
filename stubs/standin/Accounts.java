package standin;

/** Stand-in server routes for the account and "mine" screens: passwords, profile, income and withdrawals, customers, addresses. */
final class Accounts {

    private Accounts() {
    }

    static void register(Standin s) {
    }
}
