/*
 * Hosts a TeamMessageProductFragment built from the intent's team id, name, group id and type, and
 * passes that fragment's search result back to its own caller.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 选择团队商品 消息
 */
public class TeamMessageProductActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_message_product;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择团队商品");
        String teamId = getIntent().getStringExtra("key_team_id");
        String teamName = getIntent().getStringExtra("key_team_name");
        String groupId = getIntent().getStringExtra("key_team_group_id");
        String teamType = getIntent().getStringExtra("team_type");
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_team_message_product,
                TeamMessageProductFragment.newInstance(teamId,teamName,groupId,teamType)).commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the fragment's search request is passed on, with the same data,
        // before this screen closes; other results are ignored.
        if(requestCode == TeamMessageProductFragment.REQUEST_SEARCH_RESULT && resultCode == RESULT_OK){
            setResult(resultCode,data);
            finishActivity();
        }
    }
}
