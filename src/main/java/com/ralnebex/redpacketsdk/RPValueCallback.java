package com.ralnebex.redpacketsdk;

/**
 * Result of an asynchronous SDK step: a value on success, or an error code and message.
 */
public interface RPValueCallback<T> {

    void onSuccess(T result);

    /**
     * From BaseRequest, errorCode "-100" means no answer arrived, or the answer was unreadable.
     */
    void onError(String errorCode, String errorMsg);
}
