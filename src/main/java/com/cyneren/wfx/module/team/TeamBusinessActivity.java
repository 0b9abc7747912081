/*
 * Shows one team's page: a title, a blurred banner, and a swipeable tab strip with a chat or entry
 * page, an optional product page and a post page, plus an apply-to-join overlay for people outside
 * the team. onCreate reads the launch extras and asks the presenter for team data. The presenter's
 * callbacks (initTabsInfo, refreshTeamInfoUI and others) store teamInfo, resolve the member
 * relation and rebuild the pages. The fragments and tabs lists are shared with BusinessPageAdapter
 * through getFragments and getTabNames. addFragments reads teamInfo, so it must not run before
 * initTabsInfo has stored it; results from pages opened here come back through onActivityResult.
 */
package com.cyneren.wfx.module.team;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamInfo.OwnerUserInfo;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.StartChatEvent;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.LoadGroupInfoLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.ChatFragmentEx;
import com.cyneren.wfx.module.message.im.MessageController;
import com.cyneren.wfx.module.message.im.TeamChatController;
import com.cyneren.wfx.module.message.im.TeamChatInfoBean;
import com.cyneren.wfx.module.message.im.TeamEnterFragment;
import com.cyneren.wfx.module.product.ProductAllFragment;
import com.cyneren.wfx.module.team.teambusiness.ITeamBusinessPresenter;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessPresenter;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessView;
import com.cyneren.wfx.module.view.PopWelcomeTeam;
import com.cyneren.wfx.module.view.adapter.business.BusinessPageAdapter;
import com.cyneren.wfx.module.view.widget.GestureConflictViewPage;
import com.cyneren.wfx.module.view.widget.dialog.CreateTeamResultDialog;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;
import com.ralnebex.redpacket.callback.IPluginDelegate;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 商圈信息界面
 */
public class TeamBusinessActivity extends BaseActivity implements IPluginDelegate,
        BusinessPageAdapter.BusinessPageAdapterDelegate, CreateTeamResultDialog.CreateTeamDialogDelegate, TeamBusinessView, PopWelcomeTeam.PopWelComeTeamDelegate {

    /**
     * Fallback Fresco resource URI that refreshBanner loads when the team has no background URL.
     */
    private static final String defaultBannerURL = "res://com.cyneren.wfx/2130838543";

    /**
     * Created in onCreate after the extras are read; most user actions and every reload of team
     * info go through it.
     */
    private ITeamBusinessPresenter iTeamBusinessPresenter;

    /**
     * 聊天
     */
    public static final int TEAM_TAB_CHAT = 0;
    /**
     * 商品
     */
    public static final int TEAM_TAB_PRODUCT = 1;

    /**
     * Stays null until updateChatUI sees a non-null extended_menubar, so getBottomButtons can
     * return null.
     */
    private List<TeamInfo.BottomButton> bottomButtons;

    /**
     * Request code for the team info page opened by the "more" button; that page's result is
     * handled in onActivityResult.
     */
    private final int REQUEST_CODE_TEAM_INFO = 1000;

    private View iv_business_back_bar;

    private CreateTeamResultDialog createTeamResultDialog;
    /**
     * Read from the create_team extra; when true, initView shows the create-result dialog and
     * refreshTeamInfoUI refreshes the group caches.
     */
    public boolean isFromCreateTeam = false;

    /**
     * Content descriptions applied by tab index 0, 1 and 2 in setContentDescriptions, independent
     * of how many tabs addFragments actually built.
     */
    private String[] contentDescriptions = new String[]{"msg", "pro", "zone"};

    /**
     * Layout that must contain every view id looked up in initView and setUpPager.
     */
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_business_combination;
    }

    /**
     * Returns the live list that addFragments clears and refills, so the adapter always sees the
     * current pages.
     */
    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public List<String> getTabNames() {
        return tabs;
    }

    /**
     * Starts from the agreeid extra and is overwritten whenever the presenter calls setAgreeId.
     */
    private String agreeId;


    /**
     * Set to GROUP in getDataByBundle, and only when the launch intent carries extras.
     */
    public Conversation.ConversationType conversationType;
    private SimpleDraweeView iv_business_banner_bg;
    private TextView tv_business_banner_title;

    private PopWelcomeTeam popWelcomeTeam;
    private SlidingTabIndicator slidingTabIndicator;
    private GestureConflictViewPage mViewPager;
    private SlidingTabLayout mSlidingTabLayout;


    private BusinessPageAdapter businessPageAdapter;
    private ImageView id_team_business_more;
    private View id_team_search;
    private View ll_broadcast;

    private TeamChatController teamChatController;

    /**
     * Starts as an empty object; setUpByApplyWindowInfo replaces it and may set it to null. A null
     * value makes addFragments show the entry page instead of the chat page.
     */
    private TeamMember teamMember = new TeamMember();

    private List<String> tabs = new ArrayList<>();
    /**
     * Holds one of the INVITE_* codes. It defaults to INVITE_LEAD_OR_MANAGER when the extra is
     * missing, and setIsFromManger later overwrites it.
     */
    private int isFromManager;


    public ChatUserInfo userInfo;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Makes requirePosition apply only to the first pager setup, so later tab rebuilds do not jump
     * back to it.
     */
    private boolean isFirstInitTab = true;
    /**
     * Start page index taken from the requite_position extra, 0 by default.
     */
    private int requirePosition = 0;
    private boolean isInvite;

    private TeamEnterFragment teamEnterFragment;

    /**
     * Extras are read first because userInfo, team_id and the flags are needed by the title, the
     * presenter and the first team info request. The sender's name is used as the title until the
     * server data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataByBundle();

        if (userInfo != null) {
            refreshTeamTitle(userInfo.getName());

        }

        iTeamBusinessPresenter = new TeamBusinessPresenter(this, this);
        // Starts the team info load; its results come back through the presenter callbacks that
        // build the tabs.
        iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);

        // Pixel height of 100dp, passed to the blur URL builder in refreshBanner.
        bannerHeight = Utils.dp2px(this, 100);

        // Runtime permissions exist only from API 23, so the chat SDK's permission requests are
        // routed here only on those versions.
        if (Build.VERSION.SDK_INT >= 23) {
            RongContext.getInstance().setRequestPermissionListener(new RongIM.RequestPermissionsListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onPermissionRequest(String[] permissions, final int requestCode) {
                    // For each permission in turn: when a rationale should be shown, it is
                    // requested directly. Otherwise, if it is not granted, a dialog asks the user
                    // to enable it in settings and its confirm button requests it again. The loop
                    // stops at the first permission with no rationale, granted or not. Example:
                    // for [A, B], with a rationale for A and none for B, A is requested and then B
                    // is checked, possibly shown in the dialog, and the loop ends.
                    for (final String permission : permissions) {
                        if (TeamBusinessActivity.this.shouldShowRequestPermissionRationale(permission)) {
                            requestPermissions(new String[]{permission}, requestCode);
                        } else {
                            int hasPermission = checkSelfPermission(permission);
                            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                                new AlertDialog.Builder(TeamBusinessActivity.this)
                                        .setMessage("你需要在设置里打开以下权限:" + permission)
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                requestPermissions(new String[]{permission}, requestCode);
                                            }
                                        }).setNegativeButton("取消", null).create().show();
                            }
                            break;
                        }
                    }
                }
            });

        }
    }

    /**
     * Delegates to teamChatController, which addFragments assigns only when
     * teamInfo.team.chat_allowed is 1.
     */
    @Override
    public boolean isBanned() {
        return teamChatController.isBanned();
    }

    @Override
    public void setAgreeId(String setAgreeId) {
        agreeId = setAgreeId;
    }

    /**
     * Does nothing until setUpPager has assigned mSlidingTabLayout; the more button is disabled
     * together with the tabs.
     */
    @Override
    public void disableButtons() {
        if (mSlidingTabLayout != null) {
            mSlidingTabLayout.disableButtons();
            id_team_business_more.setEnabled(false);
        }
    }

    @Override
    public void enableButtons() {
        if (mSlidingTabLayout != null) {
            mSlidingTabLayout.enableButtons();
            id_team_business_more.setEnabled(true);
        }
    }

    /**
     * Invite source codes kept in isFromManager; INVITE_UNKNOW can only come from the
     * isfromManager extra, since setIsFromManger never produces it.
     */
    public static final int INVITE_UNKNOW = 1;
    public static final int INVITE_LEAD_OR_MANAGER = 2;
    public static final int INVITE_FROM_MEMBER = 3;

    @Override
    public void setIsFromManger(boolean isFromManger) {
        // true maps to INVITE_LEAD_OR_MANAGER and false to INVITE_FROM_MEMBER.
        isFromManager = isFromManger ? INVITE_LEAD_OR_MANAGER : INVITE_FROM_MEMBER;
    }

    @Override
    public void onPopWelcomeClick() {
        // The overlay's apply button hands control to the presenter, which decides how to apply,
        // for example through showApplyDialog.
        iTeamBusinessPresenter.onApplyToJoinClick();
    }

    /**
     * Rebuilds every tab with an empty description and the current teamMember; it reads
     * teamInfo.team, so it depends on initTabsInfo having stored teamInfo.
     */
    @Subscribe
    public void onEventMainThread(StartChatEvent startChatEvent) {//点击进入聊天界面
        addFragments(teamMember, "");
    }

    /**
     * Binds the header views, sets up the shared tab indicator (white, 2dp bottom padding, 34dp
     * side padding), the apply overlay inflated from a ViewStub, and the click handlers.
     */
    @Override
    protected void initView() {
        super.initView();
        iv_business_back_bar = findViewById(R.id.iv_business_back_bar);
        tv_business_banner_title = (TextView) findViewById(R.id.tv_business_banner_title);
        id_team_business_more = (ImageView) findViewById(R.id.id_team_business_more);
        iv_business_banner_bg = (SimpleDraweeView) findViewById(R.id.iv_business_banner_bg);
        id_team_search = findViewById(R.id.id_team_search);
        ll_broadcast = findViewById(R.id.ll_broadcast);

        slidingTabIndicator = new SlidingTabIndicator();
        slidingTabIndicator.setColor(getResources().getColor(R.color.white));
        slidingTabIndicator.setPaddingBottom(Utils.dp2px(this, 2));
        slidingTabIndicator.setPaddingLeft(Utils.dp2px(this, 34));
        slidingTabIndicator.setPaddingRight(Utils.dp2px(this, 34));

        popWelcomeTeam = new PopWelcomeTeam((ViewStub) findViewById(R.id.pop_welcome_team));
        popWelcomeTeam.setPopWelComeTeamDelegate(this);

        id_team_business_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the banner view, the background URL from the intent and the team id; the
                // result returns with REQUEST_CODE_TEAM_INFO to onActivityResult.
                UiHelper.startNewTeamInfoActivity(TeamBusinessActivity.this, iv_business_banner_bg, team_background, team_id,
                        REQUEST_CODE_TEAM_INFO);
            }
        });


        iv_business_back_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only shows the dialog when isFromCreateTeam is set.
        showCreateTeamResultDialog();

        // Shows the background passed in the intent at once, before the team data has loaded.
        if (!TextUtils.isEmpty(team_background)) {
            refreshBanner(team_background);
        }
        id_team_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens product search for this team with an empty query.
                UiHelper.startTeamProductSearchResultActivity(TeamBusinessActivity.this, "", team_id);
            }
        });

    }

    /**
     * teamInfo is stored first because both following calls read it. Membership is resolved before
     * addFragments so the chat tab can choose between the chat page and the entry page.
     */
    @Override
    public void initTabsInfo(TeamInfo info, TeamBusinessPresenter.ApplyWindowInfo welComeUIInfo) {

        teamInfo = info;

        setUpByApplyWindowInfo(welComeUIInfo);

        addFragments(teamMember, teamInfo.team.team_description);

        updateChatUI(info);
    }

    private TeamInfo teamInfo;


    /**
     * A null applyWindowInfo clears teamMember and leaves the search button and the overlay as
     * they were. Otherwise the member relation is loaded and the owner info is replaced by an
     * empty OwnerUserInfo. Non-members get the open-team record cleared, search hidden and the
     * apply overlay shown with the current managers. Members get the group caches refreshed,
     * search shown and the overlay hidden. Search is hidden again whenever products are not shown.
     */
    private void setUpByApplyWindowInfo(TeamBusinessPresenter.ApplyWindowInfo applyWindowInfo) {
        if (applyWindowInfo == null) {
            teamMember = null;
        } else {
            teamMember = applyWindowInfo.getMemberTeamRelation().tm;
            if (teamMember != null) {
                teamMember.setTeam_groupinfo(teamInfo.group);
                teamMember.team_info = teamInfo.team;
                teamMember.setOwner_userinfo(new OwnerUserInfo());
            }

            // Reads tm from the same relation again and attaches the group and team info once
            // more.
            completionMemberInfo(applyWindowInfo);

            //入驻的指示
            if (applyWindowInfo.isNotInTeam()) {//游客 无权
                PreferenceUtil.getInstance().closeOpenTeamRecord(getTeamId());
                id_team_search.setVisibility(View.INVISIBLE);

                popWelcomeTeam.showApplyWindow(getTeamId(), teamInfo.team.team_description, managers, applyWindowInfo);
            } else {//会员(普通会员或已审核)
                refreshGroupInfo(teamInfo);
                id_team_search.setVisibility(View.VISIBLE);
                popWelcomeTeam.hideApplyPage();
            }
            if(!isShowProduct()){
                id_team_search.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The tab underline is drawn only when there is more than one page. bottomButtons keeps its
     * previous value when the response has no extended_menubar.
     */
    private void updateChatUI(TeamInfo info) {
        if (mSlidingTabLayout != null) {
            if (fragments.size() <= 1) {
                mSlidingTabLayout.setUnderLine(false);
            } else {
                mSlidingTabLayout.setUnderLine(true);
            }
        }
        if (info.extended_menubar != null) {
            bottomButtons = info.extended_menubar.button;
        }
    }

    public List<TeamInfo.BottomButton> getBottomButtons() {
        return bottomButtons;
    }

    /**
     * Sets teamMember from the relation and attaches the group and team info when it is non-null;
     * this does not touch owner info.
     */
    private void completionMemberInfo(TeamBusinessPresenter.ApplyWindowInfo applyWindowInfo) {
        //信息完善
        teamMember = applyWindowInfo.getMemberTeamRelation().tm;
        if (teamMember != null) {
            teamMember.setTeam_groupinfo(teamInfo.group);
            teamMember.team_info = teamInfo.team;
        }
    }

    @Override
    public void joinTeamSuccess() {//同意入驻
        if (popWelcomeTeam != null) {
            refreshGroupInfo(teamInfo);
            iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);
        }
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    @Override
    public void showApplyDialog() {
        if (applyDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.layout_select_apply_teamway, null);
            DialogPlusBuilder builder = DialogPlus.newDialog(this);
            builder.setContentHolder(new ViewHolder(content));
            applyDialog = builder.create();

            View iHaveEnterKey = content.findViewById(R.id.iHaveEnterKeyTv);
            View applyToJoin = content.findViewById(R.id.applyToJoinTv);
            View cancel = content.findViewById(R.id.cancelTv);

            iHaveEnterKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iTeamBusinessPresenter.startApplyToJoinTeamByKey();

                    applyDialog.dismiss();
                }
            });

            applyToJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //该人无权直接进入,需要验证
                    iTeamBusinessPresenter.startApplyToJoinTeam();

                    applyDialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyDialog.dismiss();
                }
            });
        }
        applyDialog.show();
    }

    /**
     * Built lazily by showApplyDialog and dismissed in onDetachedFromWindow if it exists.
     */
    private DialogPlus applyDialog;
    /**
     * Empty until refreshTeamInfoUI supplies the managers; it is passed to the apply overlay and
     * to TeamEnterFragment.
     */
    private List<TeamMember> managers = new ArrayList<>();
    private String sourceId;

    @Override
    public boolean isInvite() {
        return isInvite;
    }

    @Override
    public boolean isFromManager() {
        // Both this check and isInvaiteUNknow are false for INVITE_FROM_MEMBER.
        return isFromManager == INVITE_LEAD_OR_MANAGER;
    }

    @Override
    public boolean isInvaiteUNknow() {
        return isFromManager == INVITE_UNKNOW;
    }

    @Override
    public String getAgreeId() {
        return agreeId;
    }

    /**
     * The managers list is stored for later overlay and entry-page use. The group caches are
     * refreshed here only for a team just created on this page; for others that happens in
     * setUpByApplyWindowInfo or joinTeamSuccess.
     */
    @Override
    public void refreshTeamInfoUI(TeamInfo teamInfo, List<TeamMember> managers) {
        this.managers = managers;
        if (isFromCreateTeam) {
            refreshGroupInfo(teamInfo);
        }
        //初始化商圈主页的名称
        refreshTeamTitle(teamInfo.team.team_name);
        //主页背景图
        refreshBanner(teamInfo.team.team_background);
        updateChatUI(teamInfo);
    }

    /**
     * Refreshes two caches for getGroupId(). LoadGroupInfoLogic loads the group, and when its
     * response is null, GroupInfoCacheLogic runs with cache type 1001. The chat SDK's group cache
     * is then updated with the team name and avatar.
     */
    private void refreshGroupInfo(final TeamInfo teamInfo) {
        //开启群组信息缓存处理
        new LoadGroupInfoLogic(new LoadGroupInfoLogic.OnResult() {

            public void onResult(TeamBean response) {
                if (response == null) {
                    Bundle bundle = new Bundle();
                    int cacheType = 1001;
                    bundle.putInt("group_cache_type", cacheType);
                    GroupInfoCacheLogic logic = new GroupInfoCacheLogic();
                    logic.execute(bundle);
                }
            }
        }).start(getGroupId(), false);

        // 刷新融云本地群组信息
        Observable
                .create(new Observable.OnSubscribe<Boolean>() {

                    public void call(Subscriber<? super Boolean> subscriber) {
                        Group group = new Group(getGroupId(), teamInfo.team.team_name,
                                Utils.parseStr2Uri(teamInfo.team.team_avatar));
                        RongIM.getInstance().refreshGroupInfoCache(group);
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        });
    }

    /**
     * The banner field remembers what was last applied, so repeated calls with the same value do
     * not reload the image. Example: banner is "" and an empty URL arrives, so it becomes "none"
     * and the default loads; a second empty URL does nothing. URL "a" then loads the blurred form
     * built with 0 and bannerHeight, and "a" again does nothing.
     */
    @Override
    public void refreshBanner(String bannerURL) {
        if (TextUtils.isEmpty(bannerURL) && !(banner.equals("none"))) {
            banner = "none";
            // 默认图
            setBannerURL(Uri.parse(defaultBannerURL));
        } else if (!TextUtils.isEmpty(bannerURL) && !banner.equals(bannerURL)) {
            banner = bannerURL;
            setBannerURL(Uri.parse(Utils.qiniuBlurUrl(bannerURL, 0, bannerHeight)));
        }
    }

    @Override
    public void refreshTeamTitle(String teamTitle) {
        setTitleText(teamTitle);
    }

    private String team_id;
    private String group_id;

    private String shopId;

    @Override
    public String getTeamId() {
        return team_id;
    }

    /**
     * Falls back to the sender's id from the intent and caches it. userInfo is non-null only when
     * the launch intent carried extras.
     */
    @Override
    public String getGroupId() {
        if (TextUtils.isEmpty(group_id)) {
            group_id = userInfo.getId();
        }
        return group_id;
    }

    /**
     * Keeps userInfo's id and the cached group_id in step, so removeConversation and getGroupId
     * use the same id.
     */
    @Override
    public void setGroupId(String groupId) {
        userInfo.setId(groupId);
        this.group_id = groupId;
    }

    @Override
    public void setTeamId(String team_id) {
        this.team_id = team_id;
    }

    /**
     * Reads the stored shop id lazily; while the stored value is empty, it is read again on every
     * call.
     */
    @Override
    public String getShopId() {
        if (TextUtils.isEmpty(shopId)) {
            shopId = PreferenceUtil.getInstance().getShopId();
        }
        return shopId;
    }

    @Override
    public void showNotExist() {
        showToast("团队不存在");
    }

    /**
     * Deletes the local GROUP conversation for the current group id; both success and error are
     * ignored.
     */
    @Override
    public void removeConversation() {
        MessageController.removeConversation(Conversation.ConversationType.GROUP, userInfo.getId(), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    /**
     * A new controller is built for each URI. Passing the old controller lets Fresco reuse it, and
     * the listener adds a fade-in.
     */
    private void setBannerURL(Uri uri) {
        DraweeController controller =
                Fresco.newDraweeControllerBuilder()
                        .setControllerListener(teamBgControllerListener)
                        .setUri(uri)
                        .setOldController(iv_business_banner_bg.getController())
                        .build();
        iv_business_banner_bg.setController(controller);
    }

    /**
     * Fades the banner from transparent to opaque over 1000 ms once the final image is set.
     * Intermediate images and failures get no animation.
     */
    private ControllerListener teamBgControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(
                String id,
                @Nullable ImageInfo imageInfo,
                @Nullable Animatable animatable) {
            AlphaAnimation aa = new AlphaAnimation(0f, 1.0f);
            aa.setDuration(1000);
            aa.start();
            iv_business_banner_bg.setAnimation(aa);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Drops the page list, the adapter reference and the entry page, and closes the apply dialog.
     * With the adapter null, a later removeFragments skips the adapter cleanup.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        teamEnterFragment = null;
        fragments.clear();
        businessPageAdapter = null;
        if (applyDialog != null) {
            applyDialog.dismiss();
        }
    }

    private String team_background;

    /**
     * Called from initView; the dialog reports back through invitation().
     */
    public void showCreateTeamResultDialog() {
        if (isFromCreateTeam) {
            createTeamResultDialog = new CreateTeamResultDialog(this, this);
            createTeamResultDialog.show();
        }
    }

    /**
     * Clears the field after dismissing, so a second call, such as the one in onDestroy, does
     * nothing.
     */
    public void dismissCreateTeamResultDialog() {
        if (createTeamResultDialog != null) {
            createTeamResultDialog.dismiss();
            createTeamResultDialog = null;
        }
    }

    /**
     * Reads teamInfo.team and teamInfo.owner, so it needs the team data to have been loaded. It
     * opens the add-members page with the team name, avatar and manager flag.
     */
    @Override
    public void invitation() {
        UiHelper.goAddMembersActivity(this, teamInfo.team.team_name, teamInfo.team.team_avatar, teamInfo.owner.isManagerOrOwner(), team_id);
        createTeamResultDialog.dismiss();
    }

    /**
     * When the intent has no extras, nothing is read, userInfo stays null and conversationType
     * stays unset.
     */
    private void getDataByBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            userInfo = (ChatUserInfo) bundle.getSerializable("key_sender");
            if (userInfo == null) {
                userInfo = new ChatUserInfo();
            }
            team_id = bundle.getString("team_id");
            agreeId = intent.getStringExtra("agreeid");
            sourceId = intent.getStringExtra("sourceId");

            isFromManager = intent.getIntExtra("isfromManager", INVITE_LEAD_OR_MANAGER);
            // Defaults to an empty string; the team_background read below replaces this value in
            // every case.
            team_background = bundle.getString("key_team_background", "");
            isInvite = getIntent().getBooleanExtra("isfrommsg", false);
            team_background = bundle.getString("team_background", "");
            conversationType = Conversation.ConversationType.GROUP;
            requirePosition = bundle.getInt("requite_position", 0);
            isFromCreateTeam = bundle.getBoolean("create_team");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 15 follows a join: the open-team record is cleared and team info is reloaded.
        // REQUEST_CODE_FORWARD_PRODUCT returns a product to send as a card message into the chat.
        if (resultCode == RESULT_OK) {
            if (requestCode == 15) {
                PreferenceUtil.getInstance().closeOpenTeamRecord(getTeamId());
                MLog.e("test", "onActivityResult REQUEST_JOINTEAM ");
                iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);
            } else if (requestCode == Constants.REQUEST_CODE_FORWARD_PRODUCT) {
                if (data == null) {
                    return;
                }
                Product_Arr product_arr = (Product_Arr) data.getSerializableExtra("shop_arr");
                if (product_arr == null) {
                    return;
                }

                //点击发送
                String comment = data.getStringExtra("comment");
                // Example: product_id 5 and team_id 9 give "ylwfx:goods:good_id=5&team_id=9".
                String click_url = "ylwfx:goods:good_id=" + product_arr.product_id + "&team_id="+product_arr.team_id;
                Message message = MessageController.getCarsMsg(click_url, product_arr.yl_desc, product_arr.title, product_arr.img, false);
                if (teamChatController != null) {
                    teamChatController.sendForwardCardMessage(message, comment);
                }

            }
        } else if (resultCode == 100) {
            MLog.e("test", "onActivityResult REQUEST_TEAM_SETTING ");
            iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);
        } else if (resultCode == 101 || resultCode == 300) {
            PreferenceUtil.getInstance().closeOpenTeamRecord(getTeamId());
            MLog.e("test", "onActivityResult RESULT_EXIT_TEAM ");

            removeConversation();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 80);
        }
        // Runs for every result, including the ones handled above, so the chat controller still
        // sees them.
        if (teamChatController != null) {
            teamChatController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates a new adapter on each call, which reads the current fragments and tabs lists, so
     * addFragments must fill both lists before calling this.
     */
    void setUpPager() {
        mViewPager = (GestureConflictViewPage) findViewById(R.id.viewpager);
        businessPageAdapter = new BusinessPageAdapter(this, this);
        mViewPager.setAdapter(businessPageAdapter);

        // ViewPager treats any limit below 1 as 1, so neighbouring pages stay loaded.
        mViewPager.setOffscreenPageLimit(0);

        mViewPager.setChildId(R.id.vp_action);

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

        mSlidingTabLayout.setDistributeEvenly(true);// 设置均分
        mSlidingTabLayout.setCustomTabView(R.layout.item_business_tab, R.id.tv_business_tab_title);
        mSlidingTabLayout.setTabBackGroundColor(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setmTabHeight((int) getResources().getDimension(R.dimen.tab_height));
        mSlidingTabLayout.setTabTitleColor(getResources().getColor(R.color.white));
        // 为ViewPager的每一页,Tab设置单独的内容描述
        setContentDescriptions();

        // The comment above requires the adapter to be set before this call.
        mSlidingTabLayout.setViewPager(mViewPager);

        if (isFirstInitTab) {
            isFirstInitTab = false;
            mViewPager.setCurrentItem(requirePosition, false);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the chat controller shows the broadcast bar, the bar slides left with the
                // page on position 0. It is hidden, and the keyboard closed, once another page is
                // in view. Position 0 holds the chat tab only when chat is allowed.
                if (teamChatController != null && teamChatController.isShow_broadcast()) {
                    if (position != 0) {//滑过去了后还是不断的让其消失掉
                        ll_broadcast.setVisibility(View.GONE);
                        //隐藏键盘
                        hideKeyboard(mViewPager);
                    } else {
                        ll_broadcast.setTranslationX(-positionOffsetPixels);
                        ll_broadcast.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the bar on selection of any page other than 0, whether or not a broadcast
                // is shown.
                if (position != 0) {
                    ll_broadcast.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Requires mSlidingTabLayout, so it runs only from setUpPager.
     */
    void setContentDescriptions() {
        final int pageCount = contentDescriptions.length;
        for (int i = 0; i < pageCount; i++) {
            mSlidingTabLayout.setContentDescription(i, contentDescriptions[i]);
        }
    }

    /**
     * Every tab shares one indicator object and uses transparent dividers and white selected
     * titles.
     */
    void setUpTabColor() {
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return slidingTabIndicator;
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.transparent);
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return getResources().getColor(R.color.white);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller exists only after a chat tab has been built.
        if (teamChatController != null) {
            teamChatController.onResume();
        }
    }

    private TeamPostFragment teamPostFragment;

    /**
     * Rebuilds all pages in the order chat, products, posts, so there are 1 to 3 tabs. Example:
     * chat allowed on a non-YL platform gives tabs "消息" and "动态". The old chat controller is
     * destroyed before a new one replaces it. A member whose open-team record is set goes straight
     * to the chat page; everyone else gets the entry page.
     */
    void addFragments(TeamMember teamMember1, String team_description) {
        removeFragments();//加新fragment前先移除老数据
        fragments.clear();
        tabs.clear();

        if (teamInfo.team.chat_allowed == 1) {
            //聊天
            TeamChatInfoBean teamChatInfoBean = TeamChatInfoBean.getInstance(userInfo, teamInfo.team.type, team_id, teamMember1, team_description, teamInfo.team.chat_opened == 0 ? true : false, Conversation.ConversationType.GROUP, teamInfo.team.team_name);
            teamChatInfoBean.setChatExendedBean(teamInfo.extended);

            if (teamChatController != null) {
                teamChatController.onDestroy();
            }
            teamChatController = new TeamChatController(this, teamChatInfoBean, ll_broadcast);
            //设置公告
            if (teamMember1 != null && teamMember1.team_info != null) {
                teamChatController.popMessage(teamMember1.team_info.team_announcement);
            }


            if (teamMember1 != null && PreferenceUtil.getInstance().getOpenTeamRecord(team_id)) {
                //直接聊天界面
                ChatFragmentEx chatFragmentEx = new ChatFragmentEx();
                teamChatController.setChatFragment(chatFragmentEx);

                Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                        .appendQueryParameter("targetId", getGroupId())
                        .build();
                chatFragmentEx.setUri(uri);

                fragments.add(chatFragmentEx);
            } else {
                //进入聊天界面
                teamEnterFragment = TeamEnterFragment.getInstance(teamChatInfoBean, managers);
                fragments.add(teamEnterFragment);
            }

            tabs.add("消息");
        }
        //产品
        if (isShowProduct()) {
            tabs.add("商品");
            fragments.add(ProductAllFragment.newInstance(false, false, team_id, ""));
        }
        //动态
        teamPostFragment = TeamPostFragment.newInstance(false, team_id, iTeamBusinessPresenter.isManagerOrOwner());
        fragments.add(teamPostFragment);
        tabs.add("动态");

        setUpPager();//放后再设置
        setUpTabColor();
    }

    /**
     * Products are shown only on the YL platform; this also controls the search button.
     */
    private boolean isShowProduct() {
        return JalvaDorConstant.isYLPlatform();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)
                view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of a view that is attached.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Skips the cleanup when there is no adapter yet or the list is empty.
     */
    private void removeFragments() {
        if (businessPageAdapter != null && Utils.isListNotEmpty(fragments)) {
            businessPageAdapter.removeAllView(fragments);
        }
    }


    /**
     * Closes the create dialog and releases the chat controller, if any, when the page is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissCreateTeamResultDialog();
        if (teamChatController != null) {
            teamChatController.onDestroy();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * tv_business_banner_title is bound in initView.
     */
    private void setTitleText(String group_name) {
        tv_business_banner_title.setText(group_name);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Starts as "", so the first refreshBanner call always loads either the default or the given
     * URL.
     */
    private String banner = "";
    /**
     * Zero until onCreate sets it to 100dp in pixels.
     */
    private int bannerHeight;

}
