/*
 * Pairs a share presenter with its view. The presenter starts a share either by an int channel or
 * by a SharePlatform, reports whether a share is in progress, and is started with start(). The
 * view receives the option list and share info, copies text, and runs multi-image WeChat friend or
 * moment shares, each of which returns a boolean result to its caller.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.shareinterface;

import android.content.Context;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import java.io.File;
import java.util.List;

public interface ShareDialogContract {
    interface SharePresenter extends BasePresenter {
        void share(int shareChannel);

        void share(SharePlatform platform);

        boolean isSharing();

        void start();
    }

    interface ShareView extends IBaseShareView<SharePresenter> {
        void setData(List<ShareOptionBean> data);

        void copyContent(String content);

        void onGetShareInfo(ShareInfo shareInfo);

        boolean startShareWeChatFriendMultiPic(List<File> imageFiles, String targetUrl);

        boolean startShareWeChatMomentMultiPic(List<File> imageFiles, String targetUrl);

        Context getContext();
    }

}
