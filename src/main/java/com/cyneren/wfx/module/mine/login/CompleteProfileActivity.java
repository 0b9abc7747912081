/*
 * Lets a newly signed-in user fill in a profile (avatar, gender, nickname and location), then go
 * on to the main screen. Photos from the camera or gallery arrive through the CameraCore
 * callbacks. Each is previewed at once and uploaded by QiNiuUploadHelper, whose success callback
 * sends the returned URL to the server through the request controller. Gender taps restyle the two
 * buttons and send a change only when the value differs. The nickname is edited in a separate
 * activity whose result returns through onActivityResult, and the finish button will not leave
 * while the nickname is empty.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.dialogplus.DialogPlus;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyBaseInfoAreaEdit;
import com.cyneren.wfx.module.mine.MyChangeNicknameActivity;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人信息
 */
public class CompleteProfileActivity extends BaseActivity implements View.OnClickListener, CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {
    private CameraCore mCameraCore;
    private GalleryHelper mGalleryHelper;
    private DialogPlus mPhotoDialog;
    private RelativeLayout rlIcon;
    private SimpleDraweeView ivCamra;
    private RelativeLayout rlMenBg;
    private RelativeLayout rlWomenBg;
    private RelativeLayout rlLocation;
    private TextView cb_men_value;
    private TextView cb_women_value;
    private TextView tvLocationValue;
    private LinearLayout lv_nick_name;
    private TextView et_nickname;
    /**
     * Request code for the nickname screen; onActivityResult matches it to pick the nickname
     * result out from the other results it also receives.
     */
    public static int REQUEST_CODE_NICKNAME = 3000;

    /**
     * Starts empty, so the finish button stays blocked until a stored or newly edited nickname
     * fills it.
     */
    private String nickName = "";
    MyBaseInfoAreaEdit areaedit = new MyBaseInfoAreaEdit();
    private String passport_id;
    /**
     * Built with this activity as both context and finish listener, so upload results reach
     * onUploadSuccess and onUploadFailed below.
     */
    private QiNiuUploadHelper qiniuUploadHelper = new QiNiuUploadHelper(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The camera helper reports back through this activity's CameraResult methods, and it is
        // also handed to the photo dialog built on the first tap.
        mCameraCore = new YLCameraCore(this, this);
        mGalleryHelper = new GalleryHelper();
        rlIcon = (RelativeLayout) findViewById(R.id.rl_icon);
        ivCamra = (SimpleDraweeView) findViewById(R.id.iv_camra);
        rlMenBg = (RelativeLayout) findViewById(R.id.rl_men_bg);
        rlWomenBg = (RelativeLayout) findViewById(R.id.rl_women_bg);
        rlLocation = (RelativeLayout) findViewById(R.id.rl_location);
        tvLocationValue = (TextView) findViewById(R.id.tv_location_value);
        cb_men_value = (TextView) findViewById(R.id.cb_men_value);
        cb_women_value = (TextView) findViewById(R.id.cb_women_value);
        lv_nick_name = (LinearLayout) findViewById(R.id.lv_nick_name);
        et_nickname = (TextView) findViewById(R.id.et_nickname);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_right_title.setText("完成");

        rlMenBg.setOnClickListener(this);
        rlWomenBg.setOnClickListener(this);
        ivCamra.setOnClickListener(this);
        rlLocation.setOnClickListener(this);
        lv_nick_name.setOnClickListener(this);
        tv_bar_right_title.setOnClickListener(this);

        passport_id = PreferenceUtil.getInstance().getPassport_id();
        // Shows the default image first; setUserIcon below replaces it when an avatar is already
        // stored.
        ivCamra.setImageURI(Uri.parse("res://" + JalvadorApplication.instance.getPackageName() + "/2130838700"));
        // Location editing is delegated to areaedit, which is given the label it should fill.
        areaedit.onCreate(this, tvLocationValue, true);

        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_title.setText("完善个人资料");
        View tv_back = findViewById(R.id.tv_back_title);//隐藏返回按钮
        tv_back.setVisibility(View.INVISIBLE);

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // A stored avatar is shown as-is if it is an http URL, otherwise as a local file; an empty
        // value leaves the default image and the camera button in place.
        setUserIcon(preferenceUtil.getAvatar());
        if (!TextUtils.isEmpty(preferenceUtil.getNickName())) {
            this.nickName = preferenceUtil.getNickName();
            et_nickname.setText(this.nickName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_complete_profile;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_men_bg:
                // The style index and the gender code differ: men use index 0 in switchSelet and
                // code 1, women use index 1 and code 2.
                switchSelet(0);
                changeSex(1);
                break;
            case R.id.rl_women_bg:
                switchSelet(1);
                changeSex(2);
                break;
            case R.id.iv_camra:
                // Built lazily on the first tap and reused on later taps.
                if (mPhotoDialog == null) {
                    mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
                }
                mPhotoDialog.show();
                break;
            case R.id.lv_nick_name://设置昵称
                intent = new Intent(this, MyChangeNicknameActivity.class);
                intent.putExtra("name", nickName);
                intent.putExtra("passport_id", passport_id);
                // The edited name comes back under the key nickname and is read in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_NICKNAME);
                break;
            case R.id.tv_bar_right_title:		//完成设置，进入下一个页面(如果昵称没有填写，提示填写)
                // Only the nickname is required here; gender, avatar and location may stay unset.
                if (TextUtils.isEmpty(nickName)) {
                    showToast("昵称不能为空");
                    break;
                }
                intent = UiHelper.getMainIntent(this);
                startActivity(intent);
                // finish removes this screen, so the main screen is left without it underneath.
                finish();
                handlerBackAnimation();
            default:
                break;
        }
    }

    /**
     * Sends a request only on a real change. gender starts at -1, so a first tap on men sets 1 and
     * sends, a second tap on men sends nothing, and a tap on women then sets 2 and sends again.
     */
    private void changeSex(int value) {
        if (this.gender != value) {
            this.gender = value;
            requestNetDate_sex();
        }
    }

    @Override
    public void onResponseSuccess(int id, String resp) {
        super.onResponseSuccess(id, resp);
        hideLoadingDialog();
    }

    @Override
    public void onResponseFail(String code, int id, String resp) {
        super.onResponseFail(code, id, resp);
        hideLoadingDialog();
        showToast(resp);
    }

    /**
     * -1 means no gender has been chosen yet; changeSex only ever sets 1 or 2.
     */
    int gender = -1;

    void requestNetDate_sex() {
        String id = PreferenceUtil.getInstance().getPassport_id();
        try {
            //1男2女
            JSONObject obj = new JSONObject();
            // The gender is wrapped as a JSON string under data, next to passport_id; the TreeMap
            // keeps the keys in sorted order.
            obj.put("gender", gender);
            Map<String, Object> datamaps = new TreeMap<String, Object>();
            datamaps.put("passport_id", id);
            datamaps.put("data", obj.toString());
            getRequestController().requestNetDate_passport_change_user_info(datamaps, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname result updates both the visible label and the field that the finish button
        // checks.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_NICKNAME) {
            String nickname = data.getStringExtra("nickname");
            et_nickname.setText(nickname);
            this.nickName = nickname;
        }
        // Runs for every result, the nickname one included, so the camera helper sees all of them.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    private void showTakeUserPhoto(String path) {
        // The local file is previewed straight away, while the server URL is saved only later, in
        // onUploadSuccess.
        qiniuUploadHelper.startUpload(path);//上传七牛
        setUserIcon(path);
    }

    private void setUserIcon(String path) {
        if (!TextUtils.isEmpty(path)) {
            String uri = path;
            if (!path.startsWith("http") && !path.startsWith("file://")) {
                uri = "file://" + path;
            }

            ivCamra.setImageURI(Uri.parse(uri));
            findViewById(R.id.btn_camra).setVisibility(View.GONE);//已经设置了照片，隐藏
        }
    }

    /**
     * 上传图片
     *
     * @param logoUrl
     */
    private void requestNetDate_save_logo(final String logoUrl) {
        getRequestController().putUserAvatar(logoUrl);
    }

    /**
     * Resets both buttons to the unselected background and icon, then marks only the chosen one: 0
     * is men, 1 is women, and any other value leaves both unselected.
     */
    private void switchSelet(int item) {
        rlMenBg.setBackgroundResource(R.drawable.info_default);
        rlWomenBg.setBackgroundResource(R.drawable.info_default);
        setLeftDrable(cb_men_value, R.drawable.man);
        rlMenBg.setBackgroundResource(R.drawable.info_default);
        setLeftDrable(cb_women_value, R.drawable.woman);

        switch (item) {
            case 0:
                rlMenBg.setBackgroundResource(R.drawable.info_man_select);
                setLeftDrable(cb_men_value, R.drawable.man_select);
                break;
            case 1:
                rlWomenBg.setBackgroundResource(R.drawable.info_woman_select);
                setLeftDrable(cb_women_value, R.drawable.woman_select);
                break;
            default:
                break;
        }
    }

    private void setLeftDrable(TextView textView, int resId) {
        Resources r = this.getResources();
        Drawable img_off = r.getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's own
        // minimum size.
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        textView.setCompoundDrawables(img_off, null, null, null);
    }

    @Override
    public void onSuccess(String path) {
        showTakeUserPhoto(path);
    }

    @Override
    public void onGetListSuccess(List<String> path) {
        // Only the first picked path is used, and only when Utils.isListNotEmpty accepts the list.
        if (Utils.isListNotEmpty(path)) {
            showTakeUserPhoto(path.get(0));
        }
    }

    @Override
    public void onFail(String msg) {
    }

    @Override
    public void onSinglePhotoSuccess(int position, String filePath) {
    }

    @Override
    public void onUploadSuccess(List<String> result) {//七牛上传成功
        // The dialog stays up until onResponseSuccess or onResponseFail hears back from the avatar
        // save; only the first uploaded URL is sent.
        showLoadingDialog("");
        requestNetDate_save_logo(result.get(0));
    }

    @Override
    public void onUploadFailed() {
    }
}
