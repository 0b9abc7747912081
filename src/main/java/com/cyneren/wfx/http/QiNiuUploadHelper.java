package com.cyneren.wfx.http;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.comm.BaseHttpCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Uploads a picture to the image store: asks the app's server for an upload token, sends the
 * file with the Qiniu SDK, and reports the picture's public URL (the token's domain plus the
 * stored key). The listener is called on the main thread.
 */
public class QiNiuUploadHelper {

    public interface OnFinishListener {
        /** one picture is up: its index in the batch and its URL */
        void onSinglePhotoSuccess(int position, String url);

        /** every picture is up, URLs in the order given */
        void onUploadSuccess(List<String> urls);

        void onUploadFailed();
    }

    /**
     * Answer of the token request: the token, the public domain of stored pictures, and the upload
     * host to send them to (the SDK finds its own when none is named).
     */
    public static class UploadToken {
        public String token;
        public String domain;
        public String up_host;
    }

    private static final String TAG = "QiNiuUploadHelper";

    private final OnFinishListener listener;

    public QiNiuUploadHelper(Context context, OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Uploads one file per call. An empty path, or a path that is not a regular file, fails at
     * once with no request. A new upload token is fetched for every upload.
     */
    public void startUpload(final String filePath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            listener.onUploadFailed();
            return;
        }
        NetWorkManager.get().url(ServerUrl.OTHER.QINIU_UPLOAD_TOKEN).buildRequest().build()
                .execute(new BaseHttpCallBack<UploadToken>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The base callback handles the error first, then the listener is told of
                        // the failure.
                        super.onError(call, e);
                        listener.onUploadFailed();
                    }

                    @Override
                    public void onResponse(UploadToken response) {
                        // A reply without a token is a failure, since the SDK cannot upload
                        // without one.
                        if (response == null || TextUtils.isEmpty(response.token)) {
                            listener.onUploadFailed();
                        } else {
                            upload(filePath, response);
                        }
                    }
                });
    }

    private void upload(String filePath, final UploadToken uploadToken) {
        Configuration.Builder config = new Configuration.Builder();
        if (!TextUtils.isEmpty(uploadToken.up_host)) {
            // Sends only to the named host. Without one, the SDK's own zone lookup is used.
            config.zone(new FixedZone(new String[]{uploadToken.up_host}));
        }
        // With a null key the store names the file, and the name comes back in the response. The
        // last argument means no upload options.
        new UploadManager(config.build()).put(new File(filePath), null, uploadToken.token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The key in the response body is preferred, then the key given to the handler.
                String storedKey = response == null ? key : response.optString("key", key);
                if (!info.isOK() || TextUtils.isEmpty(storedKey)) {
                    MLog.e(TAG, "upload failed: " + info);
                    listener.onUploadFailed();
                    return;
                }
                String url = joinUrl(uploadToken.domain, storedKey);
                // One file per call, so the index is always 0 and the list holds one URL.
                listener.onSinglePhotoSuccess(0, url);
                List<String> urls = new ArrayList<String>();
                urls.add(url);
                listener.onUploadSuccess(urls);
            }
        }, null);
    }

    private static String joinUrl(String domain, String key) {
        if (TextUtils.isEmpty(domain)) {
            return key;
        }
        String base = domain.startsWith("http") ? domain : "http://" + domain;
        return base.endsWith("/") ? base + key : base + "/" + key;
    }
}
