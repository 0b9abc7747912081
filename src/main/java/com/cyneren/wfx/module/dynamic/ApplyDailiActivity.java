/*
 * Lets the user apply to become an agent of one supplier. The screen shows the supplier header
 * from the "data" extra, sends an SMS verification code to the stored phone number and submits
 * name, reason, phone and code through ShopProductController. A code request goes out as soon as
 * the activity is created, and every request locks the code button behind a 59-second countdown
 * that unlocks it. Results return through onResponseSuccess and onResponseFail keyed by connection
 * id: 1003 confirms the code was sent, and 5017 confirms the application and closes with
 * RESULT_OK.
 */
package com.cyneren.wfx.module.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

public class ApplyDailiActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView shop_title;
	@ViewInject(R.id.img_b)
	private CircleImageView img_b;
	@ViewInject(R.id.img_bg)
	private ImageView img_bg;
	@ViewInject(R.id.edit_name)
	private EditText edit_name;
	@ViewInject(R.id.edit_reason)
	private EditText edit_reason;
	@ViewInject(R.id.edit_code)
	private EditText code_edit;
	@ViewInject(R.id.btn_getcode)
	private Button code_btn;
	@ViewInject(R.id.txt_phone)
	private TextView txt_phone;
	@ViewInject(R.id.btn_submit)
	private Button submit_btn;
	@ViewInject(R.id.tv_bar_title)
	private TextView tv_bar_title;
	@ViewInject(R.id.tv_bar_right_title)
	private TextView tv_bar_right_title;
	private RequestController controller;
	private ShopProductController d_controller;
	private myCountDown countDown ;
	private String supplier_id;
	/**
	 * Reset to "" below when the intent has no "source" extra, so the apply request never receives
	 * null here.
	 */
	private String source = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_bar_title.setText("申请代理商");
		tv_bar_right_title.setText("确定");
		controller = new RequestController(this);
		d_controller = new ShopProductController(this);
		txt_phone.setText(PreferenceUtil.getInstance().getMobilePhone());
		supplier_id = getIntent().getStringExtra("supplier_id");
		source = getIntent().getStringExtra("source");
		if(source == null){
			source = "";
		}
		// The button is locked, greyed and labelled before the request is sent, the same sequence
		// as a btn_getcode click; only myCountDown.onFinish unlocks it.
		code_btn.setEnabled(false);
		countDown = new myCountDown(59000, 1000);
		code_btn.setText("59秒");
		code_btn.setBackgroundColor(getResources().getColor(R.color.color_bbb));
		countDown.start();
		// The phone number is read back from txt_phone, which was filled from PreferenceUtil just
		// above.
		controller.GetVerifyCodeRequest(txt_phone.getText().toString(),
				PreferenceUtil.getInstance().getOpenid(), PreferenceUtil.getInstance().getUnionid(),
				"apply_bshop");
		// The intent must carry a serializable Supplier_Arr under "data"; its pic_path,
		// supplier_banner and supplier_title fill the avatar, banner and title.
		Supplier_Arr arr = (Supplier_Arr) getIntent().getExtras().getSerializable("data");
		Glide.with(this).load(arr.pic_path).asBitmap().placeholder(R.drawable.default_avatar).into(img_b);
		Glide.with(this).load(arr.supplier_banner).asBitmap().centerCrop().into(img_bg);
		shop_title.setText(arr.supplier_title);
	}


	@Override
	protected int getContentViewRes() {
		return R.layout.apply_daili_phone;
	}

	@OnClick({R.id.btn_getcode, R.id.tv_bar_right_title})
	private void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			code_btn.setEnabled(false);
			// A new timer is built per click; a click can only arrive after the previous countdown
			// finished, because the button stays disabled until onFinish.
			countDown = new myCountDown(59000, 1000);
			code_btn.setText("59秒");
			code_btn.setBackgroundColor(getResources().getColor(R.color.color_bbb));
			countDown.start();
			controller.GetVerifyCodeRequest(txt_phone.getText().toString(),
					PreferenceUtil.getInstance().getOpenid(), PreferenceUtil.getInstance().getUnionid(),
					"apply_bshop");
			break;
		case R.id.tv_bar_right_title:
			// The right-hand bar title acts as the submit button, and the request is sent only
			// when checkInfo passes.
			if(checkInfo())
				d_controller.post_Shop_apply_shop(PreferenceUtil.getInstance().getShopId(), supplier_id,
						PreferenceUtil.getInstance().getPassport_id(),source, edit_name.getText().toString(),
						edit_reason.getText().toString(), txt_phone.getText().toString(),
						code_edit.getText().toString());
			break;

		}
	}

	/**
	 * Checks name, then reason, then code, toasts a prompt for the first empty field and returns
	 * false; the phone number is not checked because it comes from preferences.
	 */
	private boolean checkInfo() {
		if (TextUtils.isEmpty(edit_name.getText())) {
			Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(edit_reason.getText())) {
			Toast.makeText(this, "请填写申请理由", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(code_edit.getText().toString())) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Drives the code button label once per second; each tick shows whole seconds left, for
	 * example 42300 ms remaining gives 42 seconds.
	 */
	class myCountDown extends AdvancedCountdownTimer {

		public myCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			code_btn.setText((millisUntilFinished / 1000) + "秒");
		}

		@Override
		public void onFinish() {
			// Restores the request label, re-enables the button and switches it to the skin colour
			// so a new code can be requested.
			code_btn.setText("验证");
			code_btn.setEnabled(true);
			code_btn.setBackgroundColor(SkinResourceUtil.getColor(R.color.color_ff512b));
		}

	}

	/**
	 * Any failure, for either request, shows the server message and hides the loading dialog; the
	 * countdown keeps running, so the button stays locked until it ends.
	 */
	@Override
	public void onResponseFail(String errorCode, int connectionId,
                               String msg) {
		super.onResponseFail(errorCode, connectionId, msg);
		ToastUtil.showMessage(this, msg);
		disMissLoadingDialog();
	}


	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		disMissLoadingDialog();
		// 1003 answers the verification code request and 5017 answers the apply request; other ids
		// only dismiss the loading dialog.
		switch (connectionId) {
		case 1003:
			ToastUtil.showMessage(this, "验证码发送成功");
			break;
		case 5017:
			ToastUtil.showMessage(this, "申请已发送");
			setResult(RESULT_OK);
			this.finish();
			break;
		}
	}
}
