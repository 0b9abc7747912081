/*
 * Event carrying a received command bean to subscribers, which read it through getCommandBean.
 */
package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.bean.message.CommandBean;

/**
 * A command message (ban, unban, promotion ...) arrived.
 */
public class ReceiveCommandEvent {

    private CommandBean commandBean;

    public ReceiveCommandEvent(CommandBean commandBean) {
        this.commandBean = commandBean;
    }

    public CommandBean getCommandBean() {
        return commandBean;
    }
}
