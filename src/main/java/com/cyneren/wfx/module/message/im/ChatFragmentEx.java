package com.cyneren.wfx.module.message.im;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;

/**
 * The group chat page of a team: the IM conversation page, whose text and plugin input first asks
 * the BannedDelegate, so a banned member cannot send.
 */
public class ChatFragmentEx extends ConversationFragment {

    public static final int INPUT_TEXT = 1;
    public static final int INPUT_PLUGIN = 2;

    private BannedDelegate bannedDelegate;

    public void setBannedDelegate(BannedDelegate bannedDelegate) {
        this.bannedDelegate = bannedDelegate;
    }

    /**
     * With no delegate, all input is allowed.
     */
    private boolean isAllowInput(int requestCode) {
        return bannedDelegate == null || bannedDelegate.isAllowInput(requestCode);
    }

    @Override
    public void onSendText(String text) {
        // Refused text is dropped: super is not called, so nothing is sent.
        if (isAllowInput(INPUT_TEXT)) {
            super.onSendText(text);
        }
    }

    @Override
    public void onPluginClick(IPluginModule plugin) {
        // A refused plugin tap does nothing, and the plugin never opens.
        if (isAllowInput(INPUT_PLUGIN)) {
            super.onPluginClick(plugin);
        }
    }
}
