package com.cyneren.wfx.module.team;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.module.BaseActivity;

/**
 * Searching the team's products to send one into the group chat: the same picker with its search
 * box; the chosen product goes back to the caller as the picker returns it.
 */
public class TeamMessageProductSearchResultActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_message_product;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("搜索团队商品");
        // replace rather than add, so running this again still leaves one fragment in the
        // container. The search box belongs to the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_team_message_product,
                TeamMessageProductFragment.newInstance(getIntent().getStringExtra(Constants.KEY_TEAM_ID),
                        getIntent().getStringExtra(Constants.KEY_TEAM_NAME),
                        getIntent().getStringExtra(Constants.KEY_TEAM_GROUP_ID), "")).commit();
    }
}
