/*
 * Success page shown after an extra-income application. Its only action is a close icon that
 * returns to the income screen. initView stretches the window to full size and fills in the shared
 * title bar.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * Description: 额外收益申请成功页
 */
public class DialogIncomeApplySuccessActivity extends BaseActivity {

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_apply_money_successs;
	}

	@Override
	protected void initView() {
		super.initView();
		// Setting MATCH_PARENT on the window makes it fill the screen, whatever size its theme
		// would otherwise give it.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("提交成功");
		tv_bar_right_title.setVisibility(View.INVISIBLE);

	}

	@OnClick(value = { R.id.img_id_close })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.img_id_close:
			//跳转我的收入页面
			Intent i=new Intent(DialogIncomeApplySuccessActivity.this,MyIncomeOrWithdrawActivity.class);
			// CLEAR_TOP returns to an existing income screen and removes whatever sits above it.
			// finish then closes this page as well.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}

}
