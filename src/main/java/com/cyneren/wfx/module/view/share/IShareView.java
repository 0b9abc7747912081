package com.cyneren.wfx.module.view.share;

/**
 * What a share hands back to the screen that started it: the text to share, and how it ended.
 */
public interface IShareView {

    /**
     * Gets the share's info and returns the text to send.
     */
    String getShareContent(ShareInfo shareInfo);

    void shareSuccess();

    void shareFail(String msg);
}
