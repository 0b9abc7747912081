/*
 * Shows the "mine" screen built around a MineHeaderView: initView hides several rows of the base
 * layout, loads cached init info into the header and starts a company-analysis request through a
 * RequestController created with this fragment. Replies are handled by connection id in
 * onResponseSuccess and onResponseFail, which close the shared loading dialog and pass connection
 * 3260 to the header, either as data or as a hidden progress bar. A pull refresh from the header
 * repeats that request and also runs the presenter's start, and each resume refreshes the avatar.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.view.widget.MineHeaderView;

public class MineMainFragment extends BaseMineFragment implements MineHeaderView.onMineHeadViewRefresh {
    private MineHeaderView mine_main_view;
    private RequestController requestController;
    private HttpInfo mInfo;


    @Override
    public void initView(View view) {
        super.initView(view);
        ProgressBar loadingProgress = (ProgressBar) view.findViewById(R.id.loadingProgress);
        mine_main_view = (MineHeaderView) view.findViewById(R.id.mine_main_view);

        layout_my_address.setVisibility(View.GONE);
        view.findViewById(R.id.my_customer_line).setVisibility(View.GONE);

        view.findViewById(R.id.v_mine_space_1).setVisibility(View.GONE);
        view.findViewById(R.id.my_order_line).setVisibility(View.GONE);

        // The header gets this bar so it can show progress for its own requests; the failure path
        // for 3260 hides it through hideLoadingProgress.
        mine_main_view.setLoadingProgress(loadingProgress);

        requestController = new RequestController(this);


        String homeStr = PreferenceUtil.getInstance().getInitInfoStr();
        // Without cached init info the header stays empty, no refresh callback is registered and
        // no analysis request is sent, so onRefresh cannot be reached from the header.
        if (homeStr != null) {
            mInfo = JSON.parseObject(homeStr, HttpInfo.class);
            mine_main_view.updateHeaderView(mInfo);
            mine_main_view.setOnMineHeadViewRefresh(this);
            mine_main_view.requestCompanyAnalysis(requestController);
        }
    }

    @Override
    public void onRefresh() {
        mine_main_view.requestCompanyAnalysis(requestController);
        // Besides re-sending the header's analysis request, a refresh also runs the presenter's
        // start.
        mPresenter.start();
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // The dialog is dismissed for every connection id, not only 3260, before the reply is
        // routed.
        LoadingDialogController.getInstance().dismissProgressDialog();

        switch (connectionId) {
            case 3260:
                mine_main_view.updateCompanyAnalysis(response);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        LoadingDialogController.getInstance().dismissProgressDialog();

        // Every failure shows its message; only 3260 also clears the header's progress bar.
        showToast(msg);

        switch (connectionId) {
            case 3260:
                mine_main_view.hideLoadingProgress();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header avatar is read again each time the fragment returns
        // to the foreground.
        mine_main_view.updateAvatar();
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mine_main_view;
    }


}
