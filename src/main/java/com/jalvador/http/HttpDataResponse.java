package com.jalvador.http;

/**
 * Raw answer of the transport, before it is parsed for an IDataResponse.
 */
public interface HttpDataResponse {

    void onHttpSuccess(int connectionId, Object responseObject);

    /**
     * Error codes are strings, like the code of the API envelope.
     */
    void onHttpError(String errorCode, String errorMsg, int connectionId);
}
