package com.cyneren.wfx.module.ylbaseWebView;

import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.NativeSelectorMethod;

/**
 * Contract between the app's web page view and its presenter: the view shows the page and the
 * photo picker, the presenter decides what the page's requests do.
 */
public interface YLBaseWebViewConstract {

    interface View extends BaseView<YLWebViewPresenter> {
        String getUrl();

        void loadUrl(String url);

        /** Runs a "javascript:" URL in the page. */
        void loadJs(String js);

        /**
         * The processor handles the page's link and photo requests.
         */
        void setProcessor(YLBaseWebViewPresenter.TheWebViewProcessor processor);

        void setNativeSelector(NativeSelectorMethod nativeSelectorMethod);

        void showPhotoDialog();

        /** How many pictures the photo picker may still hand over. */
        void setRemainPicNum(byte num);

        void showActivityCenterToast(String params);
    }

    interface YLWebViewPresenter extends BasePresenter {
        void start();

        /** The share button: the page is asked for what to share. */
        void onShare();

        /** Pictures the user picked for the page: uploaded, then handed to the page. */
        void processPhotos(String path);

        void processPhotos(String[] paths);
    }
}
