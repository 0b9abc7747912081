/*
 * Contract between the post detail screen and its presenter. The View side lets the presenter set
 * comment and like counts, control the like checkbox and the input pop bar, load URLs or scripts
 * in the WebView, and switch the title's right-hand action. The presenter side receives the
 * screen's clicks and supplies the WebViewClient that intercepts page links.
 */
package com.cyneren.wfx.module.post.postDetail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

public interface PostDetailContract {
    interface View extends BaseView<PostDetailPresenter> {
        void setCommentText(String text);

        void setAgreeNum(String text);

        void setAgreeCBText(String text);

        void setAgreeCheckBoxChecked(boolean isChecked);

        /**
         * The presenter disables the like control while a like or unlike request is running and
         * enables it again when the request answers.
         */
        void setAgreeCBEnabled(boolean isEnable);

        void setPopWindowEditTextContent(String content);

        void dismissPopWindow();

        /**
         * The presenter also passes "javascript:" URLs here to call functions in the loaded page.
         */
        void webViewLoadUrl(String url);

        void showToast(String string);

        void showInputPopBar();

        String getPopWindowEditTextContent();

        void showBottomView();

        void hideBottomView();

        WebView getWebView();

        boolean isAgreeCbChecked();

        void showTitleRightLayout();

        void hideTitleRightLayout();

        void setRightTvBackgroundRes(int resId);

        void loadDefaultUrl(String url);

        void showSaveSuccessDialog();

        PostBean getPostBeanPre();
    }

    interface PostDetailPresenter extends BasePresenter {
        void start();

        void onLayoutAgreeClick();

        void onSaveClick();

        void onSendBtnClick(String commentContent);

        void onLayoutCommentClick();

        /**
         * The returned client routes tapped page links back into the presenter.
         */
        WebViewClient getWebClient();

        void onRightLayoutClick();
    }
}
