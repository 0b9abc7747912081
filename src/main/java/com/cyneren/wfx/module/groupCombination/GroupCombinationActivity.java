/*
 * Lists a shop's group buys by status and, when opened with KEY_SELECT_PRODUCT, swaps the list for
 * a product picker instead. In list mode each tab switch or reload goes through changeStatus,
 * which clears the adapter, resets its page and calls requestList. requestList asks the server for
 * the adapter's current page and appends it. The status field is shared by the request, the row
 * buttons and the row click, so rows always act for the tab that is shown. Results from the picker
 * or the editor reset the list to the running tab.
 */
package com.cyneren.wfx.module.groupCombination;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.GroupCombinationResult;
import com.cyneren.wfx.bean.shop.HttpPTProductBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.groupCombination.fragments.GroupCombinationSelectProductFragment;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListPresenter;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareGroupBuyPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareGroupBuyRepository;

/**
 * The shop's group buys (拼团), running or ended (list status STATUS_RUNNING / STATUS_ENDED), ten a
 * page. A running group buy is edited with a tap on its row, ended ("结束拼团") or shared ("分享").
 * "发起拼团" opens this screen again with KEY_SELECT_PRODUCT: it then holds the shop's products
 * (GroupCombinationSelectProductFragment) to start a group buy from, and a group buy created
 * there closes it with RESULT_OK, which loads the running list here again.
 */
public class GroupCombinationActivity extends BaseActivity {

    /**
     * Boolean extra; when true, initView builds the product picker and none of the list views.
     */
    public static final String KEY_SELECT_PRODUCT = "select_product";
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_ENDED = 2;
    private static final int REQUEST_SELECT_PRODUCT = 1;
    private static final int REQUEST_EDIT = 2;

    private PullToRefreshListView ptrListView;
    private TextView runningTv;
    private TextView endedTv;
    private GroupBuyAdapter mAdapter;
    /**
     * Read at request, bind and click time, so it must be updated in changeStatus before the
     * adapter is refilled.
     */
    private int status = STATUS_RUNNING;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_group_combination;
    }

    @Override
    protected void initView() {
        super.initView();
        // The early return leaves runningTv, endedTv, ptrListView and mAdapter null in picker
        // mode, so nothing that touches the list may run there.
        if (getIntent().getBooleanExtra(KEY_SELECT_PRODUCT, false)) {
            initSelectProduct();
            return;
        }
        tv_bar_title.setText("拼团");
        tv_bar_right_title.setText("发起拼团");
        tv_bar_right_title.setOnClickListener(this);
        runningTv = (TextView) findViewById(R.id.groupBuyRunningTv);
        endedTv = (TextView) findViewById(R.id.groupBuyEndedTv);
        runningTv.setOnClickListener(this);
        endedTv.setOnClickListener(this);

        ptrListView = (PullToRefreshListView) findViewById(R.id.ptrListView);
        ptrListView.setEmptyView(DefaultEmptyViewHelper.getEmptyView(this, "暂无拼团", R.drawable.empty_product));
        mAdapter = new GroupBuyAdapter();
        ptrListView.setAdapter(mAdapter);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 but keeps the old rows until onResponse sees page 0
                // and clears them, so the list never flashes empty.
                mAdapter.setPageZero();
                requestList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the adapter's current page, which pagePlusOne has already
                // advanced past the last loaded page.
                requestList();
            }
        });
        // Must come after mAdapter and ptrListView exist, since changeStatus clears the adapter
        // and starts a request.
        changeStatus(STATUS_RUNNING);
    }

    private void initSelectProduct() {
        tv_bar_title.setText("选择商品");
        findViewById(R.id.groupBuyListLayout).setVisibility(View.GONE);
        findViewById(R.id.fragmentContainer).setVisibility(View.VISIBLE);
        GroupCombinationSelectProductFragment fragment = new GroupCombinationSelectProductFragment();
        // The presenter is built with the fragment and the shop id from preferences, and this
        // screen keeps no reference to it.
        new ShopProductListPresenter(fragment, PreferenceUtil.getInstance().getShopId());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                // Opens this same activity in picker mode; its RESULT_OK comes back to
                // onActivityResult under REQUEST_SELECT_PRODUCT.
                Intent intent = new Intent(this, GroupCombinationActivity.class);
                intent.putExtra(KEY_SELECT_PRODUCT, true);
                startActivityForResult(intent, REQUEST_SELECT_PRODUCT);
                break;
            case R.id.groupBuyRunningTv:
                changeStatus(STATUS_RUNNING);
                break;
            case R.id.groupBuyEndedTv:
                changeStatus(STATUS_ENDED);
                break;
            default:
                break;
        }
    }

    private void changeStatus(int status) {
        this.status = status;
        // The selected tab takes the skin's button colour and the other tab the fixed grey.
        int selected = SkinResourceUtil.getColor(R.color.color_button);
        int normal = getResources().getColor(R.color.color_999);
        runningTv.setTextColor(status == STATUS_RUNNING ? selected : normal);
        endedTv.setTextColor(status == STATUS_ENDED ? selected : normal);
        // Clearing at once, not on response, keeps rows of the old tab from showing with the new
        // tab's buttons while the request runs.
        mAdapter.clear();
        mAdapter.setPageZero();
        requestList();
    }

    private void requestList() {
        // Copied into a final local so onResponse can compare the tab it asked for with the tab
        // shown when the answer arrives.
        final int requestStatus = status;
        NetworkRepository.requestGroupCombinationList(status, mAdapter.getPage(), null, null, new BaseHttpCallBack<GroupCombinationResult>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // Placed in onAfter, not onResponse, which returns early for null or stale
                // answers.
                ptrListView.onRefreshComplete();
            }

            @Override
            public void onResponse(GroupCombinationResult response) {
                super.onResponse(response);
                // a page of the other tab, answered after the tab was changed
                if (response == null || requestStatus != status) {
                    return;
                }
                // Page 0 means a fresh load, from a tab change or a pull-down, so the rows still
                // on screen are dropped before the new ones are added.
                if (mAdapter.getPage() == 0) {
                    mAdapter.clear();
                }
                mAdapter.addAll(response.product_arr);
                mAdapter.pagePlusOne();
                // A page shorter than ten ends paging. For example, 10 rows give BOTH so pull-up
                // loads the next page, while 7 rows give PULL_FROM_START so only pull-down stays.
                boolean lastPage = response.product_arr == null || response.product_arr.size() < 10;
                ptrListView.setMode(lastPage ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
            }
        });
    }

    private void editGroupBuy(HttpPTProductBean groupBuy) {
        Intent intent = new Intent(this, EditGroupProductActivity.class);
        // Only the group buy's id is passed; the editor's RESULT_OK reloads the running tab
        // through onActivityResult.
        intent.putExtra(Constants.KEY_PT_PRODUCT_ID, groupBuy.pt_product_id);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    private void stopGroupBuy(final HttpPTProductBean groupBuy) {
        new AlertDialog.Builder(this)
                .setMessage("确定结束该拼团吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetworkRepository.requestStopPinTuan(groupBuy.pt_product_id, new BaseHttpCallBack<String>() {
                            @Override
                            public void onResponse(String response) {
                                super.onResponse(response);
                                // The row is removed locally without reloading, and the page
                                // counter is left as it was.
                                mAdapter.remove(groupBuy);
                                showToast("拼团已结束");
                            }
                        });
                    }
                })
                .create().show();
    }

    private void shareGroupBuy(HttpPTProductBean groupBuy) {
        // The dialog is kept in the inherited shareDialog field.
        shareDialog = new ShareDialog(this);
        shareDialog.setPresenter(new ShareGroupBuyPresenter(shareDialog, new ShareGroupBuyRepository(groupBuy.img, groupBuy.pt_product_id)));
        shareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either result switches to the running tab and reloads from page 0, even if the ended tab
        // was showing.
        if ((requestCode == REQUEST_SELECT_PRODUCT || requestCode == REQUEST_EDIT) && resultCode == RESULT_OK) {
            changeStatus(STATUS_RUNNING);
        }
    }

    /**
     * Reuses the product row layout and ProductListAdapter's ViewHolder; edit01 ends the group buy
     * and edit shares it.
     */
    private class GroupBuyAdapter extends ArrayListAdapter<HttpPTProductBean> {

        GroupBuyAdapter() {
            super(GroupCombinationActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductListAdapter.ViewHolder holder;
            if (convertView == null) {
                // The button labels are the same on every row, so they are set only when a row is
                // inflated.
                convertView = mInflater.inflate(R.layout.onsale_item_change, null);
                holder = new ProductListAdapter.ViewHolder(convertView);
                holder.edit01.setText("结束拼团");
                holder.edit.setText("分享");
                convertView.setTag(holder);
            } else {
                holder = (ProductListAdapter.ViewHolder) convertView.getTag();
            }
            // Listeners are rebound on every bind because a recycled row may now show another
            // group buy.
            final HttpPTProductBean groupBuy = mList.get(position);
            holder.product_name.setText(groupBuy.title);
            holder.product_price.setText("拼团价 ¥ " + groupBuy.pt_price);
            holder.vip_price.setText(groupBuy.pt_num + "人团");
            holder.product_sell_count.setText(groupBuy.pt_hours + "小时内成团");
            holder.product_like.setText("");
            holder.product_img.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(groupBuy.img, Utils.dp2px(mContext, 75))));
            // The end and share buttons show only on the running tab; ended group buys keep just
            // their details.
            int running = status == STATUS_RUNNING ? View.VISIBLE : View.GONE;
            holder.edit01.setVisibility(running);
            holder.edit.setVisibility(running);
            holder.edit01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopGroupBuy(groupBuy);
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareGroupBuy(groupBuy);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows of the ended tab ignore taps, since status is checked at click time.
                    if (status == STATUS_RUNNING) {
                        editGroupBuy(groupBuy);
                    }
                }
            });
            return convertView;
        }
    }
}
