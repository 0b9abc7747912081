/*
 * Shares the QR image stored at shareInfo's image path as a picture on each platform, in place of
 * the link card. setImageFromView must set that path before a share. WeChat failures are shown
 * through ToastUtil on the application context. The QQ, QQ Zone and Weibo overrides show no
 * loading dialog and leave isSharing for the resume event. isRequestForward answers by whether the
 * repository carries an extra.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.io.File;

/**
 * 二维码图片分享
 */
public class ShareQrPresenter extends ShareTmpProductPresenter {

    public ShareQrPresenter(ShareDialogContract.ShareView view, ShareModelRepository repository) {
        super(view, repository);
    }

    @Override
    protected boolean isRequestForward(SharePlatform type) {
        // True only when the repository extra is non-null, whatever the platform.
        return modelRepository.getExtra() != null;
    }

    @Override
    protected void shareWeChat() {
        // Only the image path is sent. A false return means WeChat is unavailable, so the flag is
        // cleared.
        if (!ShareUtil.wechatPictureShare(shareInfo.getImgPath(), this)) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), R.string.wechat_client_inavailable);
            isSharing = false;
        }
    }

    @Override
    protected void shareWeChatMoments() {
        if (!ShareUtil.pictureShare(WechatMoments.NAME, shareInfo.getImgPath(), this)) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), R.string.wechat_client_inavailable);
            isSharing = false;
        }
    }

    @Override
    protected void savePicture() {
        // The toast comes before the write, and isSharing is not cleared here.
        mView.showToast("图片保存成功");
        Utils.saveImageToMedia(JalvadorApplication.getInstance(), new File(shareInfo.getImgPath()));
    }

    @Override
    public void shareQQFriend() {
        ShareUtil.qqPictureShare(shareInfo.getImgPath(), this);
    }

    @Override
    public void shareWeiBo() {
        // Weibo also receives getShare_infourls alongside the picture.
        ShareUtil.sinaPictureShare(shareInfo.getImgPath(), shareInfo.getShare_infourls(), this);
    }

    @Override
    public void shareQQZone() {
        // QQ Zone receives the message as its text.
        ShareUtil.qqZonePictureShare(shareInfo.getImgPath(), shareInfo.getMessage(), this);
    }



    /**
     * Sets the image path that every override here reads. It needs a non-null shareInfo.
     */
    public void setImageFromView(String path) {
        shareInfo.setImgPath(path);
    }
}
