package standin;

/** Stand-in server routes for the red-packet hosts: token, settings, send, receive, details and records. */
final class RedPackets {

    private RedPackets() {
    }

    static void register(Standin s) {
    }
}
