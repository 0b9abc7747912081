/*
 * Sends a report when the submit text is tapped. submit takes the checked radio button's text as
 * the reason, adds the trimmed note, the two intent extras and the shop id, and posts them.
 * Nothing is validated first: a report with no reason and no note is still sent. Any answer shows
 * the success toast and closes the page.
 */
package com.cyneren.wfx.module.post;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

/**
 * 举报: reports the post or chat of the "report_type" ("posts", "group_chat", "single_chat") and
 * "report_id" extras with a reason and an optional note.
 */
public class ReportActivity extends BaseActivity {

    private RadioGroup reportReasonGroup;
    private EditText reportContentEt;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("举报");
        // This page has no right-title action, so that view is hidden; INVISIBLE keeps its space
        // in the bar.
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        reportReasonGroup = (RadioGroup) findViewById(R.id.reportReasonGroup);
        reportContentEt = (EditText) findViewById(R.id.reportContentEt);
        findViewById(R.id.reportSubmitTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.reportSubmitTv) {
            submit();
        }
    }

    private void submit() {
        // With nothing checked, getCheckedRadioButtonId gives -1, findViewById then yields null,
        // and an empty reason is sent.
        RadioButton reason = (RadioButton) findViewById(reportReasonGroup.getCheckedRadioButtonId());
        NetWorkManager.post().url(ServerUrl.REPORT.REPORT)
                .addParams("report_type", nullToEmpty(getIntent().getStringExtra("report_type")))
                .addParams("report_id", nullToEmpty(getIntent().getStringExtra("report_id")))
                .addParams("reason", reason == null ? "" : reason.getText().toString())
                .addParams("content", reportContentEt.getText().toString().trim())
                .addParams("b_id", PreferenceUtil.getInstance().getShopId())
                .buildRequest().build().execute(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // The loading dialog covers the request and is closed on either outcome below.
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
                // The body is not inspected: reaching onResponse is treated as success.
                showToast("举报成功，我们会尽快处理");
                finish();
            }
        });
    }

    /**
     * Used for the intent extras, which are null when the caller did not set them.
     */
    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
