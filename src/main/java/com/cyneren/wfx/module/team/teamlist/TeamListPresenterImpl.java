/*
 * Fetches the shop's team list for a TeamListContract view and hands it over as one flat list of
 * OwnerEntity. The isApplying flag, fixed at construction, picks the request. start shows the
 * loading dialog, and both callbacks end in showTeams, which dismisses it and replaces the view's
 * data. onDestroy detaches the view so that late responses are dropped.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.content.Context;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.my.Team;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Loads the shop's teams: those it belongs to (my_teams, kept in the cache), or with isApplying
 * those it has applied to (my_team_applied).
 */
public class TeamListPresenterImpl implements TeamListContract.TeamListPresenter {

    private TeamListContract.View mView;
    private final Context mContext;
    /**
     * Chooses the applied-teams request when true and the joined-teams request when false.
     */
    private final boolean isApplying;

    public TeamListPresenterImpl(TeamListContract.View view, Context context) {
        this(view, context, false);
    }

    public TeamListPresenterImpl(TeamListContract.View view, Context context, boolean isApplying) {
        this.mView = view;
        this.mContext = context;
        this.isApplying = isApplying;
        // Registers itself with the view, so building the presenter is enough to wire the pair
        // together.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // A destroyed presenter has no view, so it sends no request.
        if (mView == null) {
            return;
        }
        mView.showLoadingDialog();
        String shopId = PreferenceUtil.getInstance().getShopId();
        if (isApplying) {
            NetworkRepository.requestTeamListApplied(shopId, new BaseHttpCallBack<Team>() {
                @Override
                public void onResponse(Team response) {
                    super.onResponse(response);
                    // A null response becomes a null list, which showTeams turns into an empty
                    // one.
                    showTeams(response == null ? null : response.team_arr);
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    showTeams(null);
                }
            });
        } else {
            NetworkRepository.requestTeamList(shopId, true, new BaseHttpCallBack<Teams>() {
                @Override
                public void onResponse(Teams response) {
                    super.onResponse(response);
                    // The joined teams come in groups, and this flattens every group's owner list
                    // into one. For example, groups holding 2 and 3 owners give a list of 5, and a
                    // group with a null owner list adds nothing.
                    List<Teams.TeamArrEntity.OwnerEntity> list = new ArrayList<>();
                    if (response != null && response.team_arr != null) {
                        for (Teams.TeamArrEntity group : response.team_arr) {
                            if (group.owner != null) {
                                list.addAll(group.owner);
                            }
                        }
                    }
                    showTeams(list);
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    // On failure the view still gets an empty list, so the loading dialog closes
                    // and the page shows its empty state.
                    showTeams(null);
                }
            });
        }
    }

    /**
     * This is the single exit for both requests. addData never receives null, and results that
     * arrive after onDestroy are ignored.
     */
    private void showTeams(List<Teams.TeamArrEntity.OwnerEntity> list) {
        if (mView == null) {
            return;
        }
        mView.dismissDialog();
        mView.addData(list == null ? new ArrayList<Teams.TeamArrEntity.OwnerEntity>() : list);
    }

    @Override
    public void onDestroy() {
        // Only the view reference is dropped. A request already in flight still completes, and its
        // result stops at the null checks.
        mView = null;
    }
}
