/*
 * Injects a system-helper notice with TeamHost.helperNotice, then follows it from the message page
 * through the helper list to the screen it opens, and acts there. The JSON payload's teamid and
 * apply_id select the team and the application or invite that the action updates. The tests then
 * read those records back from Standin.
 */
package com.cyneren.wfx.module.message;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.module.team.ApplyingInfoActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.team.TeamHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** The system helper's notices: a manager approves an application; an invited shop agrees and joins. */
@RunWith(AppTestRunner.class)
public class HelperNoticeTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void managerApprovesApplication() {
        Activity main = TeamHost.login();
        // The notice title appears as a row in the helper list. The message page instead
        // summarises the notice as 钱三申请加入你的团队.
        TeamHost.helperNotice("apply", "钱三申请加入晓店分销团",
                "{\"type\":\"team\",\"teamid\":\"70001\",\"apply_id\":\"71004\",\"sourceUserInfo\":{\"userId\":\"20703\",\"name\":\"钱三\"}}");
        Activity messages = TeamHost.messages(main);
        assertTrue(AppHost.visibleText(messages).contains("钱三申请加入你的团队"));
        TeamHost.click(messages, "钱三申请加入你的团队");
        Activity helper = AppHost.nextActivity(3000);
        TeamHost.click(helper, "钱三申请加入晓店分销团");
        Activity apply = AppHost.nextActivity(3000);
        assertTrue(apply instanceof ApplyingInfoActivity);
        assertTrue(AppHost.visibleText(apply).contains("钱三申请加入团队"));
        // Agreeing must show the toast and mark team_members record 71004, the payload's apply_id,
        // as success.
        TeamHost.click(apply, "同意");
        assertTrue(ShadowToast.showedToast("已同意"));
        assertTrue(Standin.get("$.team_members[id='71004'].status").contains("success"));
    }

    @Test
    public void invitedShopAgrees() {
        Activity main = TeamHost.login();
        TeamHost.helperNotice("invite", "王小团邀请你加入县域好物官方团",
                "{\"type\":\"team\",\"teamid\":\"70002\",\"apply_id\":\"73001\",\"from_manager\":1,\"sourceUserInfo\":{\"userId\":\"20701\",\"name\":\"王小团\"}}");
        Activity messages = TeamHost.messages(main);
        TeamHost.click(messages, "王小团邀请你加入团队");
        Activity helper = AppHost.nextActivity(3000);
        TeamHost.click(helper, "王小团邀请你加入县域好物官方团");
        Activity team = AppHost.nextActivity(3000);
        assertTrue(team instanceof TeamBusinessActivity);
        AppHost.pump(1000);
        // Agreeing on the team page updates two records: the membership of shop 20001 in team
        // 70002, and invite 73001 from the payload. The pumps let both writes land before they are
        // read.
        TeamHost.click(team, "同意");
        AppHost.pump(1000);
        assertTrue(Standin.get("$.team_members[team_id='70002'][b_id='20001'].status").contains("success"));
        assertTrue(Standin.get("$.team_invites[id='73001'].status").contains("agree"));
    }
}
