/*
 * Lets a team leader edit and publish the team announcement. The box starts with the text passed
 * under INTENT_KEY_NOTICE_CONTENT. The title bar button posts the trimmed text for the team in
 * "team_id". On success the page closes with RESULT_NOTICE_SENT and the published text under
 * "notice", so the caller can show it without reloading.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;

/**
 * Edits the team's announcement (TEAM_LEADER_EDIT_announcement); the sent text goes back under
 * "notice" with the result code 45.
 */
public class SendNoticeActivity extends BaseActivity {

    public static final int RESULT_NOTICE_SENT = 45;

    private EditText noticeEt;
    private String teamId;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_text_action;
    }

    @Override
    protected void initView() {
        super.initView();
        teamId = getIntent().getStringExtra("team_id");
        setTitle("团队公告");
        tv_bar_right_title.setText("发布");
        tv_bar_right_title.setOnClickListener(this);
        // The shared layout's text view is hidden and its edit box shown instead.
        findViewById(R.id.actionTextTv).setVisibility(View.GONE);
        noticeEt = (EditText) findViewById(R.id.actionEditText);
        noticeEt.setVisibility(View.VISIBLE);
        noticeEt.setHint("请输入公告内容");
        // A missing extra leaves the box empty, with the hint showing.
        noticeEt.setText(getIntent().getStringExtra(Constants.INTENT_KEY_NOTICE_CONTENT));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bar_right_title) {
            // Trimmed and final, so the text sent back is the one posted even if the box is edited
            // while the request runs.
            final String notice = noticeEt.getText().toString().trim();
            NetWorkManager.post()
                    .addParams("announcement", notice)
                    .url(ServerUrl.TEAM.getTEAM_LEADER_EDITAnnouncement(teamId))
                    .buildRequest()
                    .build()
                    .execute(new BaseHttpCallBack<String>() {
                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            Intent data = new Intent();
                            data.putExtra("notice", notice);
                            setResult(RESULT_NOTICE_SENT, data);
                            finish();
                        }

                        @Override
                        protected void onServerLogicError(String errorCode, String errMsg) {
                            super.onServerLogicError(errorCode, errMsg);
                            // A server error keeps the page and its text, so the leader can
                            // publish again.
                            showToast(errMsg);
                        }
                    });
        }
    }
}
