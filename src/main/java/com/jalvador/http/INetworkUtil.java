/*
 * Each HTTP verb method takes a URL and a parameter map and reports through a
 * VolleyCallBackListener. downloadFile takes its headers and connection id as arguments and
 * reports through FileDownloadListener, and uploadFile adds the file path and the form field key.
 */
package com.jalvador.http;

import java.util.Map;

/**
 * Transport used by BaseRequestController.
 */
public interface INetworkUtil {

    void postRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void getRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void putRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void deleteRequest(String url, Map<String, Object> params, VolleyCallBackListener listener);

    void downloadFile(String url, String filePath, int connectionId, Map<String, String> header, FileDownloadListener listener);

    void uploadFile(String url, Map<String, Object> params, String filePath, String fileKey, VolleyCallBackListener listener);
}
