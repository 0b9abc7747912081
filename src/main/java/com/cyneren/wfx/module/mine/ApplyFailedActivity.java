/*
 * Approval reminder screen that sends the user to identity certification and closes itself once
 * certification reports success. Its layout comes from BaseActivity through getContentViewRes, and
 * initView fills in the shared title bar.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 提现申请失败界面
 */
public class ApplyFailedActivity extends BaseActivity {

	@ViewInject(R.id.txt_confirm)
	private TextView txt_confirm;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_apply_fail;
	}

	@Override
	protected void initView() {
		super.initView();
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("审核提醒");
		// INVISIBLE rather than GONE hides the right-hand text but keeps the bar's layout spacing.
		tv_bar_right_title.setVisibility(View.INVISIBLE);
	}


	@OnClick(value = { R.id.txt_confirm })
	private void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back_title://返回
				// CLEAR_TOP brings an existing income screen forward and drops the activities
				// above it.
				Intent intent02 = new Intent(this, MyIncomeOrWithdrawActivity.class);
				intent02.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent02);
				break;
			case R.id.txt_confirm://立即认证
				Intent intent = new Intent(this, MyCertifyActivity.class);
				// auth_type 1 is passed through to MyCertifyActivity unchanged.
				intent.putExtra("auth_type", 1);
				// Request code 1003 ties the certification result back to onActivityResult below.
				startActivityForResult(intent, 1003);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful certification closes this screen; cancelling leaves the user here.
		if (requestCode == 1003 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
