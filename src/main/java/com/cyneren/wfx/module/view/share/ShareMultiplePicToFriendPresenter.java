/*
 * Presenter for sharing a group of images to the friends feed. It uses the base download, cache
 * and listener behaviour unchanged.
 */
package com.cyneren.wfx.module.view.share;

import java.util.List;

/**
 * 分享朋友圈，一组图片
 */
public class ShareMultiplePicToFriendPresenter extends ShareMultiplePicPresenter {

    public ShareMultiplePicToFriendPresenter(List<String> supplierUrlMulti) {
        super(supplierUrlMulti);
    }

}
