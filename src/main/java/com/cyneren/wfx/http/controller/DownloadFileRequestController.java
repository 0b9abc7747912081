package com.cyneren.wfx.http.controller;

import android.content.Context;

import com.jalvador.http.BaseRequestController;
import com.jalvador.http.FileDownloadListener;
import com.jalvador.http.IDataResponse;

import java.io.File;

/**
 * Downloads a file (a picture) to a given local file.
 */
public class DownloadFileRequestController extends BaseRequestController {

    public DownloadFileRequestController(Context context, IDataResponse dataResponse) {
        super(dataResponse, context);
    }

    /**
     * Downloads url into file; the listener is told the start, the progress and the result.
     */
    public void downloadFile(String url, File file, FileDownloadListener listener) {
        // onStart runs on the caller's thread before the download is started. A null file throws
        // here, before the listener hears anything more.
        listener.onStart();
        downloadFile(url, file.getAbsolutePath(), 3300, listener);
    }
}
