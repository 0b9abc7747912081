/*
 * Overrides the presenter factory hook of BaseSharePresenter so that every multi-image presenter
 * it creates downloads with slim URLs turned off. All other share behaviour is inherited
 * unchanged.
 */
package com.cyneren.wfx.module.view.share;

import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.util.List;

/**
 * 网页分享，多图下载不使用slimurl
 */
public class WebViewSharePresenter extends BaseSharePresenter {
    public WebViewSharePresenter(ShareDialogContract.ShareView mShareView, ShareModelRepository modelRepository) {
        super(mShareView, modelRepository);
    }
    @Override
    protected ShareMultiplePicPresenter newShareMultiplePicPresenter(List<String> useUrl, ShareMultiplePicPresenter.OnFinishedListener listener) {
        // The base presenter is built first, with its listener already attached, and then the flag
        // is switched on the returned instance.
        return super.newShareMultiplePicPresenter(useUrl, listener).setUseSlimUrl(false);
    }

}
