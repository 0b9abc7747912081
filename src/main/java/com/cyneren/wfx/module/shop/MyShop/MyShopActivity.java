/*
 * Lists the user's shops in a pull-to-refresh list. The list is backed by MyShopsAdapter, which
 * also holds the page counter that this activity reads and advances. Pulling down resets the page
 * to zero and reloads, and pulling up asks for the current page. A page-zero response rebuilds the
 * list with the own-shop entry first. A response of ten or more entries advances the page and
 * keeps load-more on. Results from the shop-setting and open-shop screens either patch one row in
 * place or start a fresh refresh.
 */
package com.cyneren.wfx.module.shop.MyShop;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.trade.MyShopListResult;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyShopActivity extends BaseActivity {

    public static final String SHOW_MY_OWN_SHOP = "showmyownshop";
    public static final int REQUEST_SHOP_SETTING = 100;
    public static final int REQUEST_OPEN_SHOP = 101;

    private PullToRefreshRecyclerView myShopRecyclerView;
    private List<MyShopDataBean> mShopList;
    private boolean isShowMyShop;
    private MyShopsAdapter mAdapter;
    private Handler handler = new Handler();
    /**
     * Puts the list into its refreshing state. initView makes no direct request, so this delayed
     * call is what drives the first load.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            myShopRecyclerView.setRefreshing();
        }
    };

    private void pullToRefresh(int time) {
        handler.postDelayed(refreshRunnable, time);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_shop;
    }

    @Override
    protected void preInit() {
        super.preInit();
        // Falls back to true when the caller passed no extra.
        isShowMyShop = getIntent().getBooleanExtra(SHOW_MY_OWN_SHOP, true);
    }

    @Override
    protected void initView() {
        super.initView();

        myShopRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.myShopRecyclerView);
        myShopRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        LinearLayoutManager llm = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        myShopRecyclerView.setLayoutManager(llm);

        // The same list object is handed to the adapter, so the placeholder added here and the
        // adapter's later clear and addAll all work on one shared list.
        mShopList = new ArrayList<>();
        addMyOwnShop(mShopList);
        mAdapter = new MyShopsAdapter(this, mShopList);
        myShopRecyclerView.setAdapter(mAdapter);
        myShopRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting the page before requesting makes the response handler treat the result
                // as a fresh first page and rebuild the list.
                mAdapter.setPageZero();
                requestMyShopList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestMyShopList();
            }
        });

        setTitle("我的小店");

        pullToRefresh(300);
    }

    private void requestMyShopList() {
        NetworkRepository.requestMyShopList(mAdapter.getPage(), new BaseHttpCallBack<MyShopListResult>() {
            @Override
            public void onResponse(MyShopListResult response) {
                super.onResponse(response);

                myShopRecyclerView.onRefreshComplete();
                // On page zero the old rows, placeholder included, are dropped and the placeholder
                // is re-added, so it stays in row 0 ahead of the server's entries.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                    addMyOwnShop(mAdapter.getList());
                }
                mAdapter.addAll(response.supplier_arr);
                // A short page counts as the last one. If page 0 returns 10 entries, the page
                // becomes 1 and pull-up stays on. If page 1 then returns 4 entries, the mode drops
                // to pull-from-start only and the page stays 1.
                if (response.supplier_arr.size() < 10) {
                    myShopRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    myShopRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                    mAdapter.pagePlusOne();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ending the refresh here as well clears the spinner on the error path, where
                // onResponse does not run.
                myShopRecyclerView.onRefreshComplete();
            }
        });
    }

    private MyShopDataBean newMyOwnShop() {

        MyShopDataBean myShopDataBean = new MyShopDataBean();
        myShopDataBean.vshop = MyShopDataBean.Vshop.GetMyOwnShop();

        return myShopDataBean;
    }

    private void addMyOwnShop(List<MyShopDataBean> myShopDataBeanList) {
        // isShowMyOwnShop returns false, so this condition always holds and the placeholder is
        // always added.
        if (!isShowMyOwnShop()) {
            myShopDataBeanList.add(newMyOwnShop());
        }
    }

    private boolean isShowMyOwnShop() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHOP_SETTING) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                MyShopDataBean myShopDataBean = (MyShopDataBean) data.getSerializableExtra("MyShopDataBean");
                // The id check keeps the returned shop from overwriting a different row if the
                // list changed while the setting screen was open.
                if (mAdapter.getItem(mAdapter.lastClickedData).vshop.v_shop_id.equals(myShopDataBean.vshop.v_shop_id)) {
                    mAdapter.getList().set(mAdapter.lastClickedData, myShopDataBean);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_OPEN_SHOP) {
            if (resultCode == Activity.RESULT_OK) {
                // A zero delay refreshes straight away so the newly opened shop shows up.
                pullToRefresh(0);
            }
        }
    }
}
