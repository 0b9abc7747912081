package com.cyneren.wfx.module.team.teamlist;

/**
 * The teams the shop has applied to join and that have not answered yet.
 */
public class ApplyingTeamListFragment extends TeamListBaseFragment {

    @Override
    protected void initPresenter() {
        // true makes the presenter load the teams applied to instead of the joined ones.
        mPresenter = new TeamListPresenterImpl(this, getActivity(), true);
    }

    @Override
    protected String getEmptyContent() {
        return "暂无申请中的团队";
    }
}
