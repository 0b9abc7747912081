/*
 * Shows a supplier's products as a paged pull-to-refresh list, filtered by two levels of tags: a
 * horizontal row of categories and a vertical list of sub-tags. initView wires the views and, when
 * it finds a supplier id, asks the controller for the tag tree. The tag reply (3200) builds both
 * levels, sets the current tag and sends the first product request. Each product-list reply (7100)
 * goes through addData, which replaces or appends rows and decides whether pull-up paging is
 * allowed. The tag, the adapter's page number and the refresh mode are shared state that every new
 * selection resets before it requests again.
 */
package com.cyneren.wfx.module.product.allproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.product.ProductTagArr;
import com.cyneren.wfx.bean.product.ProductTagBase;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.search.SearchResultActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Handles clicks on the cart and search buttons in the title bar, and receives network replies
 * through the base fragment's onResponseSuccess and onResponseFail callbacks.
 */
public class AllProductFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshListView mProductRcyView;
    private TextView mBarRightSearchTv;
    private ListView mSubTagListView;
    protected ShopProductController controller;
    /*商家id teamid*/
    protected String teamId;
    protected AllProductListAdapter mProductListAdapter;
    /**
     * Starts empty, and an empty value after initView means neither tags nor products are ever
     * requested.
     */
    protected String supplier_id = "";
    /**
     * The one tag id sent with each product request; null or empty sends no tag filter.
     * configNewSubTag and sub-tag taps set it.
     */
    protected String tag = null;/*标签的id*/
    protected String order = "desc"; /*排序 desc降序 asc升序*/
    protected String item = "sell_count"; /*排序项目 sell_count销量*/
    private TextView tv_bar_right_cart;
    private TextView point;
    private SubTagAdapter subTagAdapter; /*二级标签列表的适配器*/
    private MagicIndicator magicIndicator;
    private MaterialSearchView search_view; /*出现输入内容，回车的界面*/
    protected ShopCartFlagController shopCartFlagController;

    /**
     * 记录上次点击的二级列表位置
     */
    private int lastCheckedSubPosition = -1;

    /*排序方式：升降*/
    protected boolean isOrderDesc = true;
    protected String title;  /*按标题筛选商品*/
    /**
     * When sortType is empty, getOrder sends no order at all, whatever isOrderDesc holds.
     */
    protected String sortType; /*排序的类型*/

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_all_product;
    }

    /**
     * Redraws the cart badge each time the fragment comes back into view; the badge controller is
     * null until initView has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shopCartFlagController != null) {
            shopCartFlagController.displayShopCartFlag(getActivity());
        }
    }

    /**
     * Cancels the badge controller's pending task so that it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shopCartFlagController != null) {
            shopCartFlagController.cancelTask();
        }
    }

    /**
     * Must run before any request, because it creates the controller, both adapters and the
     * listeners that the response callbacks rely on.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        tv_bar_right_cart = (TextView) view.findViewById(R.id.tv_bar_right_cart);
        point = (TextView) view.findViewById(R.id.point);
        shopCartFlagController = new ShopCartFlagController(point);
        tv_bar_right_cart.setOnClickListener(this);

        mBarRightSearchTv = (TextView) view.findViewById(R.id.tv_bar_right_search);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        mBarRightSearchTv.setOnClickListener(this);
        mSubTagListView = (ListView) view.findViewById(R.id.subTagListView);
        mProductRcyView = (PullToRefreshListView) view.findViewById(R.id.productRcyView);

        search_view = (MaterialSearchView) view.findViewById(R.id.search_view);
        // Suggestions come from the saved search history, and onSubmit reloads them after each new
        // query.
        search_view.setSuggestions(getHistoryKey());
        search_view.setHint(getString(R.string.inputProductName));
        search_view.setSubmitOnClick(true);
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSubmit(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Starts with pull-down only; onParsedStringData turns pull-up on once a full page of 10
        // has arrived.
        mProductRcyView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mProductListAdapter = new AllProductListAdapter(getActivity());
        mProductRcyView.setAdapter(mProductListAdapter);
        mProductRcyView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 0, so addData clears the list before it adds the
                // reply.
                mProductListAdapter.setPageZero();
                requestAllProduct();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances the page before the request is sent, so the offset moves on by
                // 10.
                mProductListAdapter.pagePlusOne();
                requestAllProduct();
            }
        });
        //设置二级筛选中的下拉列表
        subTagAdapter = new SubTagAdapter(getActivity());
        mSubTagListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mSubTagListView.setAdapter(subTagAdapter);
        mSubTagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single choice mode the list has already moved its checked position to the
                // tapped row when this runs, so comparing it with lastCheckedSubPosition ignores
                // taps on the row that is already selected. Example: last is 0 and the user taps
                // row 2, so checked is 2, tag becomes row 2's id and the list reloads from page 0.
                if (mSubTagListView.getCheckedItemPosition() != lastCheckedSubPosition) {
                    lastCheckedSubPosition = mSubTagListView.getCheckedItemPosition();
                    mSubTagListView.setItemChecked(position, true);
                    tag = ((ProductTagBase) subTagAdapter.getItem(position)).tag_id;
                    mProductListAdapter.setPageZero();
                    requestAllProduct();
                }

            }
        });
        controller = new ShopProductController(this);

        // Requires fragment arguments; teamId goes into every product request and into the search
        // screen intents.
        teamId = getArguments().getString("teamId");
        //YL平台(有供应商id)，直接从传参里取value就行
        if (!JalvaDorConstant.isYLPlatform()) {
            // Off that platform the supplier id comes from stored preferences instead of the
            // arguments.
            supplier_id = PreferenceUtil.getInstance().getSupplierId();
        } else {
            supplier_id = getArguments().getString("supplier_id");
        }

        if (!TextUtils.isEmpty(supplier_id)) { //供应商id不为空，即为供应商才可以请求标签
            requestAllTag();
            // Also fetches follow info for the stored shop id and this supplier.
            controller.get_Shop_follow_info(PreferenceUtil.getInstance().getShopId(), supplier_id);
        }
    }

    private void requestAllTag() {
        controller.requestAllTag(supplier_id);
    }

    /**
     * Parses the tag tree, shows the first category's sub-tags and builds the category tabs. It
     * expects category_arr to hold at least one entry, because index 0 is read straight away.
     */
    private void onProductTagResponse(String response) {
        ProductTagArr productTagArr = JSON.parseObject(response, ProductTagArr.class);
        //默认展示第一个分类的二级标签
        final List<ProductAllTag> productAllTags = productTagArr.category_arr;
        configNewSubTag(productAllTags.get(0));
        // No pager drives these tabs, so each tab's click handler captures its own index and moves
        // the indicator itself through onPageSelected.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return productAllTags.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new SimplePagerTitleView(context);
                colorTransitionPagerTitleView.setText(productAllTags.get(index).name);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.product_tag_normal));
                colorTransitionPagerTitleView.setSelectedColor(SkinResourceUtil.getColor(R.color.color_button));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already current does nothing; any other tab
                        // swaps the sub-tag list, resets tag and reloads from page 0.
                        if (magicIndicator.getCurrentIndex() != index) {
                            magicIndicator.onPageSelected(index);
                            configNewSubTag(productAllTags.get(index));
                            mProductListAdapter.setPageZero();
                            requestAllProduct();
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline is 2dp tall and as wide as the title text.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                List<String> colorList = new ArrayList<String>();
                colorList.add("#FF5236");
                indicator.setColorList(colorList);
                return indicator;
            }
        });

        // Setting the navigator makes the indicator build its tabs from the adapter above.
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Rebuilds the sub-tag list for one category, checks its first row and sets tag to match, so
     * the next requestAllProduct queries that first row.
     */
    private void configNewSubTag(ProductAllTag productAllTag) {
        subTagAdapter.clear();
        List<ProductTagBase> subTags;
        if (productAllTag.tags != null && !productAllTag.tags.isEmpty()) {
            // The tags are copied into a new list, so the adapter never holds the bean's own list.
            subTags = new ArrayList<>(productAllTag.tags);
        } else {
            subTags = new ArrayList<>();
            addTagAll(subTags);
        }
        // An empty tag_id on the first sub-tag falls back to the category's own tag_id. This
        // covers the synthetic "全部" entry, which has no tag_id, so "all" queries the whole
        // category. An empty tags list also gets the synthetic "全部" entry.
        String tagId = subTags.get(0).tag_id;
        if (TextUtils.isEmpty(tagId)) {
            tagId = productAllTag.tag_id;
        }
        tag = tagId;
        subTagAdapter.addAll(subTags);
        // Row 0 is checked and recorded as the last choice, so tapping it straight away sends no
        // second request.
        mSubTagListView.setItemChecked(0, true);
        lastCheckedSubPosition = 0;
    }

    private void addTagAll(List<ProductTagBase> subTags) {
        ProductTagBase base = new ProductTagBase();
        base.name = "全部";
        subTags.add(base);
    }

    /**
     * 请求列表
     */
    protected void requestAllProduct() {
        // A null array means no tag filter; otherwise exactly one tag is sent.
        String[] tags = null;
        if (!TextUtils.isEmpty(tag)) {
            tags = new String[]{tag};
        }
        // The first argument is an offset, the page times 10, so page 2 sends 20. The 10 matches
        // the full-page size checked in onParsedStringData.
        controller.getProductList(mProductListAdapter.getPage() * 10, sortType, getOrder(), supplier_id, PreferenceUtil.getInstance().getShopId()
                , title, teamId, "supplier", tags, null, true);
    }

    /**
     * 降序升序判断
     */
    protected String getOrder() {
        /*sortType为空，就不要传排序字段了*/
        if (TextUtils.isEmpty(sortType)) {
            return "";
        }
        return isOrderDesc ? "desc" : "asc";
    }

    /**
     * 解析数据
     */
    protected void addData(String response) {
        // Stops the refresh spinner whatever the reply holds.
        refreshDone();
        // Page 0 means a fresh query (a pull-down, a new sub-tag or a new category), so the old
        // rows are dropped before the new ones arrive.
        if (mProductListAdapter.getPage() == 0) {
            mProductListAdapter.clear();
        }
        // The server signals "no results" with a literal "{}" body. In that case paging stops,
        // rows already loaded are kept, and the page counter is not advanced.
        if ("{}".equals(response)) {
            mProductRcyView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    mProductRcyView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            });
            ToastUtil.showMessage(getActivity(), "无相关商品");
        } else {
            final OnsaleResult info = JSON.parseObject(response, OnsaleResult.class);
            onParsedStringData(info);
        }
    }

    /**
     * 上下左右拉动的刷新动画停止了
     */
    protected void refreshDone() {
        mProductRcyView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                mProductRcyView.onRefreshComplete();
            }
        });
    }

    /**
     * 当解析到数据之后的回调
     */
    protected void onParsedStringData(final OnsaleResult info) {
        // Appends this page to the rows already shown.
        mProductListAdapter.addAll(info.product_arr);
        mProductRcyView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                // A missing or short page is taken as the last one, so pull-up is turned off; a
                // full page turns it on. Example: 7 items leaves pull-down only, while 10 items
                // allows both directions.
                if (info.product_arr == null || info.product_arr.size() < 10) {
                    mProductRcyView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mProductRcyView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
        // The page advances only in onPullUpToRefresh, before the next request is sent.
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        // The base class sees every reply first; this switch handles only the tag and product-list
        // ids.
        super.onResponseSuccess(connectionId, response);
        switch (connectionId) {

            case 3200: { // 商品标签
                disMissLoadingDiaLog();
                // A literal "{}" tag reply means there are no tags; in that case no product
                // request is sent and the list stays empty.
                if (!response.equals("{}")) {
                    onProductTagResponse(response);
                    // Product loading starts only here, after the tags have loaded, so the first
                    // query already carries the first sub-tag.
                    mProductListAdapter.setPageZero();
                    requestAllProduct();
                }
            }
            break;
            case 7100: { // 商品列表
                disMissLoadingDiaLog();
                addData(response);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        switch (connectionId) {
            case 7100: { // 商品列表
                // A failed list request still ends the pull animation.
                mProductRcyView.onRefreshComplete();
            }
            break;
            default:
                break;
        }
        // The loading dialog is dismissed for every failed id, not only for the product list.
        disMissLoadingDiaLog();
    }

    private void onSubmit(String query) {
        // Saves the query to history and reloads the suggestions, then opens search results for
        // this supplier and team with the query passed as the title.
        saveKey(query);
        search_view.setSuggestions(PreferenceUtil.getHistoryKey());
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("title", query);
        startActivity(intent);
    }

    private void saveKey(String search_key) {
        PreferenceUtil.saveKey(search_key);
    }

    private String[] getHistoryKey() {
        return PreferenceUtil.getHistoryKey();
    }

    /**
     * 跳转到搜索页
     */
    protected void onSearchTitleClick() {
        // Opens the same screen as onSubmit, but sends no title extra.
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", teamId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bar_right_cart:
                Intent in = new Intent(getActivity(), ShoppingCartActivity.class);// 跳转到购物车
                startActivity(in);
                break;
            case R.id.tv_bar_right_search:
                onSearchTitleClick();
                break;
        }
    }


    /**
     * Supplies the sub-tag rows; it stores no selection of its own and reads the checked row from
     * the list view instead.
     */
    private class SubTagAdapter extends ArrayListAdapter<ProductTagBase> {

        private RadioButton mRadioButton;

        public SubTagAdapter(Activity context) {
            super(context);
        }

        public SubTagAdapter(Activity context, List<ProductTagBase> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TheViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_product_sub_tag, parent, false);
                holder = new TheViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TheViewHolder) convertView.getTag();
            }

            ProductTagBase product = mList.get(position);

            holder.mRadioButton.setText(product.name);
            // The checked state is reset on every bind, so a recycled row shows as selected only
            // when it sits at the list's checked position.
            holder.mRadioButton.setChecked(mSubTagListView.getCheckedItemPosition() == position);
            return convertView;
        }

        class TheViewHolder {
            public RadioButton mRadioButton;

            public TheViewHolder(View itemView) {
                this.mRadioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
            }
        }
    }
}
