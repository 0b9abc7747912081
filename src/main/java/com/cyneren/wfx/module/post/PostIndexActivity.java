/*
 * Publishes a post from what the user typed. Tapping the bar's right title runs publish, which
 * rejects empty content and posts the title and content with the team id and shop id. On an answer
 * it may send a topic card to the chat, shows a toast, broadcasts a refresh and closes the page.
 * teamId and targetId are read from the intent in initView, so publish relies on initView having
 * run first.
 */
package com.cyneren.wfx.module.post;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.MessageController;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * 发布话题: a new post in the team of the "team_id" extra. When the page was opened from the team's
 * group chat (Constants.KEY_TARGET_ID), the new post is also sent there as a topic card. The post
 * lists are told to refresh.
 */
public class PostIndexActivity extends BaseActivity {

    /**
     * Sent as an empty string when the extra is missing.
     */
    private String teamId;
    /**
     * When null or empty, no chat card is sent after publishing.
     */
    private String targetId;
    private EditText postTitleEt, postContentEt;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_post_index;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("发布话题");
        setRightTitle("发布");
        // The bar's right title acts as the publish button; its clicks reach onClick below.
        tv_bar_right_title.setOnClickListener(this);
        teamId = getIntent().getStringExtra("team_id");
        targetId = getIntent().getStringExtra(Constants.KEY_TARGET_ID);
        postTitleEt = (EditText) findViewById(R.id.postTitleEt);
        postContentEt = (EditText) findViewById(R.id.postContentEt);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bar_right_title) {
            publish();
        }
    }

    private void publish() {
        // Both fields are trimmed, so whitespace-only content counts as empty and is rejected,
        // while an empty title is still sent.
        final String title = postTitleEt.getText().toString().trim();
        final String content = postContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空");
            return;
        }
        NetWorkManager.post().url(ServerUrl.INDEX.team_posts_add)
                .addParams("team_id", teamId == null ? "" : teamId)
                .addParams("b_id", PreferenceUtil.getInstance().getShopId())
                .addParams("title", title)
                .addParams("content", content)
                .buildRequest().build().execute(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // The loading dialog shown here is dismissed in both onError and onResponse.
                showLoadingDialog("");
            }

            @Override
            public void onError(okhttp3.Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // An empty body becomes an empty JSONObject, so the id lookup below returns null
                // instead of failing on a null object.
                JSONObject result = TextUtils.isEmpty(response) ? new JSONObject() : JSON.parseObject(response);
                if (!TextUtils.isEmpty(targetId)) {
                    // The card's link carries the new post's id from the answer. Without a title,
                    // the content doubles as the card's title: title "" and content "hi" give a
                    // card titled "hi".
                    Message message = MessageController.getCarsMsg("ylwfx:posts:posts_id=" + result.getString("id"),
                            content, TextUtils.isEmpty(title) ? content : title, null, true);
                    message.setTargetId(targetId);
                    RongIM.getInstance().sendMessage(message, "发送了一条信息", "发送了一条信息", null);
                }
                showToast("发布成功");
                // The post lists are asked to reload before this page closes.
                sendBroadcastToRefreshPost(true);
                finish();
            }
        });
    }
}
