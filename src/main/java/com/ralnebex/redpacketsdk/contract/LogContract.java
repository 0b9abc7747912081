package com.ralnebex.redpacketsdk.contract;

/**
 * Uploading the local error log.
 */
public interface LogContract {

    interface Presenter {

        /**
         * Called with the collected local error log.
         */
        void uploadLog(String log);
    }
}
