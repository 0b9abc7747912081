/*
 * Lets the user set supplier levels for a group of team members and save them in one request. The
 * team id and member ids come from intent extras read in initData, and the team's cooperating
 * suppliers are loaded into MemberLevelSettingAdapter when the view is built. The adapter holds
 * the edits; the right title-bar button sends them along with the team and member ids, and a
 * successful save returns RESULT_OK and closes the screen. While the adapter reports a non-null
 * settings value, the back key asks for confirmation instead of leaving.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

public class MemberLevelSettingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private String team_id;
    private MemberLevelSettingAdapter mAdapter;
    private PullToRefreshListView mListView;
    private String team_member_ids;
    private TextView tv_total_suppliers;

    @Override
    protected int getContentViewRes() {

        return R.layout.activity_member_level_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before requestSuppliers below, which sends team_id; otherwise the request would
        // carry a null team id.
        initData();

        tv_bar_title.setText("设置等级");
        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshLV);

        tv_total_suppliers = (TextView) findViewById(R.id.tv_total_suppliers);
        mListView.setOnRefreshListener(this);
        mAdapter = new MemberLevelSettingAdapter(this);
        mListView.setAdapter(mAdapter);
        // Pulling is turned off, so the list is filled only by requestSuppliers and the empty
        // refresh callbacks below are not used for paging.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        requestSuppliers();
    }

    private void initData() {
        team_id = getIntent().getStringExtra("key_team_id");
        team_member_ids = getIntent().getStringExtra("key_team_member_ids");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                // The save request is sent only when the adapter has settings to send; with a null
                // value the tap is ignored.
                if (mAdapter.getSupplierLevelSettings() != null) {
                    requestChangeLevel();
                }
                break;
        }
    }

    /**
     * 获取供货商列表
     */
    private void requestSuppliers() {
        NetworkRepository.requestTeamInfo(team_id, new BaseHttpCallBack<TeamCoopSuppliersBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(TeamCoopSuppliersBean response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // Clearing first makes each response replace the list rather than append to it,
                // and the header count comes from the same list, e.g. five suppliers give 合作商家(5).
                mAdapter.clear();
                mAdapter.addAll(response.getCoop_suppliers());
                tv_total_suppliers.setText("合作商家("+response.getCoop_suppliers().size()+")");
            }
        });
    }
    /**
     * 批量修改等级
     */
    private void requestChangeLevel() {
        NetworkRepository.requestTeamBatchChangeLevel(team_id, team_member_ids, mAdapter.getSupplierLevelSettings(),
                new BaseHttpCallBack<String>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        disMissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        disMissLoadingDialog();
                        // RESULT_OK lets the opening screen see that levels were saved;
                        // MemberManagerPresenter starts this screen with request code 101.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onBackPressed() {
        if (mAdapter.getSupplierLevelSettings() != null) {
            // The first listener confirms and discards the edits by finishing, while the second is
            // empty, so cancelling only closes the dialog and keeps the screen open.
            Utils_Dialog.ShowTips(this, "你做的改变尚未保存，确认取消？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else {
            super.onBackPressed();
        }
    }
}
