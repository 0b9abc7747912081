/*
 * Covers the team list in two ways. The mine tab's "团队" row opens it for joined and pending teams,
 * and a row opens TeamBusinessActivity with the team_id extra. In the YL platform build the list
 * is opened by link, and its "搜索" finds teams by keyword. The platform setting is set inside that
 * one test and cleared after every test.
 */
package com.cyneren.wfx.module.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.jalvador.comm.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The mine tab's "团队" lists the joined teams and the pending applications; a row opens the team; on the YL
 * platform build its "搜索" finds teams by name.
 */
@RunWith(AppTestRunner.class)
public class TeamListTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @After
    public void restore() {
        // Clearing the setting keeps the YL build from searchTeamsByName out of the other tests.
        AppHost.setting("jalvador.yl_platform", null);
    }

    @Test
    public void joinedAndApplyingTeams() {
        Activity main = TeamHost.login();
        TeamHost.mineTab(main);
        // layout_team on the mine tab opens the team list.
        main.findViewById(R.id.layout_team).performClick();
        Activity list = AppHost.nextActivity(3000);
        AppHost.pump(1000);
        assertTrue(list instanceof TeamListActivity);
        String text = AppHost.visibleText(list);
        // Both joined and applying teams are listed.
        assertTrue(text, text.contains("晓店分销团") && text.contains("钱三拼团群"));
        // 平台精选官方团 must not be on this list.
        assertTrue(text, !text.contains("平台精选官方团"));

        TeamHost.click(list, "晓店分销团");
        Activity team = AppHost.nextActivity(3000);
        assertTrue(team instanceof TeamBusinessActivity);
        // The row passes its team id to the team page in the team_id extra.
        assertEquals("70001", team.getIntent().getStringExtra("team_id"));
    }

    /** The YL platform build, whose team list offers the search. */
    @Test
    public void searchTeamsByName() {
        // The YL build and the guide flag are both set before login, ahead of any screen that is
        // opened.
        AppHost.setting("jalvador.yl_platform", "true");
        PreferenceUtil.getInstance().setGuideIsNotFIRST(true);
        // Here the list is opened through the native link handler, not from the mine tab.
        WebViewProcessHelper.processUrl(TeamHost.login(), "native", "ylwfx:teamlist");
        Activity list = AppHost.nextActivity(3000);
        TeamHost.click(list, "搜索");
        Activity search = AppHost.nextActivity(3000);
        // TeamHost.search enters "团购" in searchKeyEt.
        TeamHost.search(search.findViewById(R.id.searchKeyEt), "团购");
        String text = AppHost.visibleText(search);
        // Exactly one of the two known group names matches "团购", and the empty-result text
        // "没有找到相关团队" must not show.
        assertTrue(text, text.contains("赵二团购群") && !text.contains("钱三拼团群") && !text.contains("没有找到相关团队"));
    }
}
