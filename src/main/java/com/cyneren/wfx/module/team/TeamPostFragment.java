/*
 * Shows a team's posts in the inherited post list and loads them page by page through the team
 * request, with the team id and the viewer's passport and shop ids. The team id and manager flag
 * are put in the arguments by newInstance and read back in onCreate. Tapping modify on a post
 * opens TeamModifyPostActivity, and any return from it reloads the list.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.module.post.PostFragment;
import com.cyneren.wfx.module.view.adapter.postadapter.NewPostsAdapter;

import java.util.Map;
import java.util.TreeMap;

/**
 * The posts tab of a team page: the team's posts, newest first. A manager may moderate any post
 * (top, essence, delete), a member only their own (delete); the list reloads after moderating.
 */
public class TeamPostFragment extends PostFragment implements NewPostsAdapter.OnTeamPostModifyListener {

    /**
     * Request code for the post edit page; onActivityResult matches it to reload the list.
     */
    public static final int REQUEST_MODIFY_POST = 1101;
    private static final String KEY_TEAM_ID = "team_id";
    private static final String KEY_IS_ADMIN = "key_is_admin";

    private String teamId;
    private boolean isAdmin;
    private IndexRequestController teamRequestController;

    /**
     * Starts from the base post arguments (the title flag plus two false flags handled by
     * PostFragment), then adds the team id and whether the viewer manages the team.
     */
    public static TeamPostFragment newInstance(boolean isShowTitle, String teamId, boolean isAdmin) {
        Bundle args = getPostFragmentBundle(isShowTitle, false, false);
        args.putString(KEY_TEAM_ID, teamId);
        args.putBoolean(KEY_IS_ADMIN, isAdmin);
        TeamPostFragment fragment = new TeamPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are expected to come from newInstance; the adapter and every list request
        // use the two values read here.
        teamId = getArguments().getString(KEY_TEAM_ID);
        isAdmin = getArguments().getBoolean(KEY_IS_ADMIN);
        teamRequestController = new IndexRequestController(this);
    }

    @Override
    protected void newAdapter() {
        // The adapter is given the manager flag and the team origin, and it reports modify taps
        // back to onTeamPostModify.
        adapter = new NewPostsAdapter(activity, NewPostsAdapter.POST_TYPE.TEAM, this);
        adapter.setIsAdminAndFromTeam(isAdmin, NewPostsAdapter.POST_TYPE.TEAM);
        adapter.setOnTeamPostModifyListener(this);
    }

    /**
     * The same page request as the feed, for this team's posts only.
     */
    @Override
    protected void requestNetData_list(boolean isPullDown, boolean show) {
        Map<String, Object> datamaps = new TreeMap<>();
        datamaps.put("team_id", teamId);
        datamaps.put("passport_id", PreferenceUtil.getInstance().getPassport_id());
        datamaps.put("b_id", PreferenceUtil.getInstance().getShopId());
        // Only a load-more sends max_id; a pull-down leaves it out.
        if (!isPullDown) {
            datamaps.put("max_id", mMaxId);
        }
        // Pages are ten posts long, so page 2 asks for offset 20 with limit 10.
        datamaps.put("offset", adapter.getPage() * 10);
        datamaps.put("limit", 10);
        teamRequestController.requestNetData_list(datamaps, show);
    }

    @Override
    public void onTeamPostModify(PostBean.Posts posts) {
        // The edit page gets the post id and the manager flag.
        Intent intent = new Intent(getActivity(), TeamModifyPostActivity.class);
        intent.putExtra(TeamModifyPostActivity.POST_ID_TAG, posts.id);
        intent.putExtra(KEY_IS_ADMIN, isAdmin);
        startActivityForResult(intent, REQUEST_MODIFY_POST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the edit page reloads the list, whatever its result code; other requests
        // go on to PostFragment.
        if (requestCode == REQUEST_MODIFY_POST) {
            refresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
