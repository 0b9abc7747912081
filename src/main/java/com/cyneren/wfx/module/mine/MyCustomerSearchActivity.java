/*
 * Searches the shop's customers by the key from the inherited search view. Pages of matches are
 * read from the local CustomerDao and each row shows the nickname, the mobile number and the
 * address count. Since doSearchWhileChanging is set, each key change searches again from page
 * zero, and pulling up from the end loads the next page with the same key. refreshComplete merges
 * every page into the adapter and decides whether more pages can be pulled. It also handles
 * results parsed from connection 4033. Tapping a row either opens MemberAddressActivity to choose
 * an address and forwards that result, or opens the customer detail screen.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.NestedScrollListView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.bean.my.CustomerSearch;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyCustomerSearchActivity extends BaseSearchViewResultActivity implements AdapterView.OnItemClickListener {

    /**
     * Reference used inside anonymous runnables, where this would point at the runnable.
     */
    private MyCustomerSearchActivity activity = this;
    private PullToRefreshListView listview;
    /**
     * Besides the rows, the adapter holds the current page index that each query and
     * refreshComplete read.
     */
    private Adapter adapter;

    @Override
    protected int contentViewRes() {
        return R.layout.activity_my_custom_search;
    }


    @Override
    protected int getContentViewRes() {
        return super.getContentViewRes();
    }

    @Override
    protected void preInit() {
        super.preInit();
        // Makes onSearch run on each key change, and makes an empty key clear the list instead of
        // showing a toast. It also stops refreshComplete from closing the search view.
        doSearchWhileChanging = true;
    }


    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Stays false, the field default, when the extra or the whole bundle is absent.
            isForFoundPeople = bundle.getBoolean("isForFoundPeople", false);
        }

        listview = (PullToRefreshListView) findViewById(R.id.listview);
        adapter = new Adapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // Only pulling from the end is active, and it loads more pages; the pull-down callback
        // below is empty.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        View view = DefaultEmptyViewHelper.getEmptyView(this, "未搜索到相关信息", R.drawable.empty_search);
        listview.setEmptyView(view);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<NestedScrollListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollListView> refreshView) {
                // The page is advanced before querying, so the DAO returns the next page, and
                // refreshComplete appends it because the page is no longer zero.
                adapter.pagePlusOne();
                update(searchView.getSearchKey());
            }
        });

        // Asks the input method to show the keyboard after 500 ms. The handler field is set when
        // the instance is constructed, before initView runs, so it is ready here even though it is
        // declared below.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(listview, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);

    }

    Handler handler = new Handler();

    @Override
    protected void onSearch(final String key) {
        super.onSearch(key);
        final String str = key.toString().trim();
        // An empty trimmed key resets the page and empties the list when searching on change, so
        // clearing the box clears the results.
        if (str.isEmpty()) {
            if (doSearchWhileChanging) {
                adapter.setPageZero();
                adapter.clear();
            } else {
                showToast("请输入搜索内容");
            }
        } else {
            // A new non-empty key restarts at page zero, so refreshComplete replaces the old rows
            // instead of appending.
            adapter.setPageZero();
            update(str);
        }
    }


    private void update(String title) {
        refreshSearchByDB(title);
    }

    /**
     * Set from the "isForFoundPeople" extra, this flag picks what a row tap does in onItemClick.
     */
    boolean isForFoundPeople;

    class Adapter extends ArrayListAdapter<MemberBean> {

        public Adapter(Activity context) {
            super(context);
        }

        public Adapter(Activity context, List<MemberBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, and a row is inflated only when none is passed in.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_my_custom_search, null);
            }
            MemberBean bean = (MemberBean) mList.get(position);

            ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);
            TextView tv_sub_title_address_count = (TextView) view.findViewById(R.id.tv_sub_title_address_count);

            String nickname = bean.getNickname();
            // Missing or blank nicknames show a placeholder instead.
            if (nickname == null || nickname.trim().isEmpty()) {
                nickname = "未设置昵称";
            }
            tv_title.setText(nickname);
            tv_sub_title.setText(bean.getMobile());
            // An address_count of 3 shows as "3个收货地址".
            tv_sub_title_address_count.setText(bean.getAddress_count() + "个收货地址");

            return view;
        }
    }

    //############################################网络访问############################################
    private void requestNetDate_search(String title) {
        String limit = "{\"offset\":" + (adapter.getPage() * 10) + ",\"limit\":10}";
        Map<String, Object> datamaps = new TreeMap<>();
        datamaps.put("title", title);
        datamaps.put("limit", limit);
        datamaps.put("mobile", "");
        datamaps.put("extras", "[\"address_count\"]");
        String shop_id = PreferenceUtil.getInstance().getShopId();
        getRequestController().requestNetData_mycustomersearch(datamaps, shop_id);
    }

    //============================================读取数据库===========================================
    private void refreshSearchByDB(String title) {
        CustomerDao dao = new CustomerDao();
        // The DAO gets the key and the current page index; the result goes through the same path
        // as a network result.
        List<MemberBean> beanList = dao.getSearchMembers(title, adapter.getPage());
        refreshComplete(beanList);
    }

    private void refreshComplete(List<MemberBean> beanList) {
        // Page 0 replaces the list and later pages append, so pull-up accumulates rows.
        if (adapter.getPage() == 0) {
            adapter.clear();
        }

        if (beanList != null) {
            adapter.addAll(beanList);
        }

        // Ends the pull animation after 500 ms rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview.onRefreshComplete();
            }
        }, 500);
        // A null list or one with fewer than 10 rows is treated as the last page and disables
        // pulling. For example, 7 rows disables it, while exactly 10 keeps pull-up enabled.
        if (beanList == null || beanList.size() < 10) {
            listview.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        // Closes the search view after results only when searching is not triggered on each
        // change.
        if (!doSearchWhileChanging) {
            searchView.closeSearch();
        }
    }


    //============================================界面逻辑============================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code onItemClick uses for MemberAddressActivity. An address chosen
        // with RESULT_OK is passed straight back to this activity's caller, and the screen closes.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    //#############################################请求结果###########################################
    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // The progress dialog is dismissed for every connection id before dispatching.
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (connectionId) {
            case 4033:
                // The sc_arr list from the parsed CustomerSearch takes the same refreshComplete
                // path as database results, including the page-zero clear and the 10-row check.
                CustomerSearch search = JSON.parseObject(response, CustomerSearch.class);
                refreshComplete(search.getSc_arr());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (connectionId) {
            case 4033:
                // On a 4033 failure only the pull animation is ended, and the rows already shown
                // are kept.
                listview.onRefreshComplete();
                break;
            default:
                break;
        }
    }


    //===============================================回调==============================================
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the click position, is used as the index into the adapter.
        int mPosition = (int) id;
        MemberBean memberBean = (MemberBean) adapter.getItem(mPosition);
        if (isForFoundPeople) {
            Intent intent = new Intent(this, MemberAddressActivity.class);
            Bundle bundle = new Bundle();

            // The customer id is passed along with the choose-address flag, which is true on this
            // branch.
            bundle.putString("key_customer_id", memberBean.getCustomer_id());
            bundle.putBoolean("key_choose_address", isForFoundPeople);

            intent.putExtras(bundle);

            startActivityForResult(intent, 1002);
        } else {
            UiHelper.startCustomerDetail(activity, memberBean.getCustomer_id());
        }
    }
}
