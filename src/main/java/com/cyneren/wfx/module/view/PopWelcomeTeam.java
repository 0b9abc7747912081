/*
 * Shows a team welcome panel held in a ViewStub, inflating it on first use and making it visible
 * again on later calls. The panel shows the team description, or a default line when it is empty,
 * and up to six manager avatars. One showApplyWindow styles the button from an ApplyWindowInfo and
 * forwards qualifying clicks to the delegate. The other sets a fixed orange button whose click
 * hides the panel, stores the team id in preferences and posts a StartChatEvent. Only the first
 * variant sets the show flag that hideApplyPage checks.
 */
package com.cyneren.wfx.module.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.StartChatEvent;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PopWelcomeTeam {
    /**
     * When this is null bindViewById does nothing, and the fixed-button showApplyWindow leaves its
     * button untouched.
     */
    private ViewStub viewStub = null;
    private View pop_team_view;
    /**
     * Set to true only by the ApplyWindowInfo variant of showApplyWindow; nothing in this class
     * sets it back to false.
     */
    private boolean show;

    private TextView btn_start_chat;
    private TextView tv_team_dec;
    private LinearLayout ll_welcome_team_avatars;

    private List<TeamMember> managers;
    private String team_id;
    private PopWelComeTeamDelegate popWelComeTeamDelegate;

    public PopWelcomeTeam(ViewStub pop_team_view) {
        viewStub = pop_team_view;

    }

    public void showApplyWindow(String teamId, String dec, List<TeamMember> managers, final TeamBusinessPresenter.ApplyWindowInfo applyWindowInfo) {
        team_id = teamId;
        setShow(true);
        bindViewById(teamId, managers, dec);
        btn_start_chat.setBackgroundResource(applyWindowInfo.getBgResId());
        btn_start_chat.setText(applyWindowInfo.getContentId());
        btn_start_chat.setTextColor(btn_start_chat.getResources().getColor(applyWindowInfo.getTextColor()));

        if (applyWindowInfo.getBgResId() == R.color.white) {
            pop_team_view.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        }
        btn_start_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click reaches the delegate when the info allows interaction or the button
                // shows the "iwantIn" or "agree" string, and only if a delegate has been set;
                // otherwise the click does nothing.
                if ((applyWindowInfo.isCanInteractive() || applyWindowInfo.getContentId() == R.string.iwantIn
                        || applyWindowInfo.getContentId() ==R.string.agree)
                        && popWelComeTeamDelegate != null) {
                    popWelComeTeamDelegate.onPopWelcomeClick();
                }
            }
        });
    }

    private void bindViewById(String teamId, List<TeamMember> managers, String dec) {
        if (viewStub != null) {
            if (pop_team_view == null) {
                // A ViewStub can be inflated only once, so the inflated view is kept and later
                // calls just make it visible again.
                pop_team_view = viewStub.inflate();
            } else {
                pop_team_view.setVisibility(View.VISIBLE);
            }
            this.managers = managers;

            // The child views are looked up again on every bind, which is harmless because the
            // inflated view is reused.
            btn_start_chat = (TextView) pop_team_view.findViewById(R.id.tv_start_chat);
            tv_team_dec = (TextView) pop_team_view.findViewById(R.id.tv_team_dec);

            ll_welcome_team_avatars = (LinearLayout) pop_team_view.findViewById(R.id.ll_welcome_team_avatars);
            setWindowMessage(dec);
            refreshManagersAvatars();
        }
    }

    /**
     * Unlike the other variant this one does not set show, so hideApplyPage will not hide a panel
     * opened only through here.
     */
    public void showApplyWindow(String teamId, List<TeamMember> managers, String dec) {
        team_id = teamId;
        this.managers = managers;
        bindViewById(teamId, managers, dec);

        if (viewStub != null) {
            btn_start_chat.setBackgroundResource(R.drawable.bottom_orange_radius_fixed);
            btn_start_chat.setText("现在参与团队讨论");
            btn_start_chat.setTextColor(btn_start_chat.getResources().getColor(R.color.white));
            btn_start_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop_team_view.setVisibility(View.GONE);
                    // The team id is saved before the event is posted, so anything handling
                    // StartChatEvent can already read it.
                    PreferenceUtil.getInstance().setOpenTeamRecord(team_id);
                    EventBus.getDefault().post(new StartChatEvent());
                }
            });

        }
    }

    public void hideApplyPage() {
        if (isShow()) {
            pop_team_view.setVisibility(View.GONE);
        }
    }

    private void setWindowMessage(String dec) {
        if (!TextUtils.isEmpty(dec)) {
            tv_team_dec.setText(dec);
        } else {
            // Fallback text shown when the description is null or empty.
            tv_team_dec.setText("团长很懒，还没有填写团队介绍。");
        }
    }

    private void refreshManagersAvatars() {
        if (Utils.isListNotEmpty(managers)) {
            // At most six avatars are filled: 9 managers fill children 0 to 5, and 4 managers fill
            // children 0 to 3 and leave the rest as they were. The layout needs at least that many
            // SimpleDraweeView children.
            int length = managers.size() > 6 ? 6 : managers.size();
            for (int i = 0; i < length; i++) {
                TeamMember teamMember = managers.get(i);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) ll_welcome_team_avatars.getChildAt(i);
                // Each avatar URL goes through Utils.qiniuUrlProcess with 100 before being parsed
                // into a Uri.
                simpleDraweeView.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(teamMember.avatar, 100)));
                simpleDraweeView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setPopWelComeTeamDelegate(PopWelComeTeamDelegate popWelComeTeamDelegate) {
        this.popWelComeTeamDelegate = popWelComeTeamDelegate;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public interface PopWelComeTeamDelegate {
        void onPopWelcomeClick();

    }
}
