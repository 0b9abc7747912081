// Stand-in for the okhttpnetworkmanager library (served by no registry): a callback that writes the
// body to a file, reporting progress on the main thread, and gets that file.
package com.rock.android.okhttpnetworkmanager.callback;

import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallBack extends CallBack<File> {
    private final File destFile;

    /** With an empty fileName the path names the file itself, else the folder it goes in. */
    public FileCallBack(String path, String fileName) {
        destFile = TextUtils.isEmpty(fileName) ? new File(path) : new File(path, fileName);
    }

    /** progress runs from 0 to 1; total is the body's length, -1 when unknown. */
    public void inProgress(float progress, long total) {
    }

    @Override
    public boolean readsBodyStream() {
        return true;
    }

    @Override
    public File parseNetworkResponse(LocalResponse localResponse) throws Exception {
        ResponseBody body = localResponse.response.body();
        if (body == null) {
            throw new IOException("empty response");
        }
        final long total = body.contentLength();
        File dir = destFile.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(destFile);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    final int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(percent / 100f, total);
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        if (total <= 0) {
            postProgress(1f, total);
        }
        return destFile;
    }

    private void postProgress(final float progress, final long total) {
        NetWorkManager.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total);
            }
        });
    }
}
