/*
 * Reuses the product list to pick team products for a message. newInstance packs the team id
 * through getProductAllBundle, plus the name, group id and type, into the arguments. onCreate
 * reads these back into fields used by the message adapter, the distributor layout tweak and the
 * search launch.
 */
package com.cyneren.wfx.module.team;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.view.adapter.MessageProductAdapter;

/**
 * 选择团队商品碎片
 */
public class TeamMessageProductFragment extends ProductAllFragment{

    /**
     * The host activity checks this code to forward the search result to its caller.
     */
    public static final int REQUEST_SEARCH_RESULT=100;

    private String groupId;
    private String teamName;
    private String teamType;

    public static TeamMessageProductFragment newInstance(String teamId,String teamName,String groupId,String teamType) {
        TeamMessageProductFragment fragment = new TeamMessageProductFragment();
        // getProductAllBundle receives the team id with an empty last argument; the other three
        // values are added as extra keys.
        Bundle b = ProductAllFragment.getProductAllBundle(false,true,teamId,"");
        b.putString("key_team_name",teamName);
        b.putString("key_team_group_id",groupId);
        b.putString("team_type",teamType);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected ProductListAdapter initAdapter() {
        return new MessageProductAdapter(getActivity(),teamName,groupId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getArguments().getString("key_team_group_id");
        teamName = getArguments().getString("key_team_name");
        teamType=getArguments().getString("team_type");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // team_type must be present or equals throws. For "distributor" the tag selector is hidden
        // and the list's top margin set to 0, which assumes the list sits in a FrameLayout.
        if(teamType.equals("distributor")){
            tagSelectView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params=(FrameLayout.LayoutParams)mPullRefreshListView.getLayoutParams();
            params.topMargin=0;
            mPullRefreshListView.setLayoutParams(params);
        }
    }

    @Override
    protected void onSearchTitleClick() {
        // Started for a result so the host activity can catch the REQUEST_SEARCH_RESULT result.
        UiHelper.startTeamMessageProductSearchResultActivity(getActivity(), teamId,teamName,groupId,REQUEST_SEARCH_RESULT);
    }
}
