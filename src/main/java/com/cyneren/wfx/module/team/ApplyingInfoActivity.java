/*
 * Shows who applied to join a team and sends the manager's approval or refusal to the server. Both
 * buttons go through answer, which posts manager_id to an approve or refuse url built from the
 * application's id. A successful reply shows the given message and closes with RESULT_OK, so the
 * caller learns that the application was answered but not which way.
 */
package com.cyneren.wfx.module.team;

import android.view.View;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;

/**
 * An application to join a team (the MemberVerify under "member_verify"), for a manager (whose own
 * membership id is under "member_id") to approve or refuse; either answer closes the page with RESULT_OK.
 */
public class ApplyingInfoActivity extends BaseActivity {

    private String applyId;
    private String managerId;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_text_action;
    }

    @Override
    protected void initView() {
        super.initView();
        MemberVerify memberVerify = (MemberVerify) getIntent().getSerializableExtra("member_verify");
        // The member_verify extra must be present; only its id and nickname are used.
        applyId = memberVerify.id;
        managerId = getIntent().getStringExtra("member_id");
        setTitle("入团申请");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.actionTextTv)).setText(memberVerify.nickname + "申请加入团队，是否同意？");
        TextView approve = (TextView) findViewById(R.id.actionFirstBtn);
        approve.setText("同意");
        approve.setVisibility(View.VISIBLE);
        approve.setOnClickListener(this);
        TextView refuse = (TextView) findViewById(R.id.actionSecondBtn);
        refuse.setText("拒绝");
        refuse.setVisibility(View.VISIBLE);
        refuse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The first button approves and the second refuses.
            case R.id.actionFirstBtn:
                answer(ServerUrl.TEAM.getAPPROVE_APPLYUrl(applyId), "已同意");
                break;
            case R.id.actionSecondBtn:
                answer(ServerUrl.TEAM.getREFUSE_APPLYUrl(applyId), "已拒绝");
                break;
        }
    }

    /**
     * done is the toast shown after a successful answer; it is final so the callback can use it.
     */
    private void answer(String url, final String done) {
        NetWorkManager.post().addParams("manager_id", managerId).url(url).buildRequest().build().execute(new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                showToast(done);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onServerLogicError(String errorCode, String errMsg) {
                super.onServerLogicError(errorCode, errMsg);
                // On a server error the page stays open, so the manager can try again.
                showToast(errMsg);
            }
        });
    }
}
