package com.cyneren.wfx.module.message.im;

/**
 * Asked by the chat page before the user sends anything; false refuses the input.
 */
public interface BannedDelegate {
    /**
     * @param requestCode what is about to be sent: {@link ChatFragmentEx#INPUT_TEXT} or
     *                    {@link ChatFragmentEx#INPUT_PLUGIN}
     */
    boolean isAllowInput(int requestCode);
}
