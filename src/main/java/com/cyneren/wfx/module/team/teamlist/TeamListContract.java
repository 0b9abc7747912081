package com.cyneren.wfx.module.team.teamlist;

import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

/**
 * Contract between a team list page and the presenter that loads its teams.
 */
public interface TeamListContract {

    /**
     * A page listing teams; each load shows the loading dialog and dismisses it when the load
     * ends, whether or not it succeeded.
     */
    interface View extends BaseView<TeamListPresenter> {
        void showLoadingDialog();

        void dismissDialog();

        /** The whole list, replacing what is shown. */
        void addData(List<Teams.TeamArrEntity.OwnerEntity> list);
    }

    interface TeamListPresenter extends BasePresenter {
        /** Loads the list (again). */
        void start();
    }
}
