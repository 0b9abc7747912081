package com.cyneren.wfx.module.message.im;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.PopWelcomeTeam;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat tab of a team before the user has opened its chat: the team's description, its
 * managers and the button that enters the discussion (PopWelcomeTeam, which records the team as
 * opened and posts StartChatEvent, so the team page swaps in the chat).
 */
public class TeamEnterFragment extends BaseFragment {

    private static final String KEY_CHAT_INFO = "team_chat_info";
    private static final String KEY_MANAGERS = "team_managers";

    public static TeamEnterFragment getInstance(TeamChatInfoBean teamChatInfoBean, List<TeamMember> managers) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_CHAT_INFO, teamChatInfoBean);
        // The managers are copied into an ArrayList, which putSerializable can store. Null is
        // stored as an empty list, so initView never reads null managers.
        args.putSerializable(KEY_MANAGERS, managers == null ? new ArrayList<TeamMember>() : new ArrayList<>(managers));
        TeamEnterFragment fragment = new TeamEnterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_team_enter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView(View view) {
        super.initView(view);
        TeamChatInfoBean info = (TeamChatInfoBean) getArguments().getSerializable(KEY_CHAT_INFO);
        List<TeamMember> managers = (List<TeamMember>) getArguments().getSerializable(KEY_MANAGERS);
        PopWelcomeTeam popWelcomeTeam = new PopWelcomeTeam((ViewStub) view.findViewById(R.id.pop_welcome_team));
        // Without chat info the welcome view stays hidden, and the user has no button to enter the
        // chat.
        if (info != null) {
            popWelcomeTeam.showApplyWindow(info.getTeam_id(), managers, info.getGroup_desc());
        }
    }
}
