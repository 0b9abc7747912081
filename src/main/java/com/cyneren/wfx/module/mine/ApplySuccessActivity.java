/*
 * Confirmation screen shown after a submission; it sets the bar title and hides the right-hand bar
 * text. Clicks on the confirm button, the back title and the two history entries all go to
 * onViewClick, whose branches take no action.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;

/**
 * 提现申请成功界面
 */
public class ApplySuccessActivity extends BaseActivity {

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_apply_successs;
	}

	@Override
	protected void initView() {
		super.initView();
		TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
		TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
		tv_bar_title.setText("提交成功");
		tv_bar_right_title.setVisibility(View.INVISIBLE);
	}

	@OnClick(value = { R.id.txt_confirm, R.id.tv_back_title, R.id.tv_history_all_undergo, R.id.tv_history_all })
	private void onViewClick(View view) {
		switch (view.getId()) {
			// The confirm and back cases share one branch by falling through.
			case R.id.txt_confirm:
			case R.id.tv_back_title:
				break;
			case R.id.tv_history_all_undergo:
				break;
			case R.id.tv_history_all:
				break;
		}
	}

}
