/*
 * Lets the user filter orders by status and by a creation-date range, search by keyword, and page
 * through the results. The status radio group, time radio group and two date pickers fill the
 * shared `datamaps` and the `start_created`/`end_created` bounds. A search from the confirm button
 * or the search bar runs `DoSearch`, which resets paging and sends the request. The 4005 response
 * fills the adapter and turns pull-up paging on or off. The filter panel and the result list swap
 * visibility, and Back or clearing the search text returns to the panel.
 */
package com.cyneren.wfx.module.mine;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.ShopTrade;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeListResult;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyOrder.OrdersListAdapter;
import com.cyneren.wfx.module.view.widget.LeeToolsClearEditText;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchBarView;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewContract;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewPresenter;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class MyOrderSearchActivity extends BaseActivity {

	/**
	 * Held so the anonymous listeners below can pass the activity as a context.
	 */
	MyOrderSearchActivity    activity = this;
	private RadioGroup rg_order_time;
	/**
	 * Creation bounds in seconds since the epoch. A value of -1 means no bound and is sent as an
	 * empty string.
	 */
	private int start_created;
	private int end_created;
	LinearLayout layout_selector;
	private OrdersListAdapter      adapter;
	PullToRefreshListView          listview;
	List<ShopTrade.Trade_arrEntity> listdata = new ArrayList<ShopTrade.Trade_arrEntity>();
	/**
	 * Request parameters reused for every request. The status listener clears the map and refills
	 * it. Each request then overwrites the paging, search, shop and time keys.
	 */
	Map<String, Object> datamaps = new TreeMap<String, Object>();
	private RadioGroup rg_order_status;

	int last_index = -1;

	private LeeToolsClearEditText et_search;

	/**
	 * Set by `DoSearch` so the next 4005 response replaces the adapter contents instead of
	 * appending to them. It is reset once cleared.
	 */
	boolean bChange = false;
	private TextView tv_date_end;
	private TextView tv_date_start;
	private Button btn_search;
	/**
	 * Kept in a field so the date pickers can detach it and reattach it around `clearCheck`.
	 */
	OrderTimeCheck OrderTimeCheckListener = new OrderTimeCheck();
	private View mEmptyView;
	private DefaultSearchBarView defaultSearchBarView;

	@Override
	public void onBackPressed() {
		// While the search bar is open, Back closes it and shows the filter panel again instead of
		// leaving the activity.
		if (defaultSearchBarView.isSearchOpen()) {
			defaultSearchBarView.closeSearch();
			layout_selector.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_order_search;
	}

	@Override
	protected void initView() {
		super.initView();
		adapter = new OrdersListAdapter(this, 2);

		Button confirmBtn = (Button) findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DoSearch();
			}
		});

		defaultSearchBarView = (DefaultSearchBarView) findViewById(R.id.defaultSearchBarView);
		// The presenter's `doSearch` calls `DoSearch`, so submitting the search bar and pressing
		// confirm run the same search.
		defaultSearchBarView.setPresenter(new SearchViewPresenter(defaultSearchBarView));
		defaultSearchBarView.setHint("收货人姓名，手机搜索");
		defaultSearchBarView.getSearchSrcTextView().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Emptying the search text goes back to the filter panel and hides the result
				// list.
				if (editable.length() == 0) {
					layout_selector.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
			}
		});

		layout_selector = (LinearLayout) findViewById(R.id.layout_selector);
		rg_order_time = (RadioGroup) findViewById(R.id.rg_order_time);
		rg_order_status = (RadioGroup) findViewById(R.id.rg_order_status);

		rg_order_time.setOnCheckedChangeListener(OrderTimeCheckListener);
		rg_order_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// Each status choice first clears the whole map, which also drops any paging or
				// time keys. The request method re-adds those keys. Every branch adds the
				// `create_type` array ["", "share"]. For example, `rb_order_status_3` sends paid,
				// open and fulfilled.
				if (i == R.id.rb_order_status_1) {
					datamaps.clear();
					JSONArray object2=new JSONArray();
					object2.put("");
					object2.put("share");
					datamaps.put("create_type",object2);
				} else if (i == R.id.rb_order_status_2) {
					datamaps.clear();
					//查询所有已经付款未发货状态的订单
					datamaps.put("financial_status", "paid");
					datamaps.put("status", "open");
					// The literal string "null" is sent as the fulfillment status.
					datamaps.put("fulfillment_status", "null");

					JSONArray object2=new JSONArray();
					object2.put("");
					object2.put("share");
					datamaps.put("create_type",object2);
				} else if (i == R.id.rb_order_status_3) {
					datamaps.clear();
					datamaps.put("financial_status", "paid");
					datamaps.put("status", "open");
					datamaps.put("fulfillment_status", "fulfilled");

					JSONArray object2=new JSONArray();
					object2.put("");
					object2.put("share");
					datamaps.put("create_type",object2);
				} else if (i == R.id.rb_order_status_4) {
					//代付款
					datamaps.clear();
					datamaps.put("financial_status", "pending");
					datamaps.put("status", "open");

					JSONArray object2=new JSONArray();
					object2.put("");
					object2.put("share");
					datamaps.put("create_type",object2);
				}
			}
		});

		tv_date_start = (TextView) findViewById(R.id.tv_date_start);
		tv_date_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Time time_current = new Time(Time.getCurrentTimezone());
				time_current.set(System.currentTimeMillis());

				final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
				dialog.show();
				DatePicker picker = new DatePicker(activity);
				// `Time.month` is zero-based and the picker takes a 1-based month, hence the +1.
				picker.setDate(time_current.year, time_current.month + 1);
				picker.setMode(DPMode.SINGLE);
				picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
					@Override
					public void onDatePicked(String date) {
						tv_date_start.setText(date);

						// The picked string is split as year-month-day. The month drops by 1
						// because `GregorianCalendar` months are zero-based, so a month field of 3
						// becomes index 2.
						String[] date_array = date.split("-");
						int year = Integer.parseInt(date_array[0]);
						int month = Integer.parseInt(date_array[1]) - 1;
						int day = Integer.parseInt(date_array[2]);

						Calendar calendar = new GregorianCalendar(year, month, day);
						// This is local midnight of the picked day, in seconds.
						start_created = (int) (calendar.getTimeInMillis() / 1000);

						// 如果结束时间有值
						if (tv_date_end.getText().length() > 0) {
							rg_order_time.setOnCheckedChangeListener(null);
							rg_order_time.clearCheck();
							rg_order_time.setOnCheckedChangeListener(OrderTimeCheckListener);
						}

						dialog.dismiss();
					}
				});
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setContentView(picker, params);
				dialog.getWindow().setGravity(Gravity.CENTER);
			}
		});

		tv_date_end = (TextView) findViewById(R.id.tv_date_end);
		tv_date_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Time time_current = new Time(Time.getCurrentTimezone());
				time_current.set(System.currentTimeMillis());

				final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
				dialog.show();
				DatePicker picker = new DatePicker(activity);
				picker.setDate(time_current.year, time_current.month + 1);
				picker.setMode(DPMode.SINGLE);
				picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
					@Override
					public void onDatePicked(String date) {
						tv_date_end.setText(date);

						String[] date_array = date.split("-");
						int year = Integer.parseInt(date_array[0]);
						int month = Integer.parseInt(date_array[1]) - 1;
						int day = Integer.parseInt(date_array[2]);

						Calendar calendar = new GregorianCalendar(year, month, day);
						end_created = (int) (calendar.getTimeInMillis() / 1000);
						// The end bound moves to the next midnight so the whole picked day is
						// included.
						end_created += 24 * 3600;//表示日期的结束

						// 如果开始时间有值
						if (tv_date_start.getText().length() > 0) {
							rg_order_time.setOnCheckedChangeListener(null);
							rg_order_time.clearCheck();
							rg_order_time.setOnCheckedChangeListener(OrderTimeCheckListener);
						}
						dialog.dismiss();
					}
				});
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setContentView(picker, params);
				dialog.getWindow().setGravity(Gravity.CENTER);
			}
		});

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);

		// The list shows this view when the adapter is empty. Its action item stays hidden.
		mEmptyView = LayoutInflater.from(this).inflate(R.layout.activity_empty_search_with_text_two, null);
		ImageView img_empty = (ImageView) mEmptyView.findViewById(R.id.img_empty);
		TextView tv_action_item = (TextView) mEmptyView.findViewById(R.id.tv_action_item);
		TextView tv_empty_notice = (TextView) mEmptyView.findViewById(R.id.tv_empty_notice);
		mEmptyView.setVisibility(View.GONE);
		img_empty.setImageResource(R.drawable.empty_search);
		tv_empty_notice.setText(R.string.empty_search_notice_text);
		tv_action_item.setVisibility(View.GONE);
		listview.setEmptyView(mEmptyView);

		// Set a listener to be invoked when the list should be refreshed.
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads the next page with the same filters. The offset comes from the
				// adapter's page counter.
				requestNetDate_listshoptrade(datamaps, true);
			}
		});

		listview.setVisibility(View.GONE);

		// Checking these fires both listeners. That seeds `datamaps` with the first status filter
		// and sets the time range to -1/-1 with blank date texts. `tv_date_start` and
		// `tv_date_end` must already be assigned by this point.
		rg_order_status.check(R.id.rb_order_status_1);
		rg_order_time.check(R.id.rb_order_time2);
	}

	/**
	 * The page resets to zero and `bChange` is set, so the response replaces the old results. The
	 * request shows progress, and the panel is swapped for the list.
	 */
	void DoSearch() {
		bChange = true;
		adapter.setPageZero();
		requestNetDate_listshoptrade(datamaps, true);

		layout_selector.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}

	/**
	 * 单选值绑定TimeView
	 */
	class OrderTimeCheck implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int i) {
			// Presets build day-aligned ranges from local midnight today, M, in seconds. `time1`
			// gives M to M+86400. `time3` gives M−86400 to M. `time4` gives an end of M+86400 and
			// a start of M−2·86400, which covers today and the two days before.
			Time time_current = new Time(Time.getCurrentTimezone());
			time_current.set(System.currentTimeMillis());
			Log.e(TAG, time_current.toString());
			if (i == R.id.rb_order_time1) { //当天
				Calendar calendar = new GregorianCalendar(time_current.year, time_current.month, time_current.monthDay);
				start_created = (int) (calendar.getTimeInMillis() / 1000);
				end_created = start_created + 1 * 24 * 3600;
			} else if (i == R.id.rb_order_time2) { //历史
				start_created = -1;
				end_created = -1;
			} else if (i == R.id.rb_order_time3) { //前一天
				Calendar calendar = new GregorianCalendar(time_current.year, time_current.month, time_current.monthDay);
				end_created = (int) (calendar.getTimeInMillis() / 1000);
				start_created = end_created - 1 * 24 * 3600;
			} else if (i == R.id.rb_order_time4) { //前三天
				Calendar calendar = new GregorianCalendar(time_current.year, time_current.month, time_current.monthDay);
				end_created = (int) (calendar.getTimeInMillis() / 1000);
				end_created += 24 * 3600;
				start_created = end_created - 3 * 24 * 3600;
			}

			String sc_str = "";
			String ec_str = "";
			// When both bounds are -1, both date texts are blanked. For `time1` and `time4` the
			// end text shows the day after the last included day, because the end bound is the
			// next midnight.
			if (start_created != -1 || end_created != -1) {
				// Seconds become milliseconds for `Date`. The string round trip yields the same
				// long.
				long sc = Long.parseLong(start_created * 1000L + "");
				long ec = Long.parseLong(end_created * 1000L + "");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sc_str = sdf.format(new Date(sc));
				ec_str = sdf.format(new Date(ec));
			}

			tv_date_start.setText(sc_str);
			tv_date_end.setText(ec_str);
		}
	}
	

	/**
	 * 分页请求订单
	 */
	void requestNetDate_listshoptrade(Map<String, Object> datamaps, boolean bProgress) {
		// {"offset":0,"limit":10}
		String limit = "{\"offset\":" + adapter.getPage() * 10 + ",\"limit\":" + 10 + "}";
		// Pages hold 10 orders, so the offset is page × 10. For example, page 2 gives offset 20.
		// The search key goes in as `title`. Results are newest first.
		datamaps.put("shop_id", PreferenceUtil.getInstance().getShopId());
		datamaps.put("title", defaultSearchBarView.getSearchKey());
		datamaps.put("limit", limit);
		datamaps.put("fields", "[\"supplier_info\",\"trade_item_arr\", \"trade_info\"]");
		datamaps.put("order_by", "{\"item\":\"created_at\",\"order\":\"desc\"}");

		// The -1 sentinel is sent as an empty string.
		if (start_created == -1) {
			datamaps.put("start_created", "");
		} else {
			datamaps.put("start_created", start_created);
		}

		if (end_created == -1) {
			datamaps.put("end_created", "");
		} else {
			datamaps.put("end_created", end_created);
		}

		getRequestController().requestNetDate_listshoptrade(datamaps, bProgress);
	}

	@Override
	public void onResponseSuccess(int connectionId, String response) {
		super.onResponseSuccess(connectionId, response);
		LoadingDialogController.getInstance().dismissProgressDialog();

		// Only connection id 4005 is handled here. Other ids get just the base handling and the
		// dialog dismissal.
		switch (connectionId) {
			case 4005:
				listview.onRefreshComplete();
				TradeListResult tradeListResult = JSON.parseObject(response, TradeListResult.class);
				List<TradeArr> listdata_temp = tradeListResult.trade_arr;
				// A new search or a first page replaces the list. A later page appends to it.
				if (bChange || adapter.getPage() == 0) {
					adapter.clear();
					bChange = false;
				}
				adapter.addAll(listdata_temp);
				// A full page of 10 may have more behind it, so pull-up is enabled. A shorter page
				// disables it.
				if (listdata_temp.size() >= 10) {
					listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					listview.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				// The page advances after each response so the next pull-up requests the following
				// offset.
				adapter.pagePlusOne();
				// An empty adapter gets the "no data" toast. Otherwise an empty page gets the "no
				// more data" toast.
				if (adapter.getCount() == 0) {
					Utils.showToastShort(activity, "没有数据~");
				} else if (listdata_temp.size() == 0) {
					Utils.showToastShort(activity, "没有更多数据~");
				}
				CloseDialog();
				break;
		}
	}

	@Override
	public void onResponseFail(String errorCode, int connectionId, String msg) {
		// A failure only dismisses the progress dialog after the base handling.
		super.onResponseFail(errorCode, connectionId, msg);
		LoadingDialogController.getInstance().dismissProgressDialog();
	}

	void CloseDialog() {
		LoadingDialogController.getInstance().dismissProgressDialog();
	}

	/**
	 * Hooks search-bar submission into this activity's `DoSearch` after the base presenter handles
	 * the key.
	 */
	private class SearchViewPresenter extends DefaultSearchViewPresenter {

		public SearchViewPresenter(DefaultSearchViewContract.View mView) {
			super(mView);
		}

		@Override
		public void doSearch(String key) {
			super.doSearch(key);
			DoSearch();
		}
	}

}
