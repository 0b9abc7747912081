/*
 * Searches locally cached contacts and teams and shows the matches in two lists. Each section
 * header is shown only when its list has matches, and an empty pane appears when neither list has
 * any. onCreate starts a FriendsController task for the friends cache, and search reads the
 * contact and team lists from DataSource on each key. Tapping a contact either sends a team invite
 * or opens the contact's profile, depending on the launching intent. Tapping a team stores it in
 * selectTeamBean and asks the server for a membership record; onResponseSuccess opens that team's
 * group chat only when the record's status is "success".
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.FriendsController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.chat.ContactsAdapter;
import com.cyneren.wfx.module.view.adapter.chat.TeamAdapter;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsActivity extends BaseSearchViewResultActivity {

    private ListView lv_contacts;
    private ListView lv_groups;
    /**
     * contactBeans and teamBeanArrayList are the lists the two adapters were built with, and
     * search refills them in place.
     */
    private List<ContactBean> contactBeans = new ArrayList<>();

    private List<TeamBean> teamBeanArrayList = new ArrayList<>();

    private TeamAdapter teamAdapter;
    private ContactsAdapter contactsAdapter;
    private TextView tv_group_chat,tv_contacts;
    /**
     * Holds the team last tapped; a successful 3160 reply opens the group chat for this team.
     */
    private TeamBean selectTeamBean;
    private MemberInfoRequestController memberInfoRequestController;

    @Override
    protected void preInit() {
        super.preInit();
        doSearchWhileChanging = true;
    }

    private TeamRequestController teamRequestController;
    /**
     * Read from the inviter and team_id extras; when inviter is true, tapping a contact invites
     * them to team_id instead of opening their profile.
     */
    private boolean isInviter;
    private String team_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isInviter = intent.getBooleanExtra("inviter", false);
        team_id = intent.getStringExtra("team_id");
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        lv_groups = (ListView) findViewById(R.id.lv_groups);
        tv_group_chat = (TextView) findViewById(R.id.tv_group_chat);
        tv_contacts = (TextView) findViewById(R.id.tv_contacts);
        teamRequestController = new TeamRequestController(this);

        contactsAdapter = new ContactsAdapter(contactBeans, this);
        contactsAdapter.setShowHeader(false);
        teamAdapter = new TeamAdapter(teamBeanArrayList, this);
        lv_contacts.setAdapter(contactsAdapter);
        lv_groups.setAdapter(teamAdapter);

        contactsAdapter.setOnContentClickListener(new ContactsAdapter.OnContentClickListener() {
            @Override
            public void OnContentClick(int position) {
                ContactBean contactBean = contactBeans.get(position);
                if (isInviter) {
                    // The invite carries the team id, the current user's passport and shop ids,
                    // and the contact's to_passport_id and to_b_id; a 3219 reply shows a toast and
                    // closes the screen.
                    teamRequestController.sendContactInvite(team_id, PreferenceUtil.getInstance().getPassport_id(),
                            PreferenceUtil.getInstance().getShopId(), contactBean.getTo_passport_id(), contactBean.getTo_b_id());
                } else {
                    UiHelper.startProfileWebView(SearchContactsActivity.this,contactBean.getTo_b_id());
                }
            }
        });
        lv_groups.setOnItemClickListener(onGroupClickListener);
        memberInfoRequestController = new MemberInfoRequestController(this);
        // Starts a FriendsController task for the friends cache; search later reads the contact
        // and team lists from DataSource.
        Bundle b = new Bundle();
        b.putInt(FriendsController.FRIENDCACHE_TYPE, Constants.CONTACTS_CACHE_FRIENDS);
        new FriendsController().execute(b);
    }


    @Override
    protected void onSearch(String key) {
        super.onSearch(key);
        // Each key goes straight to a local lookup, and no network request is made.
        search(key);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        hideLoadingDialog();
        switch (connectionId) {
            case 3160:
                // A null tm means there is no membership record, so the method returns after a
                // toast without opening a chat.
                MemberTeamRelation memberTeamRelation = JSON.parseObject(response, MemberTeamRelation.class);
                if (memberTeamRelation.tm == null) {
                    showToast("你不在该团");
                    return;
                }
                // Only a tm status of exactly "success" opens the chat for selectTeamBean; any
                // other status shows a toast instead.
                if ("success".equals(memberTeamRelation.tm.getStatus())) {
                    goGroupChat();
                } else {
                    showToast("你已经不在该团队");
                }
                break;
            case 3219:
                showToast("发送邀请成功");
                finishActivity();
                break;

        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        hideLoadingDialog();
        // Codes 30004 and 10005 show the same already-a-member toast, and every other failure
        // shows the server message.
        if (errorCode.equals("30004")) {
            showToast("该用户已经是本团队成员");
        } else if ("10005".equals(errorCode)) {
            showToast("该用户已经是本团队成员");
        } else {
            showToast(msg);
        }
    }

    private void goGroupChat() {
        // This guard stops a reply that arrives without an earlier group tap from opening a chat.
        if (selectTeamBean != null) {
            UiHelper.goChat(this, selectTeamBean.getTeam_id(), selectTeamBean.getId(), selectTeamBean.getGroup_name(), selectTeamBean.getGroup_avatar(), Conversation.ConversationType.GROUP);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finishActivity();
                break;
        }
    }

    AdapterView.OnItemClickListener onGroupClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TeamBean teamBean = teamBeanArrayList.get(position);
            // Only the latest tapped team is kept, so if replies to several taps arrive, each one
            // opens the chat for the last team tapped.
            selectTeamBean = teamBean;
            memberInfoRequestController.requestMemberTeamRelation(teamBean.getTeam_id(), PreferenceUtil.getInstance().getShopId());
        }
    };

    private void search(String search_key) {
        // Both lists are emptied and redrawn first, so stale results disappear even when the
        // lookups find nothing.
        this.contactBeans.clear();
        teamBeanArrayList.clear();
        teamAdapter.notifyDataSetChanged();
        contactsAdapter.notifyDataSetChanged();
        // This local list shadows the field. findContactByName always returns a list, while
        // findTeamListByName returns null when DataSource holds no team list.
        List<ContactBean> contactBeans = findContactByName(search_key);
        List<TeamBean> teamBeanList = findTeamListByName(search_key);
        if (contactBeans != null) {
            this.contactBeans.addAll(contactBeans);
            contactsAdapter.notifyDataSetChanged();
        }
        if (teamBeanList != null) {
            teamBeanArrayList.addAll(teamBeanList);
            teamAdapter.notifyDataSetChanged();
        }
        if (teamBeanArrayList.size() > 0) {
            tv_group_chat.setVisibility(View.VISIBLE);
        } else {
            tv_group_chat.setVisibility(View.GONE);
        }

        if (this.contactBeans.size() > 0) {
            tv_contacts.setVisibility(View.VISIBLE);
        } else {
            tv_contacts.setVisibility(View.GONE);
        }

        boolean isEmpty = false;
        // The empty pane appears only when there is no contact match and no team match. Here the
        // local contactBeans has the same size as the field, because the field was cleared before
        // addAll.
        if (contactBeans.size() == 0 && teamBeanArrayList.size() == 0) {
            isEmpty = true;
        }
        checkShowEmptyView(isEmpty);
    }

    private void checkShowEmptyView(boolean isEmpty) {
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.rl_empty_pane);
        // With results present, any empty-state views added earlier are removed from
        // rl_empty_pane.
        if (!isEmpty) {
            if (viewGroup.getChildCount() != 0) {
                viewGroup.removeAllViews();
            }
            return;
        }
        // With no results, the inherited empty view is added and set to the search-empty image and
        // notice, and its action item is hidden.
        addEmptyWithText(viewGroup);
        img_empty.setVisibility(View.VISIBLE);
        img_empty.setBackgroundResource(R.drawable.empty_search);
        tv_empty_notice.setText(R.string.empty_search_notice_text);
        tv_action_item.setVisibility(View.GONE);
        tv_action_item.setOnClickListener(this);
    }


    /**
     * 根据名称查找联系人
     */
    private List<ContactBean> findContactByName(String name) {
        List<ContactBean> contactBeanList = new ArrayList<>();
        List<ContactBean> contactBeans = DataSource.getTmpContactBeanList();
        if (contactBeans != null) {
            for (ContactBean contactBean : contactBeans) {
                // Entries flagged as groups are skipped here; teams are matched separately in
                // findTeamListByName.
                if (contactBean.isGroup()) {
                    continue;
                }
                if (contactBean.getFriendName(this).contains(name)) {
                    // contains with an empty key is true for every name, so this check is what
                    // makes an empty key match nothing. For example, the key "" returns an empty
                    // list, while "Li" returns every non-group contact whose friend name contains
                    // "Li".
                    if (!TextUtils.isEmpty(name)) {
                        contactBeanList.add(contactBean);
                    }
                }
            }
        }
        return contactBeanList;
    }

    public List<TeamBean> findTeamListByName(String name) {
        List<TeamBean> teamBeenList = DataSource.getTmpTeamBeanList();
        List<TeamBean> teamBeen = null;
        if (teamBeenList != null) {
            teamBeen = new ArrayList<TeamBean>();
            for (TeamBean c : teamBeenList) {
                // Same rule as for contacts: the empty-key test comes first, so an empty key gives
                // an empty, non-null list whenever teams are cached.
                if (!TextUtils.isEmpty(name) && c.getGroup_name().contains(name)) {
                    teamBeen.add(c);
                }
            }
        }
        return teamBeen;
    }

    @Override
    protected int getContentViewRes() {
        // This defers to the base search activity; the screen's own layout comes from
        // contentViewRes.
        return super.getContentViewRes();
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_contacts_search;
    }
}
