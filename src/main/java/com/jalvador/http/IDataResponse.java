package com.jalvador.http;

/**
 * Receives the answers of the requests a controller sends for it, by connection id.
 */
public interface IDataResponse {

    void onResponseSuccess(int connectionId, String response);

    /**
     * The order differs from onHttpError: code, then connection id, then text.
     */
    void onResponseFail(String errorCode, int connectionId, String msg);
}
