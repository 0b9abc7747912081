package standin;

/** Stand-in server routes for posts, comments, sharing records and the web pages' API calls. */
final class Posts {

    private Posts() {
    }

    static void register(Standin s) {
    }
}
