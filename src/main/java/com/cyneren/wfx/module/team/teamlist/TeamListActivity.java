/*
 * Shows the user's teams as two swipeable pages, a plain TeamListBaseFragment first and an
 * ApplyingTeamListFragment second, with a sliding tab strip bound to the pager. The title bar's
 * right-hand text is visible only when JalvaDorConstant.isYLPlatform() is true. Its label and its
 * click action both follow PreferenceUtil's isSeed flag, which is read once when the label is set
 * and again on each click.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyTeamSearchActivity;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TeamListActivity extends BaseActivity {
    private BaseSlidingTabLayout slidingTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_list;
    }

    @Override
    protected void initView() {
        super.initView();
        slidingTabLayout = (BaseSlidingTabLayout) findViewById(R.id.slidingTabLayout);
        ViewPager pager = (ViewPager) findViewById(R.id.teamListViewPager);
        pager.setAdapter(new TeamListViewPagerAdapter(getSupportFragmentManager(), getFragments()));
        // The pager already has its adapter when it is handed to the tab layout.
        slidingTabLayout.setViewPager(pager);
        setTitleRes("我的团队");

        if (JalvaDorConstant.isYLPlatform()) {
            tv_bar_right_title.setVisibility(View.VISIBLE);
        } else {
            tv_bar_right_title.setVisibility(View.GONE);
        }

        if (PreferenceUtil.getInstance().isSeed()) {
            tv_bar_right_title.setText("创建");
        } else {
            tv_bar_right_title.setText("搜索");
        }
        // The listener is attached even when the view is GONE; clicks come back through onClick
        // below.
        tv_bar_right_title.setOnClickListener(this);
        setUpTabColor();
    }

    /**
     * Every tab gets the same indicator and selected-title colour from the current skin, since
     * position is ignored, and dividers are made transparent so none show.
     */
    void setUpTabColor() {
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return new SlidingTabIndicator(SkinResourceUtil.getColor(R.color.color_button));
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.transparent);
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return SkinResourceUtil.getColor(R.color.color_button);
            }
        });
    }

    /**
     * List order is page order: index 0 is the joined-teams page and index 1 the applying page, so
     * reordering here swaps the pages.
     */
    private List<TeamListBaseFragment> getFragments() {
        List<TeamListBaseFragment> list = new ArrayList<TeamListBaseFragment>();
        TeamListBaseFragment joinedTeamListFragment = new TeamListBaseFragment();
        TeamListBaseFragment applyingTeamListFragment = new ApplyingTeamListFragment();
        list.add(joinedTeamListFragment);
        list.add(applyingTeamListFragment);
        return list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the right-hand title is handled here; other ids are left to BaseActivity.onClick,
        // which runs first.
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                // isSeed is read again at click time rather than cached, so the action matches the
                // flag as it stands now.
                if (PreferenceUtil.getInstance().isSeed()) {
                    onCreateTeam();
                } else {
                    onStartSearch();
                }
                break;
        }
    }

    /**
     * 创建团队
     */
    private void onCreateTeam() {
        // Opens the create-team page from Constants in the app's web view, passing false as the
        // third argument.
        UiHelper.startYLBaseWebViewActivity(this, Constants.getCreateTeamUrl(), false);
    }

    /**
     * 开始搜索
     */
    private void onStartSearch() {
        Intent intent = new Intent(this, MyTeamSearchActivity.class);
        startActivity(intent);
    }
}
