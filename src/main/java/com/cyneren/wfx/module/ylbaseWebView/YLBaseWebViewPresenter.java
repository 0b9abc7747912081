/*
 * Lets a web page request native photo picking and upload, then returns the results to the page.
 * start gives the view the link processor and loads the view's URL. When the page asks for photos,
 * the processor reads count and callback, clamps the count and opens the picker. The picked paths
 * come back through processPhotos, which queues them and uploads them one at a time, each success
 * appending its URLs and starting the next. An empty queue sends the collected list as JSON to the
 * page's callback.
 */
package com.cyneren.wfx.module.ylbaseWebView;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.MLog;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.NativeSelectorMethod;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Drives an app web page: loads its URL with the app's link handling, asks the page for its share
 * data when the share button is pressed, and serves the page's photo requests ("systemPhoto":
 * {count, callback}) by letting the user pick pictures, uploading them and calling the page's
 * callback with their URLs.
 */
public class YLBaseWebViewPresenter implements YLBaseWebViewConstract.YLWebViewPresenter {

    private static final int DEFAULT_PHOTO_COUNT = 1;

    private YLBaseWebViewConstract.View mView;
    private final Activity mActivity;
    private final TheWebViewProcessor processor = new TheWebViewProcessor();
    /** the page's function that receives the uploaded pictures' URLs */
    private String photoCallback;
    /**
     * Paths still to upload, head first; uploadedUrls keeps results in upload order for the
     * current batch.
     */
    private final LinkedList<String> pendingPhotos = new LinkedList<>();
    private final List<String> uploadedUrls = new ArrayList<>();
    private QiNiuUploadHelper uploadHelper;

    public YLBaseWebViewPresenter(YLBaseWebViewConstract.View view, Activity activity) {
        this.mView = view;
        this.mActivity = activity;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.setProcessor(processor);
        mView.setNativeSelector(new NativeSelectorMethod());
        mView.loadUrl(mView.getUrl());
    }

    @Override
    public void onShare() {
        mView.loadJs(WebViewProcessHelper.getJsLoadUrl(WebViewProcessHelper.YLWFX_SHARE));
    }

    @Override
    public void processPhotos(String path) {
        processPhotos(new String[]{path});
    }

    @Override
    public void processPhotos(String[] paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        // A new batch drops whatever an earlier batch left, so the callback receives only URLs for
        // these paths.
        pendingPhotos.clear();
        uploadedUrls.clear();
        pendingPhotos.addAll(Arrays.asList(paths));
        uploadNext();
    }

    private void uploadNext() {
        // After onDestroy the chain stops here and the page is never called back.
        if (mView == null) {
            return;
        }
        if (pendingPhotos.isEmpty()) {
            // With no callback name the uploads still run but nothing is sent back; for two
            // uploads the page gets something like cb(["u1","u2"]).
            if (!TextUtils.isEmpty(photoCallback)) {
                mView.loadJs("javascript:" + photoCallback + "(" + JSON.toJSONString(uploadedUrls) + ")");
            }
            return;
        }
        String path = pendingPhotos.removeFirst();
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        // One uploader is created lazily and reused; its listener drives the loop by calling
        // uploadNext after each success.
        if (uploadHelper == null) {
            uploadHelper = new QiNiuUploadHelper(mActivity, new QiNiuUploadHelper.OnFinishListener() {
                @Override
                public void onSinglePhotoSuccess(int position, String url) {
                }

                @Override
                public void onUploadSuccess(List<String> urls) {
                    uploadedUrls.addAll(urls);
                    uploadNext();
                }

                @Override
                public void onUploadFailed() {
                    // A failure drops the rest of the batch and the page gets no callback.
                    pendingPhotos.clear();
                    ToastUtil.showMessage(mActivity, "图片上传失败");
                }
            });
        }
        uploadHelper.startUpload(path);
    }

    @Override
    public void onDestroy() {
        mView = null;
        pendingPhotos.clear();
    }

    /**
     * The app's link handling for this page, which also opens the photo picker the page asks for.
     */
    public class TheWebViewProcessor extends BaseWebViewProcess {

        @Override
        public void onChooseImage(Activity activity, String message) {
            if (mView == null) {
                return;
            }
            int count = DEFAULT_PHOTO_COUNT;
            // Reset first so a message without a callback, or one that fails to parse, cannot
            // reuse the previous request's callback.
            photoCallback = null;
            try {
                JSONObject json = JSON.parseObject(message);
                if (json != null) {
                    if (json.containsKey("count")) {
                        count = json.getIntValue("count");
                    }
                    photoCallback = json.getString("callback");
                }
            } catch (Exception e) {
                MLog.printStackTrace(e);
            }
            // Clamped to 1..127 to fit a byte: count 0 or negative gives 1, 300 gives 127, and a
            // missing count gives 1.
            mView.setRemainPicNum((byte) Math.max(1, Math.min(count, Byte.MAX_VALUE)));
            mView.showPhotoDialog();
        }
    }
}
