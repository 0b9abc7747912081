/*
 * Base class for the app's activities, which locks screens to portrait and wires up the shared
 * title bar, EventBus, network callbacks, dialogs and back navigation. onCreate runs preCreate,
 * inflates the layout from getContentViewRes, creates the request controller, injects views, looks
 * up the title-bar views and then calls preInit, initView and present in that order. The activity
 * is registered with EventBus from onCreate to onDestroy, and a kicked-offline event shows a
 * re-login dialog. On each resume, unless isESCHome is set, it may start the zone update (more
 * than 4 hours, shop id set) and the official-account refresh (more than 24 hours, token set),
 * each gated by a time stamp stored in preferences. Network results arrive through the
 * IDataResponse callbacks, keyed by connection id.
 */
package com.cyneren.wfx.module;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.MLog;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.KickedOfflineByOtherEvent;
import com.cyneren.wfx.comm.event.LongPressPhotoViewEvent;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.view.widget.PayDialog;
import com.cyneren.wfx.module.view.widget.PopoverView;
import com.cyneren.wfx.module.view.widget.dialog.SimpleMessageDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public abstract class BaseActivity extends ComponentActivity implements
        IDataResponse, View.OnClickListener {
    protected final static String TAG = BaseActivity.class.getSimpleName();
    private SimpleMessageDialog simpleMessageDialog;
    protected ShareDialog shareDialog;
    protected PayDialog payingDialog;
    private String payingTradeId;
    /**
     * Stays -1 when getContentViewRes returns -1, in which case no layout is inflated here.
     */
    private int layoutId = -1;

    /**
     * Null when getContentViewRes returns -1, because nothing is inflated and setContentView is
     * not called.
     */
    public View rootView;

    /**
     * These are found by id in onCreate and are null when the layout lacks them, so every setter
     * below checks for null first.
     */
    protected TextView tv_back_title;
    protected TextView tv_bar_title;
    protected TextView tv_bar_right_title;
    protected TextView tv_empty_notice;
    protected ImageView img_empty;
    protected TextView tv_action_item;

    /**
     * Holds only the popover from the latest showNotifyPopView call, and each call replaces it.
     */
    protected PopoverView popoverView;

    /**
     * 集中定义一个网络请求对象
     */
    protected RequestController mRequestController;
    /**
     * Created lazily by getRequestController and then reused, unlike mRequestController, which is
     * created in every onCreate.
     */
    protected MyRequestController mRequestController_my;

    public void handlerBackAnimation() {
        overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Because super is not called, the framework writes no view or fragment state into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void applicationBroughtToBackGround(){}

    /**
     * 清空通知栏消息（id 0 到 4）
     */
    protected void cancelNotification() {
        // cancel(int) removes only notifications posted without a tag, so tagged notifications and
        // ids outside this loop stay in place.
        NotificationManager manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 5; i++) {
            manger.cancel(i);
        }
    }

    @Subscribe
    public void onEventMainThread(final LongPressPhotoViewEvent longPressPhotoviewEvent) {

    }

    @Subscribe
    public void onEventMainThread(final KickedOfflineByOtherEvent kickedOfflineByOtherEvent) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                simpleMessageDialog = new SimpleMessageDialog();
                // Not cancelable, so the user has to choose one of the two buttons.
                simpleMessageDialog.setCancelable(false);
                simpleMessageDialog.setOk_title("重新登录").setCancel_title("取消")
                        .setOnButtonsClickListener(new SimpleMessageDialog.OnButtonsClickListener() {
                            @Override
                            public void onCancel() {
                                // Cancel clears the stored login data before opening the login
                                // page, while OK keeps that data and tries an automatic login.
                                PreferenceUtil.getInstance().cleanLoginInfo();
                                UiHelper.startLoginPage();
                            }

                            @Override
                            public void onOk() {
                                UiHelper.startAutoLogin();
                            }
                        });
                // TextUtils.isEmpty also treats null as empty, so a missing message falls back to
                // the default text.
                if (!TextUtils.isEmpty(kickedOfflineByOtherEvent.str)) {
                    simpleMessageDialog.showDialogWithMessage(BaseActivity.this, kickedOfflineByOtherEvent.str);
                } else {
                    simpleMessageDialog.showDialogWithMessage(BaseActivity.this, "你的帐号在另外一台设备登录");
                }
            }
        });
    }

    /**
     * When set, onBackPressed asks this listener first, and it can consume the press.
     */
    private ActivityOnBackPressedListener onBackPressedListener;

    public void setOnBackPressedListener(final ActivityOnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    /**
     * Returning true skips the default back transition in backToPrevious, so the subclass can
     * apply its own.
     */
    protected boolean takeBackAnimation() {
        return false;
    }

    /**
     * Return -1 to skip inflation; the subclass then has to set its own content view.
     */
    protected  abstract int getContentViewRes();

    protected void preInit() {

    }

    protected void present() {

    }

    public MyRequestController getRequestController() {
        if(mRequestController_my == null) {
            mRequestController_my = new MyRequestController(this);
        }
        return mRequestController_my;
    }

    /**
     * On the first call it creates the dialog and its listener, and later calls reuse them.
     */
    protected void showPayingDialog(final String trade_id){
        // The pay dialog and its listener are created once. A later call dismisses it and shows it
        // again, and the listener uses the trade_id from the latest call.
        payingTradeId = trade_id;
        if (payingDialog == null) {
            payingDialog = new PayDialog(this);
            payingDialog.setOnPayButtonClickListener(new PayDialog.OnPayButtonClickListener() {
                @Override
                public void onPayConfirmClick() {
                    // Inside the order detail screen the dialog only closes; on any other screen
                    // it opens order detail for the latest trade id and finishes this activity.
                    if (BaseActivity.this instanceof OrderDetailActivity) {
                        payingDialog.dismiss();
                    } else {
                        UiHelper.startOrderDetail(BaseActivity.this, payingTradeId);
                        finish();
                    }
                }

                @Override
                public void onPayCancelClick() {
                }
            });
        }else{
            // A dialog that is already showing is dismissed before it is shown again.
            payingDialog.dismiss();
        }
        payingDialog.show();
    }


    /**
     * Does nothing when no pay dialog has been created yet.
     */
    protected void dismissPayingDialog() {
        if (payingDialog != null) {
            payingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // preCreate runs before super.onCreate and before any content exists, so subclasses can
        // act ahead of window setup.
        preCreate();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // The loading dialog controller is a shared singleton, so a dialog left open by the
        // previous screen is closed here.
        LoadingDialogController.getInstance().dismissProgressDialog();
        // This must pair with the unregister in onDestroy, or EventBus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        layoutId = getContentViewRes();
        if (layoutId != -1) {
            rootView = LayoutInflater.from(this).inflate(layoutId, null);

            setContentView(rootView);
        }
        mRequestController = new RequestController(this);
        // Injection runs after setContentView, so annotated fields resolve against the inflated
        // layout.
        ViewUtils.inject(this);
        tv_back_title = (TextView) findViewById(R.id.tv_back_title);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        // Only the back title gets the click listener; onClick turns its click into onBackPressed.
        if (tv_back_title != null) {
            tv_back_title.setOnClickListener(this);
        }
        // The hooks run in a fixed order after all views exist: preInit, then initView, then
        // present.
        preInit();
        //初始化View
        initView();
        present();
    }

    protected void preCreate(){}


    /**
     * Returning true consumes the back press, and returning false lets the default back handling
     * run.
     */
    public static interface ActivityOnBackPressedListener {
        public boolean onBackClicked();
    }

    /**
     * 发送刷新帖子的通知
     */
    public void sendBroadcastToRefreshPost(boolean isRefresh) {
        // This is a global broadcast identified by its action string, and the boolean extra tells
        // receivers whether to refresh.
        Intent intent = new Intent();
        intent.setAction("tagrefreshposts");
        intent.putExtra("isrefreshpost", isRefresh);
        sendBroadcast(intent);
    }


    /**
     * 发送刷新团队列表的通知
     */
    public void sendBroadcastToRefreshTeamList() {
        Intent intent = new Intent();
        intent.setAction("refresh_team_list");
        sendBroadcast(intent);
    }

    /**
     * 发送刷新团队的通知
     */
    public void sendBroadcastToRefreshTeam(boolean isRefreshTeam) {
        // This reuses the "isrefreshpost" extra key from the post refresh broadcast, so receivers
        // read the same key for both actions.
        Intent intent = new Intent();
        intent.setAction("tagrefreshteamhost");
        intent.putExtra("isrefreshpost", isRefreshTeam);
        sendBroadcast(intent);
    }

    /**
     * 获取消息会话列表的uri
     * @return
     */
    protected Uri getConversationListUri() {
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号非聚合显示
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(),
                        "false")//设置订阅号非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置公共系统消息非聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                .build();
        return uri;
    }

    /**
     * loading方法
     */
    public void showLoadingDialog(String msg) {
        // Dialogs go through the shared controller; hideLoadingDialog and disMissLoadingDialog
        // make the same dismiss call.
        LoadingDialogController.getInstance().showProgressDialog(msg, BaseActivity.this);
    }

    /**
     * 隐藏显示loading方法
     */
    public void hideLoadingDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    protected void addEmptyWithText(ViewGroup rootView) {
        // The empty view is added only to an empty container; otherwise the empty-view fields keep
        // their earlier values, which may be null.
        if (rootView.getChildCount() == 0) {
            // With attachToRoot set to true, inflate returns the container itself, and the lookups
            // below search inside it.
            View view = getLayoutInflater().inflate(
                    R.layout.activity_empty_with_text, rootView, true);
            tv_empty_notice = (TextView) view.findViewById(R.id.tv_empty_notice);
            tv_action_item = (TextView) view.findViewById(R.id.tv_action_item);
            img_empty = (ImageView) view.findViewById(R.id.img_empty);
            img_empty.setBackgroundResource(R.drawable.empty_person);
        }
    }

    protected View buildEmptyViewWithText(){
        // Inflating with a null parent drops the layout params of the layout's root element, and
        // the caller must attach the view.
        View view = getLayoutInflater().inflate(
                R.layout.activity_empty_with_text, null);
        tv_empty_notice = (TextView) view.findViewById(R.id.tv_empty_notice);
        tv_action_item = (TextView) view.findViewById(R.id.tv_action_item);
        img_empty = (ImageView) view.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(R.drawable.empty_person);
        return view;
    }


    public void setBackTitle(int backTitleRes) {
        if (tv_back_title != null) {
            tv_back_title.setText(getString(backTitleRes));
        }
    }

    public void setRightTitle(int rightTitle) {
        if (tv_bar_right_title != null) {
            tv_bar_right_title.setText(getString(rightTitle));
        }
    }

    public void setRightTitle(String rightTitle) {
        if (tv_bar_right_title != null) {
            tv_bar_right_title.setText(rightTitle);
        }
    }

    public void setTitleRes(int titleRes) {
        if (tv_bar_title != null) {
            tv_bar_title.setText(getString(titleRes));
        }
    }

    public void setTitleRes(String titleRes) {
        if (tv_bar_title != null) {
            tv_bar_title.setText(titleRes);
        }
    }

    /**
     * Subclasses that override onClick should call super, or a click on the back title stops going
     * back.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_back_title://返回
                onBackPressed();
                break;
            default:
                break;
        }
    }

    protected void onHideKeyboard() {
    }

    /**
     * @param needFinishLast 是否需要finish当前Activity
     *                       Activity跳转,默认开始进入动画，
     */
    public void intentToActivity(Intent intent, boolean needFinishLast,
                                 boolean needAnim) {
        // The transition override is applied right after startActivity so that it affects this
        // launch, and finishing comes after the start.
        startActivity(intent);
        if (needAnim) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
        if (needFinishLast) {
            finish();
        }
    }

    public void finishActivity() {
        // Leaving through onBackPressed means a registered back listener can cancel it, so this
        // call may not close the activity.
        onBackPressed();
    }

    public void intentToActivityForResult(Intent intent,
                                          boolean needFinishLast, boolean needAnim, int result) {
        // If needFinishLast is true, this activity finishes right away and will not receive
        // onActivityResult for this request code.
        startActivityForResult(intent, result);
        if (needAnim) {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
        if (needFinishLast) {
            finish();
        }
    }

    public void disMissLoadingDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    @Override
    public void onResponseSuccess(final int connectionId, final String response) {
        switch (connectionId) {
            // Connection id 1000 stores the access token and the auth id from the parsed OAuth
            // response.
            case 1000:
                final OAuth oauth = JSON.parseObject(response, OAuth.class);
                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
                preferenceUtil.setAccessToken(oauth.getAccess_token());
                preferenceUtil.setAuthId(oauth.getData().getId());
                break;
            case 4010:
                // Connection id 4010 copies profile fields into preferences. An empty nickname
                // shows a toast, opens profile completion and leaves through finishActivity.
                Passport passport = JSON.parseObject(response,
                        Passport.class);
                if (passport != null) {
                    preferenceUtil = PreferenceUtil.getInstance();
                    preferenceUtil.setNickName(passport.getUserinfo()
                            .getNickname());
                    preferenceUtil.setMobilePhone(passport.getUserinfo()
                            .getMobile());
                    preferenceUtil.setAvatar(passport.getUserinfo()
                            .getAvatar());
                    preferenceUtil.setSignature(passport.getUserinfo().getSignature());
                    if (TextUtils.isEmpty(passport.getUserinfo().getNickname())) {
                        showToast("请先完善个人资料");
                        UiHelper.startProfileCompleteActivity(this);
                        this.finishActivity();
                    }

                }
                break;
            case 2128:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String passport_userInfo = jsonObject.optString("to_userinfo");
                    HttpUserInfoBean to_userInfo = null;
                    if (!TextUtils.isEmpty(passport_userInfo)) {
                        to_userInfo = JSON.parseObject(passport_userInfo, HttpUserInfoBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Connection id 7001 broadcasts a team refresh with the flag set to false.
            case 7001:
                sendBroadcastToRefreshTeam(false);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResponseFail(final String errorCode, final int connectionId, final String msg) {
        // The domain parsing service starts only when the code parses to -2000 and the id is
        // neither 2120 nor 2139. For example, errorCode "-2000" with id 5 starts it, while the
        // same code with id 2120 does not.
        if (connectionId != 2120
                && connectionId != 2139
                && (Utils.str2Int(errorCode) == -2000)) {
            //找不到域名 跳入解析域名界面
            UiHelper.startParseDomainService();
        }
    }

    public void showToast(int res) {
        ToastUtil.showMessage(this, res);
    }

    public void showToast(String str) {
        ToastUtil.showMessage(this, str);
    }

    /**
     * 居中的自定义Toast
     *
     * @param message 显示消息
     */
    public void showCenterToast(String message) {
        // The toast uses a custom view and is centered with no offset, so it shows the message in
        // that view's text field rather than the standard toast layout.
        LayoutInflater inflater = LayoutInflater.from(this);
        View toastRoot = inflater.inflate(R.layout.toast_layout, null);
        TextView chapterNameTV = (TextView) toastRoot
                .findViewById(R.id.chapterName);
        chapterNameTV.setText(message);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    public void backToPrevious() {
        // This goes straight to the framework back handling and skips onBackPressedListener, so
        // callers use it once the listener has been checked.
        super.onBackPressed();
        if (!takeBackAnimation()) {
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
    }

    @Override
    public void onBackPressed() {
        // A null listener, or one that returns false, leads to the default back handling.
        if ((onBackPressedListener == null || !onBackPressedListener.onBackClicked())) {
            backToPrevious();
        }
    }

    /**
     * A String argument resolves to this overload instead of Activity.setTitle(CharSequence), so
     * it changes the bar text and not the window title.
     */
    protected void setTitle(String title) {
        if (tv_bar_title != null) {
            tv_bar_title.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPayingDialog();
        // Unregistering stops event delivery to a destroyed activity and drops EventBus's
        // reference to it.
        EventBus.getDefault().unregister(this);
        if (simpleMessageDialog != null) {
            simpleMessageDialog.dismissDiaLog();
        }
        if (payingDialog != null) {
            payingDialog.dismiss();
            payingDialog = null;
        }
        // The share dialog gets its own onDestroy call to release what it holds.
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }

    }

    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A ShareResumeEvent is posted on every resume, and the analytics resume call here pairs
        // with onPause.
        EventBus.getDefault().post(new ShareResumeEvent());
        MobclickAgent.onResume(this);

        // Both background refreshes are skipped entirely while isESCHome is set.
        if (!PreferenceUtil.getInstance().isESCHome()) {
            checkZoneLocalUpdate();
            updatedOfficialAccount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing the shared loading dialog on detach keeps it from outliving this window.
        disMissLoadingDialog();
    }


    /**
     * 检测本地地区是否更新
     * @return
     */
    private boolean checkZoneLocalUpdate() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        long localUpdateTime = preferenceUtil.getZoneLocalUpdateTime();
        long current = System.currentTimeMillis();

        // Integer division truncates to whole hours. A stamp 5 h 59 min old gives 5, which is more
        // than 4, so the update runs; at 4 h 59 min it gives 4 and nothing happens. A stamp of 0
        // always triggers the update.
        long interval = (current - localUpdateTime) / 1000 / 60 / 60;
        if (interval > 4
                && !TextUtils.isEmpty(preferenceUtil.getShopId())) {
            // The stamp is written before the service starts so that activities resuming meanwhile
            // do not start it again. ZoneCacheExecutor resets the stamp to 0 on a failed request,
            // so the next resume retries.
            MLog.e(TAG,"正在更新地区");
            //更新本地时间，设置最后更新时间
            preferenceUtil.setZoneLocalUpdateTime(current);
            //开启地址更新服务
            UiHelper.startUpdateZoneService();
        }
        // The result is ignored by onResume.
        return false;
    }

    /**
     * 获得公众号
     */
    private void updatedOfficialAccount() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        long officialUpdatedTime = preferenceUtil.getOfficialAccountLocalUpdatedTime();
        long current = System.currentTimeMillis();
        // Works like the zone check but needs more than 24 whole hours and an access token. For
        // example, a stamp 24 h 50 min old gives 24, so nothing is sent yet.
        long interval = (current - officialUpdatedTime) / 1000 / 60 / 60;
        if (interval > 24
                && !TextUtils.isEmpty(preferenceUtil.getAccessToken())) {
            MLog.e(TAG,"正在更新订阅好列表");
            //更新本地时间，设置最后更新时间
            preferenceUtil.setOfficialAccountLocalUpdatedTime(current);
            UiHelper.startRequestOfficialAccountInBackGround(this);
        }

    }

    protected void showNotifyPopView(ViewGroup rootView, View anchorView, String msg, int width) {
        // The popover shows msg in a box of the given width and 50 dp height, with an up arrow
        // that points at anchorView inside rootView.
        View popWindowView = LayoutInflater.from(this).inflate(R.layout.layout_shop_product_activity_popover_view, null);
        TextView pop_msg = (TextView) popWindowView.findViewById(R.id.pop_msg);
        pop_msg.setText(msg);
        popoverView = new PopoverView(this, popWindowView);
        popoverView.DELTA = 1;
        popoverView.setPopoverArrowUpDrawable(R.drawable.icon_shop_popover_up_arrow);
        popoverView.setPopoverBackgroundDrawable(R.drawable.shape_shop_product_popup);
        popoverView.setPadding(0, 0, Utils.dp2px(this, 10), 0);
        popoverView.setContentSizeForViewInPopover(new Point(width,
                Utils.dp2px(this, 50)));
        popoverView.showPopoverFromRectInViewGroup(rootView, PopoverView.getFrameForView(anchorView),
                1, true);
        popoverView.setDelegate(new PopoverView.PopoverViewDelegate() {
            @Override
            public void popoverViewWillShow(PopoverView view) {
            }

            @Override
            public void popoverViewDidShow(PopoverView view) {
                // Once shown, the popover moves up and down by 10 px every 700 ms, reverses
                // direction and repeats until it is removed.
                TranslateAnimation ta = new TranslateAnimation(0, 0, 10, 0);
                ta.setDuration(700);
                ta.setRepeatCount(Animation.INFINITE);
                ta.setRepeatMode(Animation.REVERSE);
                view.startAnimation(ta);
            }

            @Override
            public void popoverViewWillDismiss(PopoverView view) {
            }

            @Override
            public void popoverViewDidDismiss(PopoverView view) {
            }
        });
    }

}
