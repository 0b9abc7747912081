/*
 * Shows a paged, pull-to-refresh list of products for one brand special, fetching each page
 * through NetworkRepository and appending it to a ProductAllAdapter that also keeps the page
 * counter. initView reads the arguments, picks the sort field from the index argument, wires the
 * list and then loads page zero. Pull-down restarts at page zero and pull-up requests the
 * adapter's current page. A BrandListEvent swaps in a new special and reloads from page zero.
 */
package com.cyneren.wfx.module.brand;

import android.os.Bundle;
import android.view.View;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.BrandListEvent;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.dynamic.ProductAllAdapter;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class BrandProductListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView refreshListView;
	private BrandBean.SpecialArrBean specialBean;
	private ProductAllAdapter mAdapter;
	private int index;
	private String item;
	private String order;

	@Override
	protected int getChildFragmentLayout() {
		return R.layout.fragment_brand_list;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		getBundle();
		// Must run after getBundle because it reads index; any index other than 1 or 2, including
		// the default 0, leaves item and order null for the request.
		setOrderByValue();
		refreshListView= (PullToRefreshListView) view.findViewById(R.id.pullToRefreshLV);
		refreshListView.setOnRefreshListener(this);
		mAdapter=new ProductAllAdapter(getActivity());
		refreshListView.setAdapter(mAdapter);
		View emptyView = DefaultEmptyViewHelper.getEmptyView(getActivity(), "无相关商品", R.drawable.empty_product);
		refreshListView.setEmptyView(emptyView);
		initData();
	}

	private void getBundle(){
		Bundle bundle=getArguments();
		if (bundle!=null){
			specialBean= (BrandBean.SpecialArrBean) bundle.getSerializable("SpecialArrBean");
			index=bundle.getInt("index",0);
		}
	}

	private void initData(){
		// Resetting the page to zero is what makes onResponse clear the old rows instead of
		// appending.
		mAdapter.setPageZero();
		requestAllProduct();
	}

	private void setOrderByValue() {
		switch (index){
			case 1:
				item="updated_at";
				order="desc";
				break;
			case 2:
				item="sell_count";
				order="desc";
				break;
		}

	}

	protected void requestAllProduct() {
		// Needs specialBean to be non-null, so the arguments must carry a SpecialArrBean or a
		// BrandListEvent must have set one before this runs.
		NetworkRepository.requestTeamProductList(mAdapter.getPage(), item, order,specialBean.getSupplier_id(), "", null, "", "special",null,null,null,specialBean.getSpecial_id(), new BaseHttpCallBack<OnsaleResult>() {

			@Override
			public void onBefore(OkHttpRequest request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				refreshListView.onRefreshComplete();
			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);

			}

			@Override
			public void onResponse(OnsaleResult response) {
				super.onResponse(response);
				// Page 0 marks a fresh load, so existing rows are replaced; later pages are
				// appended after the page counter was advanced by the previous response.
				if (mAdapter.getPage() == 0) {
					mAdapter.clear();
				}
				mAdapter.addAll(response.product_arr);
				mAdapter.pagePlusOne();
				refreshListView.onRefreshComplete();
				// A page of 10 or more items may have a successor, so pull-up stays enabled; for
				// example 7 items is taken as the last page and only pull-down remains.
				if (response.product_arr.size() >= 10) {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}


			@Override
			protected void onServerLogicError(String errorCode, String errMsg) {
				super.onServerLogicError(errorCode, errMsg);
				refreshListView.onRefreshComplete();
			}


		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		requestAllProduct();
	}

	/**
	 * Replaces the special and reloads from page zero with the sort order chosen at initView.
	 */
	@Subscribe
	public void onEventMainThread(BrandListEvent brandListEvent){
		specialBean=brandListEvent.specialArrBean;
		initData();
	}

}
