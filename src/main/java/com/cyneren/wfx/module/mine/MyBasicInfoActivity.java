/*
 * Shows and edits the current user's profile: avatar, nickname, phone, gender, area, signature and
 * a certification entry. initView works out passport_id and shop_id from the intent or from stored
 * preferences, wires the click handlers, and then starts the amount and passport requests. The
 * passport response fills the views and sets the shared passport field, which the nickname,
 * signature and password handlers need before they act. A new avatar goes from the photo dialog
 * through the camera callbacks to the upload helper; on upload success the URL is saved through
 * the request controller and in preferences. Edits made in child screens come back through
 * onActivityResult, which updates the views and the cached passport.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.MessageController;
import com.cyneren.wfx.module.view.widget.YLCityPicker;

import java.util.List;

import okhttp3.Call;

/**
 * Implements the camera-result and upload-finish callbacks, so picked photos arrive in onSuccess
 * or onGetListSuccess and upload outcomes arrive in onUploadSuccess or onUploadFailed.
 */
public class MyBasicInfoActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {
    MyRequestController requestController;
    /**
     * Null until requestNetDate_passport gets a response, so the nickname, signature and password
     * handlers return early until then.
     */
    Passport passport;
    String passport_id;
    String shop_id;

    /**
     * Lets the anonymous listeners below refer to the activity, since inside them `this` is the
     * listener.
     */
    MyBasicInfoActivity activity = this;
    ImageView iv_logo;

    TextView tv_nickname;
    TextView tv_phone_no;
    RelativeLayout layout_secret;
    RelativeLayout layout_certify;
    RelativeLayout layout_diysign;
    RelativeLayout layout_nickname;

    private DialogPlus mPhotoDialog;
    private GalleryHelper mGalleryHelper;
    private CameraCore mCameraCore;
    private QiNiuUploadHelper mQiNiuUploadHelper;
    private View layout_setting;
    /**
     * Request codes that onActivityResult uses to tell a nickname result from a signature result;
     * 1002 is used separately for the settings screen.
     */
    public static int REQUEST_CODE_NICKNAME = 3000;
    public static int REQUEST_CODE_DIY_SIGN = 3001;

    RelativeLayout layout_sex;
    RelativeLayout layout_area;
    TextView tv_sex;
    TextView tv_area;
    TextView tv_sign;
    private YLCityPicker cityPicker;
    private Address_arrEntity address_arrEntity;

    /**
     * Shared by the sex dialog, requestNetDate_sex and the passport response: the dialog sets it,
     * the request sends it, and the response callback reads it again to pick the label.
     */
    int gender = 0;//0 = 未设置 ,1 = 男，2= 女

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_basic_info;
    }

    @Override
    protected void initView() {
        super.initView();
        mGalleryHelper = new GalleryHelper();
        mCameraCore = new YLCameraCore(this, this);
        mQiNiuUploadHelper = new QiNiuUploadHelper(this, this);

        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("个人信息");
        tv_bar_right_title.setText("");

        //passport_id
        passport_id = getIntent().getStringExtra("passport_id");
        shop_id=getIntent().getStringExtra("shop_id");
        if (passport_id == null) {
            passport_id = PreferenceUtil.getInstance().getPassport_id();
            shop_id=PreferenceUtil.getInstance().getShopId();

        }
        layout_setting = findViewById(R.id.layout_setting);
        // Hidden, so the settings branch in onClick is only reachable if something else makes this
        // row visible.
        layout_setting.setVisibility(View.GONE);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        // Default avatar shown until the passport response loads the real one.
        Glide.with(activity).load(R.drawable.default_avatar).into(iv_logo);

        //个性信息
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_phone_no = (TextView) findViewById(R.id.tv_phone_no);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        // Placeholder signature, replaced by the passport response when it has a non-empty
        // signature.
        tv_sign.setText("这人很懒，还没有填写签名");



        layout_sex = (RelativeLayout) findViewById(R.id.layout_sex);
        layout_area = (RelativeLayout) findViewById(R.id.layout_area);
        layout_diysign = (RelativeLayout) findViewById(R.id.layout_diy_sign);


        //设置弹出窗口的背景遮罩占满屏幕（除状态栏外）

        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,JalvadorApplication.mHeight-Utils.getStatusBarHeight(this));
        findViewById(R.id.v_cover).setLayoutParams(params);


        // areaedit is usable here because field initializers run when the activity is constructed,
        // before initView.
        areaedit.onCreate(activity,tv_area,true);

        layout_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh bottom-anchored, screen-wide dialog on each click, so it is not
                // reused.
                final Dialog dialog = new Dialog(activity, R.style.index_detail_more);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
                window.setWindowAnimations(R.style.dialog_anim);  //添加动画
                dialog.setContentView(R.layout.activity_info_sex_dialog); //设置布局文件
                WindowManager.LayoutParams params = window.getAttributes(); //获取window属性
                params.width = com.cyneren.wfx.comm.commomUtil.Utils.getScreenSize(activity)[0]; //dialog宽度设置为屏幕宽度

                LinearLayout layout_boy = (LinearLayout) dialog.findViewById(R.id.layout_boy);
                LinearLayout layout_girl = (LinearLayout) dialog.findViewById(R.id.layout_girl);
                LinearLayout layout_cancel = (LinearLayout) dialog.findViewById(R.id.layout_cancel);

                layout_boy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // gender is set before the request because requestNetDate_sex reads the
                        // field both to send it and to choose the label.
                        gender = 1;
                        requestNetDate_sex();
                        dialog.dismiss();
                    }
                });
                layout_girl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gender = 2;
                        requestNetDate_sex();
                        dialog.dismiss();
                    }
                });
                layout_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();//显示对话框

            }
        });

        layout_diysign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The signature screen needs the current signature and the passport id, and both
                // come from the loaded passport.
                if (passport == null) {
                    return;
                }
                Intent i = new Intent(activity, MyChangeDIYSignActivity.class);
                i.putExtra("sign", passport.getUserinfo().getSignature());
                i.putExtra("passport_id", passport.getPassport_id());

                startActivityForResult(i, REQUEST_CODE_DIY_SIGN);

            }
        });
        layout_nickname = (RelativeLayout) findViewById(R.id.layout_nickname);
        layout_secret = (RelativeLayout) findViewById(R.id.layout_secret);
        layout_certify = (RelativeLayout) findViewById(R.id.layout_certify);

        layout_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passport == null) {
                    return;
                }
                Intent i = new Intent(activity, MyChangeNicknameActivity.class);
                i.putExtra("name", passport.getUserinfo().getNickname());
                i.putExtra("passport_id", passport.getPassport_id());
                startActivityForResult(i, REQUEST_CODE_NICKNAME);
            }
        });
        layout_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passport == null) {
                    return;
                }
                Intent i = new Intent(activity, MyChangePasswordActivity.class);
                i.putExtra("passport_id", passport.getPassport_id());
                startActivity(i);
            }
        });
        layout_certify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other rows, this one opens without checking that the passport has
                // loaded.
                Intent i = new Intent(activity, MyCertifyInfoActivity.class);
                startActivity(i);
            }
        });


        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo dialog is built once, on the first tap, and reused after that.
                if (mPhotoDialog == null) {
                    mPhotoDialog = mGalleryHelper.getPhotoDialog(MyBasicInfoActivity.this, mCameraCore);
                }
                mPhotoDialog.show();
            }
        });
        requestController = new MyRequestController(this);

        // Shows or hides the certify row from the cached auth value first; the amount response
        // then refreshes it. layout_certify must already be found at this point.
        showAuthor();
        requestNetDate_amount();
        // Both requests show the loading dialog in onBefore and dismiss it when they respond or
        // fail.
        requestNetDate_passport();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_setting:

                Intent i = new Intent(activity, MySettingActivity.class);
                // Code 1002 ties this to onActivityResult: if settings returns RESULT_OK, this
                // screen closes too.
                startActivityForResult(i, 1002);

                break;
        }

    }

    //接受回调消息，用于跳转
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {//全部退出
            finish();

        } else {

            // A nickname result updates the view, the stored preference and the cached passport if
            // it has loaded; a signature result updates only the view and the passport.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE_NICKNAME) {
                    String name = data.getStringExtra("nickname");
                    tv_nickname.setText(name);
                    PreferenceUtil.getInstance().setNickName(name);
                    if (passport != null) {
                        passport.getUserinfo().setNickname(name);
                    }

                } else if (requestCode == REQUEST_CODE_DIY_SIGN) {
                    String sign = data.getStringExtra("sign");
                    tv_sign.setText(sign);
                    if (passport != null) {
                        passport.getUserinfo().setSignature(sign);
                    }

                }
            }
            // Every result except the settings OK case is passed to the camera core, including
            // cancelled ones and the nickname and signature codes, so photo picks and captures
            // come back through here.
            mCameraCore.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(String path) {
        // Shows the local image at once, then uploads it; the saved avatar URL is only set on
        // upload success.
        Glide.with(activity).load(path).into(iv_logo);
        mQiNiuUploadHelper.startUpload(path);
    }

    @Override
    public void onGetListSuccess(List<String> items) {
        // Only the first picked path is used; an empty list would throw IndexOutOfBoundsException.
        onSuccess(items.get(0));
    }

    @Override
    public void onFail(String error) {

    }

    @Override
    public void onSinglePhotoSuccess(int position, String url) {

    }
    //头像上传成功
    @Override
    public void onUploadSuccess(List<String> result) {
        // The first upload result is taken as the avatar URI and sent to the server, stored in
        // preferences and pushed to the message module.
        String uri = result.get(0);
        requestNetDate_save_logo(uri);

        PreferenceUtil.getInstance().setAvatar(uri);
        MessageController.refreshUserAvatar(uri);
    }

    @Override
    public void onUploadFailed() {

    }

    /**
     * Sends a MemberInfo with only gender set. The label changes only after a successful response;
     * on error a toast shows the exception message and the label keeps its old text.
     */
    private void requestNetDate_sex() {
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.gender = gender;
        NetworkRepository.requestChangeUserInfo(passport_id, memberInfo, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(activity, "修改失败：" + e.getMessage());

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();

                // 0 shows as unset, 1 as male, and any other value as female.
                if (gender == 0) {
                    tv_sex.setText("未设置");
                } else if (gender == 1) {
                    tv_sex.setText("男");
                } else {
                    tv_sex.setText("女");
                }
            }
        });
    }

    void requestNetDate_save_logo(String uri) {
        // Goes through the base class's request controller, whose results arrive in
        // onResponseSuccess or onResponseFail below.
        getRequestController().putUserAvatar(uri);
    }


    @Override
    public void onResponseSuccess(int connectionId, String response) {
        // Both controller callbacks dismiss the loading dialog, whatever the connectionId.
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDialog();
    }


    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        disMissLoadingDialog();

    }

    //数量账户 AMOUNT Account
    private void requestNetDate_amount() {
        // Asks for the amount account of shop_id with type "shop"; only the auth flag is used from
        // it.
        NetworkRepository.requestAmount(shop_id, "shop", new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();

                Account account = JSON.parseObject(response, Account.class);

                // The authenticated flag is stored in preferences before showAuthor runs, because
                // showAuthor reads it back from there rather than from the response.
                String auth = account.getAuth_info().getAuthenticated();
                PreferenceUtil.getInstance().setAuth(auth);
                showAuthor();
            }
        });

    }

    private void showAuthor() {
        // Exactly "0" hides the certify row; any other stored value shows it.
        if (PreferenceUtil.getInstance().getAuth().equals("0")) {
            layout_certify.setVisibility(View.GONE);
        } else {
            layout_certify.setVisibility(View.VISIBLE);
        }
    }

    void requestNetDate_passport() {
        NetworkRepository.requestPassport(passport_id, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();

                // The parsed Passport becomes the shared state that the click handlers and
                // onActivityResult depend on.
                passport = JSON.parseObject(response, Passport.class);

                tv_nickname.setText(passport.getUserinfo().getNickname());
                tv_phone_no.setText(passport.getUserinfo().getMobile());
                // The avatar URL is passed through qiniuUrlProcess only for display; the
                // unprocessed URL is what goes into preferences below.
                Glide.with(activity).load(Utils.qiniuUrlProcess(passport.getUserinfo().getAvatar())).into(iv_logo);
                gender = passport.getUserinfo().getGender();
                String area = passport.getUserinfo().getLocation();
                String sign = passport.getUserinfo().getSignature();
                // Uses the same 0, 1, other mapping as requestNetDate_sex.
                if (gender == 0) {
                    tv_sex.setText("未设置");
                } else if (gender == 1) {
                    tv_sex.setText("男");
                } else {
                    tv_sex.setText("女");
                }
                tv_area.setText(area);
                // An empty or null signature falls back to the same placeholder that initView
                // sets.
                if (TextUtils.isEmpty(sign)) {
                    tv_sign.setText("这人很懒，还没有填写签名");
                } else {
                    tv_sign.setText(sign);
                }
                PreferenceUtil.getInstance().setAvatar(passport.getUserinfo().getAvatar());
                PreferenceUtil.getInstance().setNickName(passport.getUserinfo().getNickname());



            }
        });
    }


    /**
     * Created with the activity so that initView can call onCreate on it with the area view.
     */
    MyBaseInfoAreaEdit areaedit = new MyBaseInfoAreaEdit();


}
