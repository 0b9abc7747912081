package com.jalvador.http;

public interface FileDownloadListener {

    void onStart();

    /**
     * @param progress fraction done, 0 to 1
     * @param total    size in bytes
     */
    void onProgress(float progress, long total);

    void onSuccess(int connectionId, String filePath);

    void onFailed(Exception e, int connectionId);
}
