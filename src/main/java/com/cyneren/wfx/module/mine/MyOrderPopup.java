/*
 * Drop-down filter for order lists: a full-width PopupWindow holds a three-row ListView, and the
 * caller's CheckBox tracks whether it is open. Picking a row stores its index, reports that
 * position to the listener, copies the row text into the caller's title view and closes the popup.
 * Show dims the activity and opens or closes the popup. The dismiss listener restores full opacity
 * and unchecks the box.
 */
package com.cyneren.wfx.module.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderPopup {
	public PopupWindow popupwindow;
	private ListView listview;
	/**
	 * Row that is drawn as selected; it starts at 0, the first row, and changes only when a row is
	 * clicked.
	 */
	private int index_check = 0;
	private Activity activity;

	private TextView tv_parent_title;
	private CheckBox cb_title;

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	class Bean {
		String text;
		boolean bCheck;
	}

	/**
	 * Field initializers, this list and adapter included, run before the constructor body, so both
	 * exist when the constructor fills the list and sets the adapter.
	 */
	private List<Bean> listdata = new ArrayList<MyOrderPopup.Bean>();

	@SuppressLint("InflateParams")
	public MyOrderPopup(final Activity activity,TextView tv_title,CheckBox checkBox) {
		this.cb_title=checkBox;
		this.tv_parent_title=tv_title;
		this.activity = activity;
		View contentView = activity.getLayoutInflater().inflate(R.layout.layout_order_popupwindow, null);
		listview = (ListView) contentView.findViewById(R.id.listview);
		// Builds the fixed rows at positions 0, 1 and 2; these positions are the values passed to
		// OnItemClickListener.
		for (int i = 0; i < 3; i++) {
			Bean bean = new Bean();
			if (i == 0) {
				bean.text = "全部订单";
				bean.bCheck = true;
			} else if (i == 1) {
				bean.text = "采购订单";
				bean.bCheck = false;
			} else if (i == 2) {
				bean.text = "代销订单";
				bean.bCheck = false;
			}
			listdata.add(bean);
		}

		listview.setAdapter(adapter);
		popupwindow = new PopupWindow(activity);
		popupwindow.setContentView(contentView);

		// A transparent background drawable lets the popup draw with no visible frame and lets
		// outside touches close it.
		popupwindow.setBackgroundDrawable(new ColorDrawable(0x0));

		activity.getWindowManager().getDefaultDisplay().getHeight();
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		popupwindow.setWidth(width);
		popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		// Runs on every dismissal, whether by row click, outside touch or a second Show call, so
		// opacity and the checkbox are always restored together.
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				GlobalUtils.backgroundAlpha(activity, 1f);
				cb_title.setChecked(false);
			}
		});
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listdata.size();
		}

		@Override
		public Object getItem(int position) {
			return listdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View view, ViewGroup root) {
			// Recycled row views are reused, which is why the check icon and text colour are reset
			// below on every call rather than set only for the selected row.
			if (view == null) {
				view = activity.getLayoutInflater().inflate(R.layout.layout_order_popupwindow_item, null);
			}
			final Bean bean = listdata.get(i);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			final ImageView iv_check = (ImageView) view.findViewById(R.id.iv_check);
			RelativeLayout layout_content = (RelativeLayout) view.findViewById(R.id.layout_content);
			// The listener is rebound on each getView call so that it captures this row's position
			// and Bean, even when the view is recycled.
			layout_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					index_check = i;
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(index_check);
					}
					//  更新父标题
					tv_parent_title.setText(bean.text);
					// Redrawing the rows moves the check icon and highlight colour to the new
					// index_check before the popup closes.
					adapter.notifyDataSetChanged();
					popupwindow.dismiss();
				}
			});
			tv_title.setText(bean.text);
			iv_check.setVisibility(View.INVISIBLE);
			tv_title.setTextColor(activity.getResources().getColor(R.color.color_333));
			if (i == index_check) {
				iv_check.setVisibility(View.VISIBLE);
				tv_title.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
			}
			return view;
		}
	}

	private Adapter adapter = new Adapter();

	public void Show(View layout_root) {
		// The dimming is applied before the branch; when the popup is already showing, dismiss
		// triggers onDismiss, which sets opacity back to 1.
		GlobalUtils.backgroundAlpha(activity, 0.9f);
		if (popupwindow.isShowing()) {
			popupwindow.dismiss();
		} else {
			cb_title.setChecked(true);
			popupwindow.showAsDropDown(layout_root);
		}
	}
}
