/*
 * Logs in and opens team 70002, which shows "我要加入", then follows both ways of joining. An
 * application is left for review, or a key typed into a dialog joins at once. Each test checks the
 * status of the team_members record for team 70002 and member 20001, then what the team page shows
 * afterwards.
 */
package com.cyneren.wfx.module.team;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/** A visitor applies to join a team, or joins at once with the team's key. */
@RunWith(AppTestRunner.class)
public class JoinTeamTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    @Test
    public void applicationWaitsForManager() {
        Activity team = TeamHost.openTeam(TeamHost.login(), "70002");
        TeamHost.click(team, "我要加入");
        // "申请加入" submits the application with no key.
        TeamHost.click(team, "申请加入");
        assertTrue(ShadowToast.showedToast("申请已提交，请等待审核"));
        // The application stores status apply, which means membership is not granted yet.
        assertTrue(Standin.get("$.team_members[team_id='70002'][b_id='20001'].status").contains("apply"));
        AppHost.pump(1000);
        // After the pump the page shows the pending state "审核中".
        assertTrue(AppHost.visibleText(team).contains("审核中"));
    }

    @Test
    public void keyJoinsAtOnce() {
        Activity team = TeamHost.openTeam(TeamHost.login(), "70002");
        TeamHost.click(team, "我要加入");
        TeamHost.click(team, "我有邀请码");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The key goes into the dialog's text field, and the positive button submits it.
        TeamHost.editText(dialog.getWindow().getDecorView()).setText("886688");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.pump(1500);
        // With the right key the status goes straight to success, with no review step.
        assertTrue(Standin.get("$.team_members[team_id='70002'][b_id='20001'].status").contains("success"));
        // Once joined, the page shows "发送".
        assertTrue(AppHost.visibleText(team).contains("发送"));
    }
}
