/*
 * Offers actions on one post: cancel, delete, and for admins, pin to top and mark as essence. Each
 * action sends requestModifyPost with the post id and an action string. Any success closes the
 * screen, while a failure only dismisses the loading dialog, leaving the screen open to retry.
 */
package com.cyneren.wfx.module.team;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.TeamModifyPostController;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 修改帖子
 */
public class TeamModifyPostActivity extends BaseActivity {

    private String postId;
    /**
     * Intent key callers must use to pass the post id that every action sends.
     */
    public static String POST_ID_TAG="postid";
    private TeamModifyPostController mController;
    private LinearLayout layoutcontent;
    private TextView cancelTv;
    private TextView setTopTv;
    private TextView setEssenceTv;
    private TextView deleteTv;
    private boolean isAdmin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postId=getIntent().getStringExtra(POST_ID_TAG);
        isAdmin=getIntent().getBooleanExtra("key_is_admin",false);
        mController=new TeamModifyPostController(this);
        layoutcontent= (LinearLayout) findViewById(R.id.layout_content);
        cancelTv= (TextView) findViewById(R.id.cancelTv);
        deleteTv= (TextView) findViewById(R.id.deleteTv);
        setEssenceTv= (TextView) findViewById(R.id.setEssenceTv);
        setTopTv= (TextView) findViewById(R.id.setTopTv);
        cancelTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        setEssenceTv.setOnClickListener(this);
        setTopTv.setOnClickListener(this);
        // Non-admins keep only delete and cancel; "key_is_admin" defaults to false when absent.
        if(!isAdmin){
            setEssenceTv.setVisibility(View.GONE);
            setTopTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_modify_post;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setTopTv:
                mController.requestModifyPost(this,postId,"top");
                break;
            case R.id.setEssenceTv:
                mController.requestModifyPost(this,postId,"essence");
                break;
            case R.id.deleteTv:
                mController.requestModifyPost(this,postId,"delete");
                break;
            // Cancel closes the screen without sending any request.
            case R.id.cancelTv:
                finish();
        }
    }

    /**
     * Every success closes the screen whatever the connection id, so delete, top and essence all
     * end the same way.
     */
    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDialog();
        finish();
    }

    /**
     * On failure the screen stays open so another action can be tried.
     */
    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        disMissLoadingDialog();
    }
}
