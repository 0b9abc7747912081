/*
 * Login screen for phone-and-password and WeChat sign-in. It forwards login actions to a
 * LoginContract presenter and turns the presenter's callbacks into screen changes and toasts.
 * preInit sets up the presenter and the WeChat API before initView wires the listeners. initView
 * then either logs in at once from launch extras or calls the presenter's start. On success it
 * opens the main or profile-completion screen and finishes itself, and the presenter is destroyed
 * along with the activity.
 */
package com.cyneren.wfx.module.mine.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.SwitchoverEnvironmentActivity;
import com.cyneren.wfx.module.mine.login.forget_psd.ForgetPasswordFirst;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;
import com.cyneren.wfx.module.view.widget.LeeToolsClearEditText;

public class MobileLoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {
    @ViewInject(R.id.btnLogin)
    private TextView btnLogin;
    @ViewInject(R.id.btn_forgetPwd)
    private TextView btn_forgetPwd;
    private TextView btn_register;
    /**
     * Built in initWxApi and handed to the presenter through getWXAPI.
     */
    private IWXAPI wxApi;
    private ViewGroup wei_chat_login;
    private TextView tv_wechat_login;
    private ImageView iv_logon;
    private TextView btn_switch_environment;
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.editText_mobile)
    private LeeToolsClearEditText editText_mobile;
    @ViewInject(R.id.editText_password)
    private LeeToolsClearEditText editText_password;
    /**
     * Created in preInit as a LoginActivityPresenter. Every lifecycle and login callback below
     * goes through it, so it must exist before initWxApi and initView run.
     */
    private LoginContract.LoginPrestener mPresenter;

    @Override
    protected void preInit() {
        super.preInit();
        // The presenter is created before initWxApi because the WeChat response handler registered
        // there calls mPresenter.
        mPresenter = new LoginActivityPresenter(this);
        initWxApi();
        PreferenceUtil.getInstance().setEscHome(true);
    }

    /**
     * Registers the app with the WeChat SDK and passes the launching intent to it, so any WeChat
     * response carried by that intent reaches the presenter. Requests are ignored.
     */
    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, JalvaDorConstant.getWEIXIN_APPID(false), true);
        wxApi.registerApp(JalvaDorConstant.getWEIXIN_APPID(false));
        wxApi.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                mPresenter.onWxApiResp(baseResp);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        btn_register = (TextView) findViewById(R.id.btn_register);
        wei_chat_login = (ViewGroup) findViewById(R.id.wei_chat_login);
        tv_wechat_login = (TextView) findViewById(R.id.tv_wechat_login);
        btn_switch_environment = (TextView) findViewById(R.id.btn_switch_environment);
        iv_logon = (ImageView) findViewById(R.id.logo);
        btnLogin.setOnClickListener(this);
        tv_back_title.setOnClickListener(this);
        btn_forgetPwd.setOnClickListener(this);
        tv_bar_title.setText("登录");
        // Prefills the phone field with the phone saved after the last mobile login. The launch
        // extras below can overwrite it.
        editText_mobile.setText(PreferenceUtil.getInstance().getLoginPhone());
        // The environment switch button is made visible only when dynamic environments are
        // enabled. Otherwise it keeps its layout visibility, though its click listener is set
        // either way.
        if (JalvaDorConstant.IS_DYNAMIC_ENVIRONMENTAL) {
            btn_switch_environment.setVisibility(View.VISIBLE);
        }
        btn_switch_environment.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_wechat_login.setOnClickListener(this);
        // Off the YL platform the WeChat login block is removed, while the logo is only made
        // INVISIBLE, so it still takes up its space in the layout.
        if (!JalvaDorConstant.isYLPlatform()) {
            wei_chat_login.setVisibility(View.GONE);
            iv_logon.setVisibility(View.INVISIBLE);
        }
        if (isUseLogoImage()) {
            btn_register.setVisibility(View.GONE);
            iv_logon.setVisibility(View.VISIBLE);
            iv_logon.setImageResource(R.mipmap.ent_login_logo);
        }
        // When the launch intent carries both a mobile and a password, the fields are filled and a
        // mobile login starts at once instead of the presenter's start. For example, an intent
        // with only a mobile extra falls through to start().
        Intent intent = getIntent();
        String password = intent.getStringExtra("password");
        String mobile = intent.getStringExtra("mobile");
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(mobile)) {
            editText_mobile.setText(mobile);
            editText_password.setText(password);
            mPresenter.loginByMobile(mobile, password);
        } else {
            mPresenter.start();
        }
        // Runs last, so it overrides any earlier register-button visibility: open_reg 1 shows the
        // button, and 0 or any other value hides it.
        int open_reg = PreferenceUtil.getInstance().getOpen_reg();
        btn_register.setVisibility(open_reg == 1 ? View.VISIBLE : View.GONE);
    }

    private boolean isUseLogoImage() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onActivityResume();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_mobile_login;
    }

    /**
     * Routes clicks by view id. Login and WeChat go to the presenter, while the other ids open a
     * screen or close this one.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register: {
                intentToActivity(new Intent(this, RegisterActivity.class), false, true);
                break;
            }
            case R.id.btn_forgetPwd:
                Intent forgetPwdIntent = new Intent(this, ForgetPasswordFirst.class);
                startActivity(forgetPwdIntent);
                break;
            case R.id.btnLogin:
                // Passes the raw field text, empty strings included. The field checks are offered
                // separately through checkInfo on the view contract.
                mPresenter.loginByMobile(editText_mobile.getText().toString(), editText_password.getText().toString());
                break;
            case R.id.tv_wechat_login:
                mPresenter.loginByWeChat();
                break;
            case R.id.btn_switch_environment:
                Intent intent = new Intent(this, SwitchoverEnvironmentActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_back_title:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Presenter teardown happens before the base activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean checkInfo() {
        boolean result = false;
        if (TextUtils.isEmpty(editText_mobile.getText().toString())) {
            ToastUtil.showMessage(this, "请填写手机号码");
        } else if (TextUtils.isEmpty(editText_password.getText().toString())) {
            ToastUtil.showMessage(this, "请填写密码");
        } else if (!ValidateUtil.isMobile(editText_mobile.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void startPreReresh(boolean isOnlyContact, int flag) {
        UiHelper.startPreRefresh(false, flag);
    }

    @Override
    public void startImService() {
        UiHelper.startImService(this);
    }

    @Override
    public void startUpdateTime() {
        UiHelper.startUpdateTime();
    }

    @Override
    public void loginFailed() {
        ToastUtil.showMessage(this, "登录失败");
    }

    @Override
    public void loginFailed(String errorCode) {
        // Only the code 0040312 gets the wrong-credentials message; any other code shows the
        // generic login failure.
        if (errorCode.equals("0040312")) {
            ToastUtil.showMessage(this, "用户名或密码错误");
        } else {
            ToastUtil.showMessage(this, "登录失败");
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    @Override
    public void dismissLoadingDialog() {
        disMissLoadingDialog();
    }

    /**
     * Opens the main screen, or the profile-completion screen when isNeedChooseLike is set.
     * setFlags replaces any flags the main intent already had with FLAG_ACTIVITY_CLEAR_TOP. After
     * reporting RESULT_OK and finishing, it also finishes the first entry in DataSource's
     * last-activities list when that entry exists.
     */
    @Override
    public void loginMobileSuccess(boolean isNeedChooseLike) {
        Intent intent = UiHelper.getMainIntent(this);
        if (isNeedChooseLike) {
            intent = new Intent(this, CompleteProfileActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
        handlerBackAnimation();
        if (DataSource.getLastActivities().size() > 0 && DataSource.getLastActivities().get(0) != null) {
            ((Activity) DataSource.getLastActivities().get(0)).finish();
        }
    }

    @Override
    public IWXAPI getWXAPI() {
        return wxApi;
    }

    @Override
    public void toBindPhoneActivity(String nickName, String img_url, String open_id) {
        // Hands the WeChat nickname, image URL and open id to the phone-binding screen, then
        // closes the login screen.
        UiHelper.startBindPhoneActivity(this, nickName, img_url, open_id);
        finish();
    }

    @Override
    public void loginWXSuccess() {
        // Unlike mobile success, WeChat success always goes to the main screen and sets no result.
        Intent intent = UiHelper.getMainIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        handlerBackAnimation();
    }

    @Override
    public Context getContext() {
        return MobileLoginActivity.this;
    }

    @Override
    public void setPresenter(LoginContract.LoginPrestener presenter) {

    }
}
