/*
 * Pairs the list of share options with the ShareInfo they share.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import com.cyneren.wfx.module.view.share.ShareInfo;

import java.util.List;

public class ShareConfigBean {
    public List<ShareOptionBean> shareOptionBeen;
    public ShareInfo shareInfo;
}
