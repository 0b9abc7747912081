/*
 * A plus/minus quantity picker built from an inflated layout with two tap targets and an editable
 * number field, keeping the value cached in current_digital_value. Taps change the cached value
 * and write it to the field. Typing goes through afterTextChanged, which reads the field back into
 * the cache without clamping. Clamping to min_value..max_value happens in checkValueCorrectness,
 * which the range setters call and which writes corrected text with this watcher detached, and in
 * setNumberAndCheck. Changes are reported through onCallBack, which recolours the buttons and
 * passes the position and value to the delegate when one is set.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;

public class AmountChanger extends RelativeLayout implements View.OnClickListener,
		TextWatcher {
	private TextView tv_reduce_trigger;
	private TextView tv_increase_trigger;
	private EditText tv_digital_value;

	/**
	 * Cached value, read back from the field after each edit; typed input can leave it outside
	 * min_value..max_value until checkValueCorrectness runs.
	 */
	private long current_digital_value = 0L;
	/**
	 * min_value is an int while max_value is a long; the default range is 0 to Long.MAX_VALUE.
	 */
	private int min_value = 0;
	private long max_value = Long.MAX_VALUE;
	private int position;
	private DigitalRegulator.DigitalRegulatorDelegate digitalRegulatorDelegate;

	public AmountChanger(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater service = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = service.inflate(R.layout.view_digital_regulator, this);

		tv_reduce_trigger = (TextView) v.findViewById(R.id.tv_reduce_trigger);
		tv_increase_trigger = (TextView) v.findViewById(R.id.tv_plus_trigger);
		tv_digital_value = (EditText) v.findViewById(R.id.tv_digital_value);
		tv_increase_trigger.setOnClickListener(this);
		tv_reduce_trigger.setOnClickListener(this);
		// Registered as its own TextWatcher so typed input updates the cache; methods that write
		// clamped text remove this watcher around setText.
		tv_digital_value.addTextChangedListener(this);
	}

	/**
	 * 如果有多个这个数字选择器界面，需要指定position辨别
	 * 
	 * @param digitalRegulatorDelegate
	 */
	public void setDigitalRegulatorDelegate(
			DigitalRegulator.DigitalRegulatorDelegate digitalRegulatorDelegate) {
		this.digitalRegulatorDelegate = digitalRegulatorDelegate;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public EditText getTvNumber() {
		return tv_digital_value;
	}

	/**
	 * true shows the cannot-add-more message, false the cannot-reduce message.
	 */
	private void showRangeError(boolean is_bigger_than_max) {
		int err_res = is_bigger_than_max ? R.string.err_cant_add_more
				: R.string.err_cant_reduce;
		ToastUtil.showMessage(tv_digital_value.getContext(), err_res);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The field text is read back after filtering; an out-of-range number is stored as is, and
		// the buttons and delegate see it immediately.
		EditTextUtil.filterInvalidValue(tv_digital_value);
		setCurrent_digital_value(Utils.str2Long(tv_digital_value.getText()
				.toString()));
		updateBlockBackGround();
		System.out.println("after text changed  call back");
		onCallBack();
	}

	/**
	 * Clamps the field with the watcher removed so setText does not re-enter afterTextChanged,
	 * then syncs the cache. E.g. with max_value 5 and text "8", the field becomes "5", the cache
	 * changes from 8 to 5 and the delegate is told. isOutOfRange is set only for the upper bound,
	 * so a value below min_value shows the cannot-reduce message.
	 */
	public void checkValueCorrectness(boolean showErrorMessage) {
		long actuallyValue = Utils.str2Long(tv_digital_value.getText()
				.toString());
		boolean needShowErrorMessage = false;
		boolean isOutOfRange = false;
		if (actuallyValue > max_value) {
			needShowErrorMessage = true;
			tv_digital_value.removeTextChangedListener(AmountChanger.this);
			actuallyValue = max_value;
			tv_digital_value.setText(String.valueOf(max_value));
			tv_digital_value.addTextChangedListener(AmountChanger.this);
			isOutOfRange = true;
		} else if (actuallyValue < min_value) {
			needShowErrorMessage = true;
			tv_digital_value.removeTextChangedListener(AmountChanger.this);
			actuallyValue = min_value;
			tv_digital_value.setText(String.valueOf(min_value));
			tv_digital_value.addTextChangedListener(AmountChanger.this);
		} 
		if (needShowErrorMessage) {
			if (showErrorMessage) {
				showRangeError(isOutOfRange);
			}
		}
		boolean needCallBack = false;
		System.out.println("current_digital_value====>"
				+ current_digital_value);
		System.out.println("actuallyValue=====>" + actuallyValue);
		// The delegate is notified only when the clamped value differs from the cache, so calling
		// this with an in-range, already cached value reports nothing.
		if (current_digital_value != actuallyValue) {
			System.out.println("needCallBack");
			current_digital_value = actuallyValue;
			needCallBack = true;
		}
		if (digitalRegulatorDelegate != null && needCallBack) {
			onCallBack();
		}
		updateBlockBackGround();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reduce_trigger:
			subtract();
			break;
		case R.id.tv_plus_trigger:
			increase();
			break;
		default:
			break;
		}
	}

	private void onCallBack() {
		updateBlockBackGround();
		if (digitalRegulatorDelegate != null)
			digitalRegulatorDelegate.onDigitalValueChanged(position,
					current_digital_value);
	}

	/**
	 * Each button turns grey at its bound. E.g. with range 0..3 and value 3, plus is grey and
	 * minus red; at 0 it is the reverse.
	 */
	private void updateBlockBackGround() {
		tv_increase_trigger
				.setBackground(current_digital_value < max_value ? SkinResourceUtil
						.getDrawable(R.drawable.plus_red)
						: SkinResourceUtil.getDrawable(R.drawable.plus_gray));
		tv_reduce_trigger
				.setBackground(current_digital_value > min_value ? SkinResourceUtil
						.getDrawable(R.drawable.less_red)
						: SkinResourceUtil.getDrawable(R.drawable.less_gray));
	}

	/**
	 * num is clamped to the range before it is shown; the listener then copies the clamped num
	 * into the cache.
	 */
	public void setNumberAndCheck(long num) {
		if (num < min_value) {
			num = min_value;
		} else if (num > max_value) {
			num = max_value;
		}
		setNumberText(String.valueOf(num));
	}

	/**
	 * 返回数字数量
	 * 
	 * @return
	 */
	public long getCurrent_digital_value() {
		return current_digital_value;
	}

	public AmountChanger setCurrent_digital_value(long current_digital_value) {
		this.current_digital_value = current_digital_value;
		return this;
	}

	private void setNumberText(String text) {
		// setText fires afterTextChanged, which re-reads the text into the cache and calls
		// onCallBack before this returns; setSelection then collapses any selection to a cursor at
		// its end.
		tv_digital_value.setText(text);
		int selected = tv_digital_value.getSelectionEnd();
		tv_digital_value.setSelection(selected);
	}

	/**
	 * 默认数字数量
	 * 
	 * @param num
	 */
	public void setDefaultNumber(long num) {
		// The cache is set before the text, so afterTextChanged, fired by setText, reads back the
		// same value; no range check is done here.
		this.current_digital_value = num;
		setNumberText(String.valueOf(current_digital_value));
	}

	private void increase() {
		// At max_value the value stays unchanged and the cannot-add-more message is shown instead.
		if (checkCanAdd(current_digital_value)) {
			current_digital_value++;
			setNumberText(String.valueOf(current_digital_value));
			onCallBack();
		} else {
			showRangeError(true);
		}
	}

	private void subtract() {
		// At min_value the value stays unchanged and the cannot-reduce message is shown instead.
		if (checkCanReduce(current_digital_value)) {
			current_digital_value--;
			setNumberText(String.valueOf(current_digital_value));
			onCallBack();
		} else {
			showRangeError(false);
		}
	}

	/**
	 * 检查是否能自减
	 * 
	 * @return
	 */
	private boolean checkCanReduce(long current_value) {
		return current_value > min_value;
	}

	/**
	 * 检查是否能自加
	 * 
	 * @param current_value
	 * @return
	 */
	private boolean checkCanAdd(long current_value) {
		return current_value < max_value;
	}

	/**
	 * 设置最小值，如果当前值小于最小值，则取当前最小值为当前值
	 * 
	 * @param min_value
	 */
	public void setMin_value(int min_value) {
		this.min_value = min_value;
		// A minimum above the maximum is dropped to 0 instead of being kept; the following check
		// then clamps the field without a message.
		if (this.min_value > this.max_value)
			this.min_value = 0;
		checkValueCorrectness(false);
	}

	/**
	 * 设置最大值，如果当前值大于最大值，则取当前最大值为当前值
	 * 
	 * @param max_value
	 */
	public void setMax_value(long max_value) {
		this.max_value = max_value;
		// A maximum of 0 or below collapses the range to 0..0, so the following check forces the
		// field to 0.
		if (this.max_value <= 0)
			this.min_value = 0;

		if (this.max_value <= 0)
			this.max_value = 0;
		checkValueCorrectness(false);
	}

	/**
	 * Callback receiving the position set by setPosition and the new value.
	 */
	public interface DigitalRegulatorDelegate {
		void onDigitalValueChanged(int position, long digital);
	}
}
