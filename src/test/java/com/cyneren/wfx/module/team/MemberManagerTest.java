/*
 * Walks from team 70001's page to its info page and then to its member list. There it turns on
 * batch mode, selects one member and removes them. The header count is checked before and after,
 * along with the status of the removed member's record.
 */
package com.cyneren.wfx.module.team;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.team.memberManager.MemberManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** The owner opens the team's members from its info page and removes one in batch mode. */
@RunWith(AppTestRunner.class)
public class MemberManagerTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void ownerRemovesMember() {
        Activity team = TeamHost.openTeam(TeamHost.login(), "70001");
        // The team page's more button opens the info page, and its "成员" row opens the member
        // manager.
        team.findViewById(R.id.id_team_business_more).performClick();
        Activity info = AppHost.nextActivity(3000);
        TeamHost.click(info, "成员");
        Activity members = AppHost.nextActivity(3000);
        AppHost.pump(1000);
        assertTrue(members instanceof MemberManagerActivity);
        String text = AppHost.visibleText(members);
        // The header counts 3 members at the start, the leader among them.
        assertTrue(text, text.contains("团队成员(3)") && text.contains("团长") && text.contains("王小团") && text.contains("赵二"));

        // Batch mode is turned on first, then the member is tapped to select them before "移除成员".
        TeamHost.click(members, "批量管理");
        TeamHost.click(members, "赵二");
        TeamHost.click(members, "移除成员");
        assertTrue(ShadowToast.showedToast("已移除"));
        // Removal marks record 71003 as kicked rather than deleting it.
        assertTrue(Standin.get("$.team_members[id='71003'].status").contains("kicked"));
        AppHost.pump(1000);
        text = AppHost.visibleText(members);
        // After the reload the header counts 2, and the removed member is no longer listed.
        assertTrue(text, text.contains("团队成员(2)") && !text.contains("赵二"));
    }
}
