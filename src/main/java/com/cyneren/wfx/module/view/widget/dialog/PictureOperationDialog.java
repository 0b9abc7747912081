/*
 * Bottom-anchored dialog that offers to save or share a picture described by a ShareInfo.
 * showPictureOperation must run before any button is used, since it sets the context, the
 * ShareInfo and the download controller that the click handler relies on. Saving a path that
 * starts with "http" downloads it asynchronously into a temporary file and finishes in
 * downloadPictureCallback. A "file" URI is copied into a temporary file, and any other path is
 * used as it is. Sharing goes through ShareUtil, and this dialog receives the platform callbacks
 * and reports them as toasts.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jalvador.comm.MLog;
import com.jalvador.http.FileDownloadListener;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.rongcloud.FileModelController;
import com.cyneren.wfx.http.controller.DownloadFileRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;

import java.io.File;
import java.util.HashMap;

public class PictureOperationDialog extends BaseDialog implements View.OnClickListener, PlatformActionListener {
    private ShareInfo shareInfo;
    private Context context;
    private DownloadFileRequestController downloadFileRequestController;
    private String url;
    private File serverFile = null;
    /**
     * Callbacks for the HTTP save path; they show and hide the host's loading dialog when the
     * context is a BaseActivity.
     */
    FileDownloadListener downloadPictureCallback = new FileDownloadListener() {

        @Override
        public void onStart() {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showLoadingDialog("");
            }
        }

        @Override
        public void onProgress(float transferredBytes, long totalSize) {

        }

        @Override
        public void onSuccess(int connectionId, String data) {

            // Everything here, including registering serverFile with the media store and
            // dismissing, runs only when the context is a BaseActivity.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).disMissLoadingDialog();
                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                Utils.saveImageToMedia(getContext(), serverFile);
                dismiss();
            }
        }

        @Override
        public void onFailed(Exception volleyError, int connectionId) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).disMissLoadingDialog();
            }
            // Unlike the success path, the failure toast and the dismissal run for any context.
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    };

    public PictureOperationDialog(Context context) {
        super(context, R.layout.chat_opration_view, R.style.MyDialog);
        // Anchors the window to the bottom at full width with the bottom-bar animation.
        WindowManager.LayoutParams params = getParams();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.anim_menu_bottombar;
        View btn_save_picture = findViewById(R.id.btn_save_picture);
        View btn_share_wechat = findViewById(R.id.btn_share_wechat);
        View btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_share_wechat.setOnClickListener(this);
        btn_save_picture.setOnClickListener(this);
    }

    public void showPictureOperation(Context activity, ShareInfo shareInfo) {
        this.context = activity;
        this.shareInfo = shareInfo;
        // The controller's own response callbacks are empty; download results arrive through
        // downloadPictureCallback instead.
        downloadFileRequestController = new DownloadFileRequestController(getContext(), new IDataResponse() {
            @Override
            public void onResponseSuccess(int connectionId, String response) {

            }

            @Override
            public void onResponseFail(String errorCode, int connectionId, String msg) {

            }
        });
        show();
    }

    @Override
    public void onClick(View v) {

        // Clicks, Cancel included, do nothing until showPictureOperation has supplied a ShareInfo.
        if (shareInfo != null) {
            switch (v.getId()) {
                case R.id.btn_save_picture:
                    try {
                        File saveFile = null;
                        if (shareInfo.getImgPath().startsWith("http")) {
                            // A temporary file named by the current time receives the download; it
                            // is kept in serverFile so the callback can register it.
                            serverFile = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg");
                            downloadFileRequestController.downloadFile(shareInfo.getImgPath(), serverFile, downloadPictureCallback);
                            // This break leaves the switch at once and skips the media
                            // registration below, which the download callback performs later.
                            break;
                        } else if (shareInfo.getImgPath().startsWith("file")) {
                            String savePath = copyFile(shareInfo.getImgPath());
                            if (!TextUtils.isEmpty(savePath)) {
                                Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                                saveFile = new File(savePath);
                            } else {
                                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Any other path is treated as a local file already on disk and
                            // registered directly, without copying.
                            Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
                            saveFile = new File(shareInfo.getImgPath());
                        }
                        Utils.saveImageToMedia(v.getContext(), saveFile);
                        dismiss();
                    } catch (Exception e) {
                        // Exceptions from copying or registration are only logged, and the dialog
                        // then stays open.
                        MLog.printStackTrace(e);
                    }
                    break;
                case R.id.btn_cancel:
                    dismiss();
                    break;
                case R.id.btn_share_wechat:
                    if (shareInfo != null) {
                        String dstFile = shareInfo.getImgPath();
                        // HTTP URLs and plain paths are shared unchanged; only file URIs are
                        // copied first, and a failed copy passes an empty path.
                        if (!dstFile.startsWith("http")) {
                            if (dstFile.startsWith("file")) {
                                dstFile = copyFile(dstFile);
                            }
                        }
                        ShareUtil.setAsMAIFOUShare();
                        // A false result is reported as the WeChat client being unavailable; the
                        // dialog closes either way.
                        if (!ShareUtil.wechatPictureShare(dstFile, this)) {
                            Toast.makeText(v.getContext(), R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
                        }
                        dismiss();

                    }
                    break;
            }
        }
    }

    private String copyFile(String imagePath) {
        String dstFile = imagePath;
        String sourceFilePath = dstFile.replace("file://", "");
        dstFile = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg").getPath();
        boolean copy = FileModelController.copyFile(sourceFilePath, dstFile);
        if (!copy) {
            dstFile = "";
        }
        return dstFile;
    }

    /**
     * Platform callbacks from the WeChat share report the outcome with a toast, using the context
     * passed to showPictureOperation.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
    }
}
