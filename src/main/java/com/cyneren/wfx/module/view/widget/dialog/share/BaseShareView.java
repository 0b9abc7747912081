/*
 * Default ShareView that the share presenter drives. It holds the Context and the presenter, and
 * passes toast, copy, loading and alert requests to app-wide helpers. It starts multi-picture
 * shares through ShareUtil. The show, dismiss, onDestroy, setData and onGetShareInfo callbacks are
 * empty, so subclasses such as ShareDialog override the ones their UI needs.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.Showable;

import java.io.File;
import java.util.List;

public class BaseShareView implements ShareDialogContract.ShareView, Showable {
    protected ShareDialogContract.SharePresenter mPresenter;
    protected Context mContext;

    public BaseShareView(Context context) {
        mContext = context;
    }

    @Override
    public void setPresenter(ShareDialogContract.SharePresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showToast(int textId) {
        ToastUtil.showMessage(mContext, textId);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(mContext, msg);
    }

    @Override
    public void copyContent(String text) {
        Utils.copyContent(mContext, text);
    }

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setData(List<ShareOptionBean> shareConfigBeans) {

    }

    /**
     * The Context given to the constructor must be an Activity for this method and the next one,
     * or the cast throws ClassCastException. ShareUtil's boolean result is returned unchanged.
     */
    @Override
    public boolean startShareWeChatMomentMultiPic(List<File> downLoadFiles, String words) {
        return ShareUtil.shareWehcatMomentMulitplePictures((Activity)mContext, downLoadFiles, words);
    }

    @Override
    public boolean startShareWeChatFriendMultiPic(List<File> downLoadFiles, String words) {
        return ShareUtil.shareWechatFriendMultiplePictures((Activity)mContext, downLoadFiles, words);
    }

    /**
     * Shows LoadingDialogController's progress dialog with an empty message, and
     * dismissLoadingDialog closes it through the same getInstance.
     */
    @Override
    public void showLoadingDialog() {
        LoadingDialogController.getInstance().showProgressDialog("", mContext);
    }

    @Override
    public void dismissLoadingDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    @Override
    public void onGetShareInfo(ShareInfo shareInfo) {

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Builds a one-button AlertDialog with the given title and message. The button has a null
     * listener, so pressing it just closes the alert.
     */
    @Override
    public void showSimpleDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }
}
