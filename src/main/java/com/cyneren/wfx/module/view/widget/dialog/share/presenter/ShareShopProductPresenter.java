/*
 * Shop-product sharing. The product title is put in front of the message and URL for copying,
 * Weibo and multi-picture text. For WeChat moments, title and message are joined with a space and
 * cut to 100 characters. A null or empty title becomes "" so no "null" prefix appears. Everything
 * else comes from the base presenter.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

public class ShareShopProductPresenter extends BaseSharePresenter {

    public ShareShopProductPresenter(ShareDialogContract.ShareView view, ShareModelRepository repository) {
        super(view, repository);
    }

    @NonNull
    @Override
    protected String getCopyStr() {
        // A null message or URL is still appended as "null" by StringBuilder.
        return new StringBuilder(TextUtils.isEmpty(shareInfo.getTitle()) ? "" : shareInfo.getTitle()).append(shareInfo.getMessage()).append(shareInfo.getContentUrl()).toString();
    }

    @Override
    protected String getWeChatMementsTitle() {
        // 微信朋友圈特殊
        String title ;
        if (!TextUtils.isEmpty(shareInfo.getTitle())) {
            title = shareInfo.getTitle() + " " + shareInfo.getMessage();
            // For example, a 30-character title plus a space plus a 90-character message gives 121
            // characters, which is cut to the first 100.
            if (title.length() > 100) {
                title = title.substring(0, 100);
            }
        } else {
            // With no title, falls back to the base choice, which is the message.
            title = super.getWeChatMementsTitle();
        }
        return title;
    }

    @Override
    protected String getShareSinaMessage() {
        return new StringBuilder(TextUtils.isEmpty(shareInfo.getTitle()) ? "" : shareInfo.getTitle())
                .append(shareInfo.getMessage()).append(shareInfo.getContentUrl())
                .toString();
    }

    @Override
    protected String getWeChatMultiPicContent(ShareInfo shareInfo) {
        // Unlike the base version, this never blanks a result of "null".
        return new StringBuilder(TextUtils.isEmpty(shareInfo.getTitle()) ? "" : shareInfo.getTitle())
                    .append(shareInfo.getMessage())
                    .append(shareInfo.getContentUrl())
                    .toString();
    }
}
