/*
 * Drives the startup screen: it finds the server address, fetches version info, then runs domain
 * parsing, a zone-data download and an automatic re-login before sending the user to the guide,
 * login or main screen. onCreate either looks up the domain first, when no version URL is stored,
 * or calls requestVersionInfo directly. The version response is handed to AppInfo and
 * UpdateManager together with the shared handler; a handler message with what 1 starts
 * checkAndSkipNextStep. From there the event-bus events ParseDomainEvent, StartParseZoneEvent and
 * UpdateZoneEvent move the flow through checkZoneUpdate and refreshToken, while delayed runnables
 * show waiting toasts. The login presenters report back through the LoginContract.View callbacks,
 * and those callbacks end in startEnterAnimation.
 */
package com.cyneren.wfx.module.view.splash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.jalvador.comm.Utils;
import com.jalvador.event.ParseDomainEvent;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.StartParseZoneEvent;
import com.cyneren.wfx.comm.event.UpdateZoneEvent;
import com.cyneren.wfx.comm.update.AppInfo;
import com.cyneren.wfx.comm.update.UpdateManager;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginPresenter;
import com.cyneren.wfx.module.mine.login.WeChatLoginPresenter;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;
import com.cyneren.wfx.module.view.splash.guide.GuideActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * Implements LoginContract.View so that the mobile and WeChat login presenters can report the
 * result of the silent re-login back to this screen.
 */
public class SplashActivity extends BaseActivity implements LoginContract.View {

    /**
     * Intent extra key under which toMainActivity passes a rewritten deep-link URL to the main
     * screen.
     */
    public static final String KEY_START_URL = "key_start_url";

    private ImageView center_pos, loading_item;
    private RelativeLayout rl_enter_process;
    private SimpleDraweeView startImage;

    private MobileLoginPresenter mobileLoginPresenter;
    private WeChatLoginPresenter weChatLoginPresenter;
    private UpdateManager updateManager;
    /**
     * Counts domain lookups retried after version-request timeouts; it starts at 0, so only one
     * retry happens before a timeout sends the user straight into the app.
     */
    private int retryParseDomainCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtil.getInstance().setEscHome(true);
        mobileLoginPresenter = new MobileLoginPresenter(this);
        weChatLoginPresenter = new WeChatLoginPresenter(this);
        // When the stored update flag differs from the running version name, for example right
        // after an upgrade, stored login info is cleared so refreshToken does not re-use old
        // credentials.
        if (!Utils.getVersionName(this).equals(PreferenceUtil.getInstance().getUpdateFlag())) {
            PreferenceUtil.getInstance().cleanLoginInfo();
        }
        center_pos = (ImageView) findViewById(R.id.center_pos);
        loading_item = (ImageView) findViewById(R.id.loading_item);
        rl_enter_process = (RelativeLayout) findViewById(R.id.rl_enter_process);
        startImage = (SimpleDraweeView) findViewById(R.id.startImage);
        if (TextUtils.isEmpty(DataSource.getIp_version_url())) {
            String url = ServerUrl.getDomainVersionUrl();
            url = url.replace("https://", "");
            requestDomain(url);
            PreferenceUtil.getInstance().cleanLoginInfo();
        } else {
            requestVersionInfo();
        }
        // Asks for storage permissions one by one; the results are ignored, so startup never waits
        // on the user's answer.
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        rxPermissions.requestEach("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                    }
                });

    }

    /**
     * Both outcomes continue to requestVersionInfo; only a successful response stores the body as
     * the version URL used on later launches.
     */
    private void requestDomain(String url) {
        NetworkRepository.requestParseDomain(url, new CallBack<String>() {
            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                return response.responseStr;
            }

            @Override
            public void onError(Call call, Exception e) {
                requestVersionInfo();
            }

            @Override
            public void onResponse(String response) {
                DataSource.setIp_version_url(response);
                requestVersionInfo();
            }
        });
    }

    /**
     * Sends the current version name. Errors are sorted by the text of the exception message, and
     * every error clears stored login info.
     */
    private void requestVersionInfo() {
        NetworkRepository.getVersionInfo(com.cyneren.wfx.comm.Utils.getVersionName(this), new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                PreferenceUtil.getInstance().cleanLoginInfo();
                // Worked case: on the first timeout with a stored URL, the URL is cleared, the
                // count goes from 0 to 1 and the domain is looked up again; a second such timeout
                // finds the count at 1 and enters the app without retrying.
                if (e.getMessage().contains("timeout") && !TextUtils.isEmpty(DataSource.getIp_version_url())) {
                    DataSource.setIp_version_url("");

                    if (retryParseDomainCount == 1) {
                        startEnterAnimation();
                    } else {
                        retryParseDomainCount++;
                        showToast("似乎出了些问题, 正在重新连接中");
                        String url = ServerUrl.getDomainVersionUrl();
                        url = url.replace("https://", "");
                        requestDomain(url);
                    }
                } else if (e.getMessage().contains("Failed to connect")) {
                    showErrorDialog(JalvadorApplication.getInstance().getString(R.string.common_network_unavaiable));
                } else {
                    showErrorDialog("服务器出了点问题，请稍后再试");
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                //check update
                AppInfo appInfo = new AppInfo(response, handler);
                if (appInfo.setAppInfo()) {
                    updateManager = new UpdateManager(SplashActivity.this, response, handler);
                    updateManager.check();//检查更新
                    if (startImage != null) {//启动卡片
                        String startImg = PreferenceUtil.getInstance().getStartImgUrl();
                        if (!TextUtils.isEmpty(startImg)) {
                            MLog.e("启动图片地址：", startImg);
                            // The stored start image URL is sized to the screen width and height
                            // before loading.
                            startImage.setImageURI(com.cyneren.wfx.comm.Utils.qiniuUrlProcess(startImg, JalvadorApplication.mWidth, JalvadorApplication.mHeight));
                        }
                    }
                }
            }
        });
    }


    /**
     * The dialog cannot be cancelled, so its exit button is the only way out, and that button
     * finishes the splash.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        });

        Dialog noticeDialog = builder.create();
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    @Subscribe
    public void onEventMainThread(ParseDomainEvent parseDomainEvent) {
        // A failed domain parse only shows a toast; the zone check runs whatever the result.
        if (!parseDomainEvent.success) {
            showToast("亲，服务器地址解析出现了一点小小的问题了呢");
        }
        checkZoneUpdate();
    }


    @Override
    protected void applicationBroughtToBackGround() {
        super.applicationBroughtToBackGround();
    }

    /**
     * A last-update time of 0 means zone data has never been fetched, so the update service starts
     * and a 9-second reminder is scheduled; otherwise the flow skips straight to re-login.
     */
    private void checkZoneUpdate() {
        if (PreferenceUtil.getInstance().getZoneLastUpdateTime() == 0) {
            handleDeployedNotifyGetZoneInfoRunnable();
            UiHelper.startUpdateZoneService();
        } else {
            //返回主界面
            refreshToken();
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateZoneEvent updateZoneEvent) {
        // Zone update finished: the repeating parse reminder is cancelled, a failure only shows a
        // toast, and the flow continues to re-login either way.
        handler.removeCallbacks(obserParseZoneRunnable);
        if (!updateZoneEvent.isUpdateSuccess) {
            showToast("配置更新失败");
        }
        refreshToken();
    }

    @Subscribe
    public void onEventMainThread(StartParseZoneEvent startParseZoneEvent) {
        // The download phase is over, so its reminder is removed, and message 3 schedules the
        // parse reminder through the handler.
        handler.removeCallbacks(obserDownloadZoneRunnable);
        Message message = new Message();
        message.obj = startParseZoneEvent;
        message.what = 3;
        handler.sendMessage(message);
    }

    /**
     * Message codes: 1 runs the next startup step, 2 finishes with a slide animation, 3 schedules
     * the parse reminder, and any other code hides the loading dialog. It returns true so each
     * message counts as handled.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    checkAndSkipNextStep();
                    break;
                case 2:
                    overridePendingTransition(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right);
                    finish();
                    break;
                case 3:
                    handleDeployedNotifyParseZoneRunnable();
                    break;
                default:
                    hideLoadingDialog();
                    break;
            }
            return true;
        }
    });
    /**
     * Re-schedules itself after every toast, so the message repeats every 8 seconds until
     * UpdateZoneEvent or onDetachedFromWindow removes it.
     */
    Runnable obserParseZoneRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showMessage(JalvadorApplication.getInstance(),"地区信息下载成功，正在努力解析中..");
            handleDeployedNotifyParseZoneRunnable();
        }
    };
    /**
     * Repeats every 9 seconds in the same way until StartParseZoneEvent removes it.
     */
    Runnable obserDownloadZoneRunnable = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showMessage(JalvadorApplication.getInstance(),"正在努力地更新地区信息中，请稍作等候..");
            handleDeployedNotifyGetZoneInfoRunnable();
        }
    };

    private void handleDeployedNotifyParseZoneRunnable() {
        handler.postDelayed(obserParseZoneRunnable, 8000);
    }

    private void handleDeployedNotifyGetZoneInfoRunnable() {
        handler.postDelayed(obserDownloadZoneRunnable, 9000);
    }

    /**
     * An empty domain starts the parse service, whose result comes back as ParseDomainEvent; a
     * known domain goes directly to the zone check.
     */
    public void checkAndSkipNextStep() {
        if (TextUtils.isEmpty(DataSource.getDomain())) {
            UiHelper.startParseDomainService();
        } else {
            checkZoneUpdate();
        }
    }

    /**
     * A stored phone and password take priority over a stored WeChat openid and unionid. With
     * neither, login info is cleared and the app is entered at once. Presenter results arrive
     * through loginMobileSuccess, loginWXSuccess or loginFailed.
     */
    private void refreshToken() {
        //重新自动刷新登陆状态
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        String mobilePhone = preferenceUtil.getLoginPhone();
        if (!TextUtils.isEmpty(mobilePhone) && !TextUtils.isEmpty(preferenceUtil.getPassword())) {
            mobileLoginPresenter.setPwd(preferenceUtil.getPassword())
                    .setName(mobilePhone)
                    .startLogin();
        } else if (!TextUtils.isEmpty(preferenceUtil.getUnionid()) && !TextUtils.isEmpty(preferenceUtil.getOpenid())) {
            weChatLoginPresenter.reLogin(preferenceUtil.getOpenid(), preferenceUtil.getUnionid());
        } else {
            preferenceUtil.cleanLoginInfo();
            startEnterAnimation();//进入应用主界面
        }
    }


    private enum SPLASHTYPE {
        YL,
        COMMON;
    }

    private void setSplashView() {
        startImage.setImageResource(R.drawable.app_logo);
    }

    private boolean isLogin() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        if (preferenceUtil.isLogin()) {
            return true;
        }
        return false;
    }

    public void startEnterAnimation() {
        startActivity();
    }

    /**
     * Routing is posted with no delay, so it runs as a later handler message instead of inside the
     * calling callback.
     */
    private void startActivity() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent browsComingIntent = getIntent();
                String scheme = browsComingIntent.getScheme();
                Uri uri = browsComingIntent.getData();
                // Deep links with this scheme need a login first; a link whose passport_id does
                // not match the stored one opens a dialog where "是" goes to login and "否" opens
                // the main screen without the link.
                if ("ylweifenxiao".equals(scheme)) {
                    if (!isLogin()) {
                        toLoginActivity();
                        return;
                    }
                    if (uri != null) {
                        String url = uri.toString();
                        String passport_id = BaseWebViewProcess.getParamByKey
                                ("passport_id", url);
                        // isSameUser returns false for an empty passport_id, so a link without
                        // that parameter also raises the switch-account dialog.
                        if (!isSameUser(passport_id)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder
                                    (SplashActivity.this);
                            builder.setTitle("您申请加入团队的账号与当前登录账号不一致,是否切换账号?");
                            builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    toLoginActivity();
                                }
                            });
                            builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    toMainActivity(null);
                                }
                            });
                            builder.create().show();
                            return;
                        } else {
                            if (url.startsWith("ylweifenxiao")) {
                                url = url.replace("ylweifenxiao://", "ylwfx:");
                                toMainActivity(url);
                                return;
                            }
                        }
                    }
                }
                // Reached for ordinary launches and for deep links that have no data or that
                // matched but did not start with the scheme.
                if (isLogin()) {
                    toMainActivity(null);
                } else {
                    toLoginActivity();
                }
                finish();
            }
        }, 0);
    }

    private void toMainActivity(String key) {
        // The guide screen takes priority over the main screen on its first eligible launch.
        if (!toGuideActivity()) {
            Intent intent = UiHelper.getMainIntent(this);
            // Clearing the task leaves the main screen as the only activity in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (!TextUtils.isEmpty(key)) {
                intent.putExtra(SplashActivity.KEY_START_URL, key);
            }
            String action_parameter = getIntent().getStringExtra("action_params");
            String action_type = getIntent().getStringExtra("action_type");
            // Launches that carry notification extras are sent to WebViewProcessHelper instead of
            // the plain main intent, and the notification is cancelled first.
            if (TextUtils.isEmpty(action_parameter) && TextUtils.isEmpty(action_type)) {
                startActivity(intent);
            } else {
                cancelNotification();
                WebViewProcessHelper.processUrl(this, action_type, action_parameter);
            }
            overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);
            finish();
        }
    }

    private void toLoginActivity() {
        if (!toGuideActivity()) {
            Intent intent = new Intent(this, MobileLoginActivity.class);
            // CLEAR_TOP removes any activities above an existing login screen instead of stacking
            // a new copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private boolean toGuideActivity() {
        // The not-first flag is saved before the guide starts, so the guide is shown only once and
        // only on the YL platform.
        if (!PreferenceUtil.getInstance().getGuideIsNotFIRST() && JalvaDorConstant.isYLPlatform()) {
            PreferenceUtil.getInstance().setGuideIsNotFIRST(true);
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    private boolean isSameUser(String key) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // Matches only a non-empty key that equals the stored passport id.
        if (!TextUtils.isEmpty(key) && key.equals(preferenceUtil.getPassport_id())) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        mobileLoginPresenter.onDestroy();
        weChatLoginPresenter.onDestroy();
        // updateManager exists only after a version response that AppInfo accepted, hence the null
        // check.
        if (updateManager != null) {
            updateManager.onDestroy();
        }
        MLog.e(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending message and runnable, including the repeating reminders and the
        // posted routing, so none of them runs after the window is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the user cannot leave the splash while startup is running.
        if (event.getKeyCode() == event.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean checkInfo() {
        // Always true, so the presenters run the login without first checking any input on this
        // screen.
        return true;
    }

    @Override
    public void startPreReresh(boolean isOnlyContact, int flag) {
        UiHelper.startPreRefresh(isOnlyContact, flag);
        MLog.e(TAG, "startPreReresh");
    }

    @Override
    public void startImService() {
        UiHelper.startImService(this);
        MLog.e(TAG, "startImService");
    }

    @Override
    public void startUpdateTime() {
        UiHelper.startUpdateTime();
        MLog.e(TAG, "startImService");
    }

    @Override
    public void loginFailed() {
        PreferenceUtil.getInstance().cleanLoginInfo();
        startEnterAnimation();//进入应用主界面
    }

    @Override
    public void loginFailed(String errorCode) {
        // The error code is ignored; every failure takes the same path.
        loginFailed();
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void loginMobileSuccess(boolean isNeedChooseLike) {
        startEnterAnimation();
    }

    @Override
    public IWXAPI getWXAPI() {
        return null;
    }

    @Override
    public void toBindPhoneActivity(String nickName, String img_url, String open_id) {
        // Passes the WeChat profile data to the bind-phone screen when a presenter asks for a
        // phone to be bound.
        UiHelper.startBindPhoneActivity(this, nickName, img_url, open_id);
    }

    @Override
    public void loginWXSuccess() {
        startEnterAnimation();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(LoginContract.LoginPrestener presenter) {

    }
}
