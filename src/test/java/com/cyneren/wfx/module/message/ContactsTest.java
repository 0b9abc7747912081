/*
 * Opens the contact screens straight from intents, or from a ylwfx:addpeople link run through
 * WebViewProcessHelper, after a TeamHost login. Each test types into a search view or taps a row
 * through TeamHost. It then checks the next activity and its intent extras, a toast, or the
 * Standin records the tap wrote. Every test begins from a fresh install.
 */
package com.cyneren.wfx.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cyneren.wfx.AppHost;
import com.cyneren.wfx.AppTestRunner;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.module.message.im.contacts.MyFriendApplyListActivity;
import com.cyneren.wfx.module.message.im.contacts.SearchContactsActivity;
import com.cyneren.wfx.module.message.im.contacts.SearchOfficialAccountList;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.team.TeamHost;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Standin;

/**
 * The contact screens (no screen of the app opens them; they are opened as their
 * intents ask, or by the "ylwfx:addpeople" link): friend applications, the search over cached friends and teams,
 * inviting a friend into a team, the search over followed official accounts.
 */
@RunWith(AppTestRunner.class)
public class ContactsTest {

    @Before
    public void reset() {
        AppHost.freshInstall();
    }

    /**
     * Launches the given activity class with a bare intent that carries no extras. It then pumps
     * for a second so the screen's first load can finish before the caller reads it.
     */
    private static Activity open(Class<?> screen) {
        Activity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
        AppHost.pump(1000);
        return a;
    }

    @Test
    public void approveFriendApplication() {
        TeamHost.login();
        Activity applies = open(MyFriendApplyListActivity.class);
        assertTrue(AppHost.visibleText(applies).contains("赵二"));
        // One tap must both update the row in place and write the friendship. The Standin check
        // reads the friends records of b_id 20001 for the applicant 20702.
        TeamHost.click(applies, "接受");
        assertTrue(AppHost.visibleText(applies).contains("已添加"));
        assertTrue(Standin.get("$.friends[b_id='20001'].to_b_id").contains("20702"));
    }

    @Test
    public void searchTeamAndOpenItsChat() {
        TeamHost.login();
        Activity search = open(SearchContactsActivity.class);
        // The search for 晓店 finds a team. Tapping that result must open TeamBusinessActivity with
        // team_id 70001 in its intent.
        TeamHost.search(search.findViewById(R.id.searchView), "晓店");
        TeamHost.click(search, "晓店分销团");
        Activity team = AppHost.nextActivity(3000);
        assertTrue(team instanceof TeamBusinessActivity);
        assertEquals("70001", team.getIntent().getStringExtra("team_id"));
    }

    @Test
    public void findContactAndOpenProfile() {
        TeamHost.login();
        Activity search = open(SearchContactsActivity.class);
        TeamHost.search(search.findViewById(R.id.searchView), "王小");
        // A person result, unlike a team result, opens a web view. The check is that its URL
        // carries the contact's id 20701.
        TeamHost.click(search, "王小团");
        Activity profile = AppHost.nextActivity(3000);
        assertTrue(profile instanceof YLBaseWebViewActivity);
        assertTrue(profile.getIntent().getStringExtra(Constants.KEY_URL).contains("20701"));
    }

    @Test
    public void inviteFriendIntoTeam() {
        // Runs the link in native mode with the activity that login returned as the context. This
        // opens the invite screen for team 70004.
        WebViewProcessHelper.processUrl(TeamHost.login(), "native", "ylwfx:addpeople:team_id=70004");
        Activity invite = AppHost.nextActivity(3000);
        AppHost.pump(1000);
        TeamHost.search(invite.findViewById(R.id.searchView), "王小");
        TeamHost.click(invite, "王小团");
        // A tap on a search result sends the invite at once, with no confirm step. The screen
        // shows the toast and closes, and Standin records an invite to 20701 for team 70004.
        assertTrue(ShadowToast.showedToast("发送邀请成功"));
        assertTrue(invite.isFinishing());
        assertTrue(Standin.get("$.team_invites[team_id='70004'].to_b_id").contains("20701"));
    }

    @Test
    public void searchFollowedOfficialAccounts() {
        TeamHost.login();
        Activity search = open(SearchOfficialAccountList.class);
        // This screen uses a different search view id, defaultSearchBarView, from the contact
        // search.
        TeamHost.search(search.findViewById(R.id.defaultSearchBarView), "县域");
        String text = AppHost.visibleText(search);
        // 平台精选服务号 lacks the search word and must not show. 县域物流通知 contains 县域 yet must not show
        // either, so the search has to filter on more than the name.
        assertTrue(text, text.contains("县域好物服务号") && !text.contains("平台精选服务号") && !text.contains("县域物流通知"));
    }
}
