/*
 * Drives a share dialog. start() sets up the share SDK, gives the view its options and loads
 * ShareInfo from the repository. share(int) resolves the chosen option, and share(SharePlatform)
 * sends it to one routine per platform. The isSharing flag blocks a second share while one runs.
 * Routines clear it when they finish at once or fail to launch; otherwise a posted
 * ShareResumeEvent clears it. The presenter is also the SDK result listener, and it collects files
 * to delete in onDestroy. onDestroy must come last because it nulls the view and the repository.
 * Subclasses override the protected platform routines and text builders.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.FileUtils;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.share.ShareMultiplePicPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.SavePictureAndContentHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareQRView;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareQrRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseSharePresenter implements ShareDialogContract.SharePresenter, PlatformActionListener {
    /**
     * Set to null by onDestroy, which is why every asynchronous callback checks it before use.
     */
    protected ShareDialogContract.ShareView mView;
    protected ShareModelRepository modelRepository;
    protected ShareInfo shareInfo;
    /**
     * Created lazily by addToShouldDestroyFiles. The files are deleted, and the list cleared, in
     * onDestroy.
     */
    protected List<File> filesShouldDestroy;
    protected boolean isSharing;   // 是否正在分享的过程中

    /**
     * Registers with EventBus here so that ShareResumeEvent reaches the presenter. Only onDestroy
     * unregisters it, so every presenter needs onDestroy to be called.
     */
    public BaseSharePresenter(ShareDialogContract.ShareView view, ShareModelRepository repository) {
        this.mView = view;
        this.modelRepository = repository;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters first, so no resume event arrives after mView is nulled below.
        EventBus.getDefault().unregister(this);
        if (Utils.isListNotEmpty(filesShouldDestroy)) {
            for (File file : filesShouldDestroy) {
                // A file may already be gone, or may have been added twice, so only existing files
                // are deleted.
                if (file.exists()) {
                    file.delete();
                }
            }
            filesShouldDestroy.clear();
        }
        // The dialog is dismissed while mView is still set. Afterwards any unguarded use of mView
        // or modelRepository throws NullPointerException.
        mView.dismissLoadingDialog();
        modelRepository = null;
        mView = null;
    }

    @Override
    public void share(int position) {
        // Ignores taps while a previous share is still marked in progress.
        if (isSharing) return;
        // Loads ShareInfo lazily when start() has not run yet or found none.
        if (shareInfo == null) {
            shareInfo = modelRepository.getShareInfo();
        }
        // position indexes the same option list that start() gave the view. A position outside
        // that list throws IndexOutOfBoundsException.
        SharePlatform type = ((ShareOptionBean) modelRepository.getShareOptionBeen().get(position)).type;
        share(type);
    }


    @Override
    public void share(SharePlatform type) {
        // Set before dispatch. shareWeiBo, shareQQFriend, shareQQZone, shareProductQR and the base
        // savePicture do not reset it, so for these only a ShareResumeEvent clears it.
        isSharing = true;
        switch (type) {
            case SHARE_WECHAT:
                // 分享微信好友
                shareWeChat();
                break;
            case SHARE_WECHAT_MOMENTS:
                // 分享朋友圈
                shareWeChatMoments();
                break;
            case SHARE_PRODUCT_QR:
                // share qr-code
                shareProductQR();
                break;
            case SHARE_QQ:
                // 分享QQ好友
                shareQQFriend();
                break;
            case SHARE_QQ_ZONE:
                // 分享QQ空间
                shareQQZone();
                break;
            case SHARE_WEIBO:
                // 分享微博
                shareWeiBo();
                break;
            case SHARE_COPY:
                // 复制
                shareCopy();
                break;
            case SHARE_NINE_TO_MOMENT:
                // 九宫图朋友圈
                shareNineToMoment();
                break;
            case SAVE_PICTURE:
                // 保存图片
                savePicture();
                break;
            case SAVE_PIC_WORDS:
                // save pic and copy words
                onSavePicAndWords();
                break;
            case SHARE_NINE_TOFRIEND:
                shareNineToFriend();
                break;
            case SHARE_NINE_TO_MOMENT_NATIVE:
                shareNineToMomentNative();
                break;
            case SHARE_NINE_TOFRIEND_NATIVE:
                shareNineToFriendNative();
                break;
            case SAVE_PIC_WORDS_NATIVE:
                onSavePicAndWordsNative();
                break;
            case SHARE_WECHAT_GROUP:
                shareWechatGroup();
                break;
        }
    }

    private void shareWechatGroup() {
        // Opens a web page keyed by the product id.
        String url = "https://h5-app.partner.example/commercial/delivery?goodId=" + shareInfo.product_id;
        UiHelper.startYLBaseWebViewActivity(mView.getContext(), url);
        // Nothing to wait for, so the flag is cleared at once.
        isSharing = false;
    }

    /**
     * Treats each image URL as a local file path and downloads nothing. With no images it only
     * copies the text.
     */
    private void shareNineToFriendNative() {
        String weChatMultiPicContent = getWeChatMultiPicContent(shareInfo);
        List<String> share_imageurls = shareInfo.getShare_imageurls();
        if (!Utils.isListNotEmpty(share_imageurls)) {
            mView.copyContent(weChatMultiPicContent);
            mView.showToast("无图片供下载, 文字已复制");
            isSharing = false;
            return ;
        }

        mView.showLoadingDialog();
        List<File> fileList = new ArrayList<>();
        for (String share_imageurl : share_imageurls) {
            // Every path is wrapped as a File and later deleted in onDestroy.
            fileList.add(new File(share_imageurl));
        }
        addToShouldDestroyFiles(fileList);
        mView.dismissLoadingDialog();
        // Copies only non-empty text, unlike shareNineToFriend, which always copies.
        if (!TextUtils.isEmpty(weChatMultiPicContent)) {
            mView.copyContent(weChatMultiPicContent);
        }
        // When WeChat launches, the flag stays set until the resume event arrives.
        if (!mView.startShareWeChatFriendMultiPic(fileList, weChatMultiPicContent)) {
            mView.showToast(R.string.wechat_client_inavailable);
            isSharing = false;
        }
    }

    /**
     * 微信发给朋友, 多图分享, 同时复制分享信息到剪切板
     */
    public void shareNineToFriend() {
        // final so that the anonymous listener can capture it.
        final String weChatMultiPicContent = getWeChatMultiPicContent(shareInfo);
        List<String> share_imageurls = shareInfo.getShare_imageurls();
        if (!Utils.isListNotEmpty(share_imageurls)) {
            mView.copyContent(weChatMultiPicContent);
            mView.showToast("无图片供下载, 文字已复制");
            isSharing = false;
            return ;
        }
        mView.showLoadingDialog();
        // Downloads the images first. onFinished may run after onDestroy, so it checks mView
        // before touching the view.
        newShareMultiplePicPresenter(share_imageurls, new ShareMultiplePicPresenter.OnFinishedListener() {
            @Override
            public void onFinished(List<File> downLoadFiles) {
                if (mView != null) {
                    addToShouldDestroyFiles(downLoadFiles);
                    mView.dismissLoadingDialog();
                    mView.copyContent(weChatMultiPicContent);
                    if (!mView.startShareWeChatFriendMultiPic(downLoadFiles, weChatMultiPicContent)) {
                        mView.showToast(R.string.wechat_client_inavailable);
                        isSharing = false;
                    }
                }
            }
        }).ninePicturesShare();
    }

    /**
     * A protected factory so that subclasses can replace the downloader. The base version asks for
     * slim image URLs.
     */
    protected ShareMultiplePicPresenter newShareMultiplePicPresenter(List<String> share_imageurls,
                                                                     ShareMultiplePicPresenter.OnFinishedListener listener) {
        return new ShareMultiplePicPresenter(share_imageurls).setListener(listener).setUseSlimUrl(true);
    }

    /**
     * Writes each local image path into the media store under a name from the current
     * milliseconds. Then it copies the message and shows the copy-complete dialog, all
     * synchronously.
     */
    public void onSavePicAndWordsNative() {
        mView.showLoadingDialog();
        File file;
        for (String share_imageurl : shareInfo.getShare_imageurls()) {
            file = new File(share_imageurl);
            FileUtils.insertImageToMediaStore2(JalvadorApplication.getInstance(), file, "" + System.currentTimeMillis());
        }
        mView.dismissLoadingDialog();
        mView.copyContent(shareInfo.getMessage());
        Utils_Dialog.ShowCopyCompleteDialog(mView.getContext());
        isSharing = false;
    }

    public void onSavePicAndWords() {
        // Uses full-size URLs. The flag is cleared straight after save() returns, whatever the
        // helper is still doing.
        new SavePictureAndContentHelper(mView, shareInfo.getShare_imageurls(), shareInfo.getMessage()).setUseSlimUrl(false).save();
        isSharing = false;
    }

    /**
     * The base version leaves isSharing set. ShareQrPresenter supplies a real save.
     */
    protected void savePicture() {
        // 默认不处理, 由子类实现
    }

    /**
     * Like shareNineToFriendNative, but it passes no text, copies nothing and has no empty-list
     * branch.
     */
    public void shareNineToMomentNative() {
        mView.showLoadingDialog();
        List<File> fileList = new ArrayList<>();
        for (String share_imageurl : shareInfo.getShare_imageurls()) {
            fileList.add(new File(share_imageurl));
        }

        addToShouldDestroyFiles(fileList);
        mView.dismissLoadingDialog();
        if (!mView.startShareWeChatMomentMultiPic(fileList, "")) {
            mView.showToast(R.string.wechat_client_inavailable);
            isSharing = false;
        }

    }

    public void shareNineToMoment() {
        mView.showLoadingDialog();

        // After the download, the combined multi-picture text is passed to the moments share
        // instead of being copied.
        newShareMultiplePicPresenter(shareInfo.getShare_imageurls(), new ShareMultiplePicPresenter.OnFinishedListener() {
            @Override
            public void onFinished(List<File> downLoadFiles) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                    addToShouldDestroyFiles(downLoadFiles);
                    if (!mView.startShareWeChatMomentMultiPic(downLoadFiles, getWeChatMultiPicContent(shareInfo))) {
                        mView.showToast(R.string.wechat_client_inavailable);
                        isSharing = false;
                    }
                }
            }
        }).ninePicturesShare();
    }

    protected void shareCopy() {
        // Message followed directly by the content URL with no separator. For example, message "Hi
        // " and URL "u" give "Hi u".
        String str = getCopyStr();
        mView.copyContent(str);
        mView.showToast("复制完成");
        isSharing = false;
    }

    @NonNull
    protected String getCopyStr() {
        return shareInfo.getMessage() + shareInfo.getContentUrl();
    }

    protected void shareWeiBo() {
        // The result comes back through this presenter's PlatformActionListener methods.
        ShareUtil.sinaShare(getShareSinaMessage(), shareInfo.getShareImagePathWithDefault(), this);
    }

    protected String getShareSinaMessage() {
        return new StringBuilder(shareInfo.getMessage()).append(shareInfo.getContentUrl()).toString();
    }

    protected void shareQQZone() {
        mView.showLoadingDialog();
        // Posts the title, content URL, message, a resized image, the app name and a fixed site
        // string. The loading dialog is dismissed in the SDK callbacks.
        ShareUtil.qqZoneAppShare(
                shareInfo.getTitle(),
                shareInfo.getContentUrl(),
                shareInfo.getMessage(),
                getQiniuProcessUrl(shareInfo.getShareImagePathWithDefault()),
                JalvadorApplication.getInstance().getResources().getString(R.string.AppName),
                "www.shop.example",
                this);
    }

    protected void shareQQFriend() {
        mView.showLoadingDialog();
        // Unlike QQ Zone, the link passed here is getShare_infourls, not getContentUrl.
        ShareUtil.tencentQQAppShare(
                shareInfo.getTitle(),
                shareInfo.getShare_infourls(),
                shareInfo.getMessage(),
                getQiniuProcessUrl(shareInfo.getShareImagePathWithDefault()),
                this);
    }

    protected void shareProductQR() {
        // Opens a separate QR dialog with its own ShareQrPresenter, built from the current
        // ShareInfo and the repository extra. That presenter keeps its own isSharing.
        ShareQRView qrView = new ShareQRView(mView.getContext());
        ShareQrPresenter qrPresenter = new ShareQrPresenter(qrView, new ShareQrRepository(shareInfo, modelRepository.getExtra()));
        qrView.setPresenter(qrPresenter);
        qrView.show();
    }

    protected void shareWeChatMoments() {
        mView.showLoadingDialog();
        // A false return means WeChat could not be launched. The dialog and the flag are then
        // reset here; on success the SDK callbacks and the resume event handle them.
        if (!ShareUtil.wechatMomentShare(
                getWeChatMementsTitle(),
                shareInfo.getMessage(),
                getQiniuProcessUrl(shareInfo.getShareImagePathWithDefault()),
                shareInfo.getShare_infourls(),
                this)) {
            mView.showToast(R.string.wechat_client_inavailable);
            mView.dismissLoadingDialog();
            isSharing = false;
        }
    }

    protected String getWeChatMementsTitle() {
        // Uses the message as the title when the title is null or empty.
        return TextUtils.isEmpty(shareInfo.getTitle()) ? shareInfo.getMessage() : shareInfo.getTitle();
    }

    /**
     * 微信分享朋友
     */
    protected void shareWeChat() {
        mView.showLoadingDialog();
        // The image URL is passed through qiniuUrlProcess with SHARE_SMALL_PIC_WIDTH regardless of whether it starts
        // with http, unlike the other share paths.
        String imgUrl = Utils.qiniuUrlProcess(shareInfo.getShareImagePathWithDefault(), Constants.SHARE_SMALL_PIC_WIDTH);
        if (!ShareUtil.wechatAppShare(shareInfo.getTitle(), shareInfo.getMessage(),
                imgUrl, shareInfo.getShare_infourls(), this)) {
            mView.showToast(R.string.wechat_client_inavailable);
            mView.dismissLoadingDialog();
            isSharing = false;
        }

    }

    @Override
    public void start() {
        // The SDK is set up before any option can be tapped.
        JalvadorApplication.instance.initShareSDK();

        // update shareOptions
        mView.setData(modelRepository.getShareOptionBeen());
        shareInfo = modelRepository.getShareInfo();
        // On a null ShareInfo, the view callback and the share-mode choice below are skipped.
        // share(int) will then try loading again.
        if (shareInfo == null) {
            MLog.e(getClass().getName(), "shareInfo为空,repository中是否未传?");
            return;
        }
        mView.onGetShareInfo(shareInfo);
        // share_type 2 selects setAsMAIFOUShare; any other value selects setAsYLShare.
        if (shareInfo.share_type == 2) {
            ShareUtil.setAsMAIFOUShare();
        } else {
            ShareUtil.setAsYLShare();
        }
    }

    @Override
    public boolean isSharing() {
        return isSharing;
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // SDK results may arrive after onDestroy, hence the null check. These callbacks leave
        // isSharing for the resume event to clear.
        if (mView != null) {
            mView.showToast("分享成功");
            mView.dismissLoadingDialog();
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (mView != null) {
            mView.showToast("分享失败");
            mView.dismissLoadingDialog();
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (mView != null) {
            mView.showToast("已取消");
            MLog.e("onCancel share", "onCancel");
            mView.dismissLoadingDialog();
        }
    }

    protected void addToShouldDestroyFiles(List<File> files) {
        // Duplicates are allowed, since onDestroy skips files that no longer exist.
        if (filesShouldDestroy == null) {
            filesShouldDestroy = new ArrayList<>();
        }
        filesShouldDestroy.addAll(files);
    }

    /** 七牛进行相关处理 */
    private String getQiniuProcessUrl(String url) {
        // Only URLs starting with "http" (so also "https") are resized to SHARE_SMALL_PIC_WIDTH. A
        // local path such as "/storage/a.jpg" passes through unchanged.
        return url.startsWith("http") ? Utils.qiniuUrlProcess(url, Constants.SHARE_SMALL_PIC_WIDTH) :
                url;

    }

    /** desc: 获取微信多图分享的内容 */
    protected String getWeChatMultiPicContent(ShareInfo shareInfo) {
        // String concatenation turns a null part into "null".
        String content = shareInfo.getMessage() + shareInfo.getContentUrl();
        // Blanks only text that trims to exactly "null". For example, a null message with an empty
        // URL gives "". A null message with a null URL gives "nullnull", which is kept.
        if ("null".equals(content.trim()))
            content = "";
        return content;
    }

    @Subscribe
    public void onEventMainThread(ShareResumeEvent shareResumeEvent) {
        // Does nothing when no share is in progress or after onDestroy has nulled the view.
        if (!isSharing || mView == null) return;
        isSharing = false;
        mView.dismissLoadingDialog();
    }
}
