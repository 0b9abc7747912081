package standin;

/** Stand-in server routes for teams, members, friends, official accounts and IM helpers. */
final class Teams {

    private Teams() {
    }

    static void register(Standin s) {
    }
}
