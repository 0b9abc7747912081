package com.cyneren.wfx.comm.event;

/**
 * A web page chose the selling state of the shop's product list ("state" of its message).
 */
public class ShopProductStateEvent {

    /**
     * The state string just as the page sent it.
     */
    public String state;

    public ShopProductStateEvent(String state) {
        this.state = state;
    }
}
