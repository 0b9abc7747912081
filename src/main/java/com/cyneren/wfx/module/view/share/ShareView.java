package com.cyneren.wfx.module.view.share;

import android.text.TextUtils;

public abstract class ShareView implements IShareView {

    @Override
    public String getShareContent(ShareInfo shareInfo) {
       // The message and the URL are kept as they are; the URL falls back like getContentUrl.
       return String.format("%1s %2s", shareInfo.getMessage(),
               TextUtils.isEmpty(shareInfo.getShort_url())? shareInfo.getShare_infourls() : shareInfo.getShort_url());
   }

    @Override
    public void shareSuccess() {

    }

    @Override
    public void shareFail(String msg) {

    }

}
