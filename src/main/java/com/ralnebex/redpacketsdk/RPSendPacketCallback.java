package com.ralnebex.redpacketsdk;

/**
 * Optional app callback told the id the server gave a packet before it is paid for.
 */
public interface RPSendPacketCallback {

    /**
     * Called as soon as the server assigns the id, ahead of payment.
     */
    void onGenerateRedPacketId(String redPacketId);
}
