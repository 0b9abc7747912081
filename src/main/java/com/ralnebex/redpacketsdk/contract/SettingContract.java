package com.ralnebex.redpacketsdk.contract;

import com.ralnebex.redpacketsdk.presenter.IBasePresenter;

/**
 * Loading the packet settings (limits, greetings) into the preferences.
 */
public interface SettingContract {

    interface View {

        void onSettingSuccess();

        void onSettingError(String code, String message);
    }

    interface Presenter<T extends View> extends IBasePresenter<T> {

        /**
         * The result comes back as onSettingSuccess or onSettingError with the code.
         */
        void initSetting();
    }
}
