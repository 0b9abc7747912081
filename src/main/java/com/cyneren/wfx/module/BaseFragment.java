package com.cyneren.wfx.module;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.jalvador.comm.ComponentFragment;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the app's fragments: inflates getChildFragmentLayout() into rootView and hands it to
 * initView, receives the responses of the request controllers it owns, and keeps the host
 * BaseActivity in activity. A fragment with @Subscribe methods gets the app's events while it lives.
 */
public abstract class BaseFragment extends ComponentFragment implements IDataResponse {

    protected BaseActivity activity;
    protected View rootView;
    protected ShareDialog shareDialog;
    /**
     * From the "isNestedScroll" argument; subclasses apply it to their scrolling view in
     * setViewNestedScroll.
     */
    protected boolean isNestedScroll;
    protected OnRefreshCompleteListener onRefreshCompleteListener;

    /**
     * Told when a pull-to-refresh of this fragment has finished, so a host that shows its own
     * refresh indicator can stop it.
     */
    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }

    protected abstract int getChildFragmentLayout();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isNestedScroll = arguments.getBoolean("isNestedScroll", false);
        }
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // a fragment without @Subscribe methods takes no events
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getChildFragmentLayout(), container, false);
        ViewUtils.inject(this, rootView);
        initView(rootView);
        return rootView;
    }

    public void initView(View view) {
    }

    protected void setViewNestedScroll() {
    }

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener onRefreshCompleteListener) {
        this.onRefreshCompleteListener = onRefreshCompleteListener;
    }

    /**
     * Called by the host's pager when it switches to this fragment's page.
     */
    public void changeToOtherTab() {
        disMissLoadingDiaLog();
    }

    /**
     * The soft keyboard was closed: the focused input gives up focus, so a value typed into it is
     * taken as final.
     */
    public void onHideKeyBoard() {
        if (rootView != null) {
            View focused = rootView.findFocus();
            if (focused != null) {
                focused.clearFocus();
            }
        }
    }

    public void showLoadingDialog() {
        if (getActivity() != null) {
            LoadingDialogController.getInstance().showProgressDialog("正在拼命加载中...", getActivity());
        }
    }

    public void disMissLoadingDiaLog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            ToastUtil.showMessage(getActivity(), msg);
        }
    }

    public void showCenterToast(String msg) {
        if (activity != null) {
            activity.showCenterToast(msg);
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        // Same rule as BaseActivity: an unknown domain (-2000) starts the domain lookup again.
        if (Utils.str2Int(errorCode) == -2000) {
            UiHelper.startParseDomainService();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }
    }
}
