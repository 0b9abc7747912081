/*
 * Serves a QR-code share dialog with the ShareInfo passed in, an extra Bundle and a fixed set of
 * options. getShareOptionBeen appends five options to the inherited helper and returns its list,
 * while getShareInfo returns whatever the base class holds.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.os.Bundle;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import java.util.List;

/**
 * 二维码分享
 */
public class ShareQrRepository extends BaseShareModelRepository {

    /**
     * Exposed only through getBundle; this class does not override getExtra.
     */
    private Bundle bundle;

    public ShareQrRepository(ShareInfo shareInfo, Bundle bundle) {
        super(shareInfo);
        this.bundle = bundle;
    }

    @Override
    public ShareInfo getShareInfo() {
        return super.getShareInfo();
    }

    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        helper.add(ShareOptionBean.newInstance()
                .share_option(String.valueOf(R.drawable.share_weixin))
                .type(SharePlatform.SHARE_WECHAT))
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.icon_new_weixin_friend))
                        .type(SharePlatform.SHARE_WECHAT_MOMENTS))
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.share_q_zone))
                        .type(SharePlatform.SHARE_QQ_ZONE))
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.share_weibo))
                        .type(SharePlatform.SHARE_WEIBO))
                .add(ShareOptionBean.newInstance()
                        .share_option(String.valueOf(R.drawable.share_save_blue))
                        .type(SharePlatform.SAVE_PICTURE));
        return helper.getList();
    }

    public Bundle getBundle() {
        return bundle;
    }
}
