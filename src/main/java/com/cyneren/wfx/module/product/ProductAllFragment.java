/*
 * Shows a paged, pull-to-refresh product list for one supplier, with a category tab and a sort tab
 * above it and an optional title bar with search, cart and back buttons. Setup in onCreate and
 * initView reads the arguments and intent, sends the first product request, and when the title bar
 * is shown and a supplier id is known it also asks for category tags and follow info. Tag picks,
 * sort picks and pulls all change the shared tag, sortType, isOrderDesc and adapter page, then
 * call requestAllProduct. Replies come back through onResponseSuccess, which sends each connection
 * id to its handler.
 */
package com.cyneren.wfx.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.model.DataBean;
import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.dynamic.FollowBean;
import com.cyneren.wfx.bean.dynamic.FollowResult;
import com.cyneren.wfx.bean.product.ProductTagArr;
import com.cyneren.wfx.bean.product.ProductTagBase;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.search.SearchResultActivity;
import com.cyneren.wfx.module.shop.ProductListAdapter;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.ProductAllAdapter;
import com.cyneren.wfx.module.view.widget.defauletagselector.DefaultTagsHelper;
import com.cyneren.wfx.module.view.widget.productallCategoryMenu.ProductAllCategoryMenu;

import java.util.ArrayList;
import java.util.List;

public class ProductAllFragment extends BaseFragment implements View.OnClickListener, EnterpriseMainActivity.OnBackPressedListener {

    protected TagSelectView tagSelectView;
    protected TextView point;
    protected MaterialSearchView search_view;
    protected PullToRefreshListView mPullRefreshListView;
    /**
     * Holds the rows and also the paging cursor: getPage() sets the request offset, pagePlusOne()
     * moves it forward after each filled reply, and setPageZero() resets it.
     */
    protected ProductListAdapter mAdapter;
    protected String teamId;
    protected String supplier_id = "";
    protected String tag = null;//全部商品的标签id
    protected TextView tv_bar_right_search;//右侧搜索按钮
    protected String order = "desc";
    protected String item = "sell_count";
    protected ShopCartFlagController shopCartFlagController;
    /**
     * Null until a sort is picked, and getOrder() then returns an empty order, so the server's
     * default order applies.
     */
    protected String sortType;//排序参数
    protected boolean isOrderDesc = true;
    protected String title;
    protected TextView default_text;
    protected TextView new_text;
    protected TextView price_text;
    protected View default_line;
    protected View new_line;
    protected LinearLayout layout_top_right;

    protected TextView tv_bar_title;
    protected View searchLayout;
    protected TextView tv_back;
    protected View titleBarLayout;
    protected boolean isShowTitle;
    protected boolean isShowSearch;

    /**
     * These labels are both the texts shown in the sort tab and the keys matched in
     * onSelectChangeSort, so changing one string changes both.
     */
    public static final String DEFAULT_SORT = "默认排序";
    public static final String PULISH_TIME = "按上架时间";
    public static final String SELL_COUNT_DESC = "销量高至低";
    public static final String PRICE_ASC = "售价低至高";
    public static final String PRICE_DESC = "售价高至低";
    protected ViewGroup viewGroup;

    protected ShopProductController controller;
    /**
     * Only stored here and returned by isAllowBackPress(); the value comes from
     * allowBackPressed().
     */
    protected boolean isAllowBackPress;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.product_list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the arguments that onCreate reads back, so the key strings here must match the ones
     * used there.
     */
    public static Bundle getProductAllBundle(boolean isShowTitle, boolean isShowSearch, String teamId, String supplier_id) {
        Bundle b = new Bundle();
        b.putBoolean("isShowTitle", isShowTitle);
        b.putBoolean("isShowSearch", isShowSearch);
        b.putString("teamId", teamId);
        b.putString("supplier_id", supplier_id);
        return b;
    }

    public static ProductAllFragment newInstance(boolean isShowTitle, boolean isShowSearch, String teamId, String supplier_id) {
        ProductAllFragment fragment = new ProductAllFragment();
        fragment.setArguments(getProductAllBundle(isShowTitle, isShowSearch, teamId, supplier_id));
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be built through
        // newInstance or given a bundle from getProductAllBundle.
        teamId = getArguments().getString("teamId");
        isShowSearch = getArguments().getBoolean("isShowSearch");
        isShowTitle = getArguments().getBoolean("isShowTitle");
        // The supplier id comes from saved preferences unless JalvaDorConstant.isYLPlatform() is
        // true; only then is the supplier_id argument used.
        if (!JalvaDorConstant.isYLPlatform()) {
            supplier_id = PreferenceUtil.getInstance().getSupplierId();
        } else {
            supplier_id = getArguments().getString("supplier_id");
        }
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        initViewLocal(view);
        // The controller and adapter must exist before requestAllProduct runs below, because the
        // request reads mAdapter.getPage() and goes through controller.
        controller = new ShopProductController(this);
        // point is found in initViewLocal, so that call has to come first.
        shopCartFlagController = new ShopCartFlagController(point);

        mAdapter = initAdapter();
        View view1 = DefaultEmptyViewHelper.getEmptyView(this.getActivity(), getString(R.string.no_product), R.drawable.empty_product);
        mPullRefreshListView.setEmptyView(view1);
        mPullRefreshListView.setAdapter(mAdapter);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                pullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                pullUpToRefresh();
            }
        });
        // The first request is sent after tag and title are read from the intent, so it includes
        // them like later requests.
        tag = getActivity().getIntent().getStringExtra("tag");
        title = getActivity().getIntent().getStringExtra("title");
        // The adapter page is zero here, so this first request asks for offset 0.
        requestAllProduct();
        if (isShowTitle) {
            onShowTitle();
            // The tag and follow-info requests need a supplier id, so with an empty one only the
            // product list is loaded.
            if (!TextUtils.isEmpty(supplier_id)) {
                requestAllTag();
                controller.get_Shop_follow_info(PreferenceUtil.getInstance().getShopId(), supplier_id);
            }

        } else {
            titleBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The reply comes back as connection id 3200 and is handled by onProductTagResponse.
     */
    protected void requestAllTag() {
        controller.requestAllTag(supplier_id);
    }

    protected ProductListAdapter initAdapter() {
        return new ProductAllAdapter(getActivity(), teamId);
    }

    protected void initViewLocal(View view) {
        search_view = (MaterialSearchView) view.findViewById(R.id.search_view);
        // Search history from preferences is shown as suggestions; onSubmit refreshes it after
        // each search.
        search_view.setSuggestions(getHistoryKey());
        search_view.setHint(getString(R.string.inputProductName));
        search_view.setSubmitOnClick(true);
        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onSubmit(query);
                // Returning false leaves the submit event unconsumed; the query has already been
                // saved and a SearchResultActivity started by onSubmit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        tagSelectView = (TagSelectView) view.findViewById(R.id.productAllTagSelectView);
        initSelectView();

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.p_gridview);
        tv_bar_right_search = (TextView) view.findViewById(R.id.tv_bar_right_search);

        default_text = (TextView) view.findViewById(R.id.default_text);
        new_text = (TextView) view.findViewById(R.id.new_text);
        price_text = (TextView) view.findViewById(R.id.price_text);
        default_line = view.findViewById(R.id.default_line);
        new_line = view.findViewById(R.id.new_line);

        tv_bar_title = (TextView) view.findViewById(R.id.tv_title);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        point = (TextView) view.findViewById(R.id.point);
        viewGroup = (ViewGroup) view.findViewById(R.id.rl_empty_pane);
        layout_top_right = (LinearLayout) view.findViewById(R.id.linearLayout);
        titleBarLayout = view.findViewById(R.id.titleBarLayout);

        tv_bar_right_search.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        View tv_bar_right_cart = view.findViewById(R.id.tv_bar_right_cart);
        tv_bar_right_cart.setOnClickListener(this);
    }

    /**
     * Tab 0 is the category list and tab 1 is the sort list, in the order they are added to
     * dataList; onTagSelected, onOpened and onProductTagResponse all depend on these positions.
     */
    protected void initSelectView() {
        List<Tags> dataList = new ArrayList<>();
        initCategoryTagList(dataList);
        List<DataBean> sortList = getSortList();
        dataList.add(DefaultTagsHelper.getDefaultTags(getActivity()).setDefaultTag("商品排序").setTags(sortList).setChangeAfterClicked(true));
        if (!JalvaDorConstant.isYLPlatform()) {
            // On the non-YL platform the tag dropdown wrapper is set to fill the parent height.
            tagSelectView.setWrapperHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        tagSelectView.attach(dataList);
        tagSelectView.setOnTagViewStatusChangedListener(new TagSelectView.OnTagViewStatusChangedListener() {
            @Override
            public void onOpened(ITagSelectorTabView openedView) {
                // Opening the sort tab hides the category dropdown, so both panels are never open
                // together; opening tab 0 changes nothing.
                if (openedView != tagSelectView.getTabView(1)) {
                    return;
                }
                ITagSelectorTabView tabView = tagSelectView.getTabView(0);
                tabView.getTagSelectorView().hide();
            }

            @Override
            public void onClosed(ITagSelectorTabView closedTab) {

            }
        });
        tagSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int tagPos, int tabPos) {
                switch (tabPos) {
                    case 0:
                        onProductTagSelected(tagPos, tabPos);
                        break;
                    // There is no break here, but this is the last case, so nothing falls through.
                    case 1:
                        onSelectChangeSort(tagPos, tabPos);
                }

            }
        });

    }

    @NonNull
    protected List<DataBean> getSortList() {
        List<DataBean> sortList = new ArrayList<>();
        sortList.add(new DataBean(PULISH_TIME));
        sortList.add(new DataBean(SELL_COUNT_DESC));
        sortList.add(new DataBean(PRICE_ASC));
        sortList.add(new DataBean(PRICE_DESC));
        return sortList;
    }

    /**
     * The label at the picked position is matched against the constants. For example, PRICE_ASC
     * calls onChangeSort(false, "price"), so getOrder() returns "asc" and the list is reloaded
     * from page zero sorted by price ascending. A label that matches no case does nothing.
     */
    protected void onSelectChangeSort(int tagPos, int tabPos) {
        ITagSelectorTabView sortTabView = tagSelectView.getTabView(tabPos);
        List<?> sorts = sortTabView.getTagSelectorView().getData();
        DataBean tag = (DataBean) sorts.get(tagPos);
        switch (tag.name) {
            case PULISH_TIME:
                onChangeSort(true, "created_at");
                break;
            case SELL_COUNT_DESC:
                onChangeSort(true, "sell_count");
                break;
            case PRICE_ASC:
                onChangeSort(false, "price");
                break;
            case PRICE_DESC:
                onChangeSort(true, "price");
                break;
        }
    }

    /**
     * A category can hold child tags; a checked child wins over its parent, and the chosen id
     * becomes the tag filter for a reload from page zero.
     */
    protected void onProductTagSelected(int tagPos, int tabPos) {
        ITagSelectorTabView tab1View = tagSelectView.getTabView(tabPos);
        List<?> categoryTags = tab1View.getTagSelectorView().getData();
        ProductAllTag parentTag = (ProductAllTag) categoryTags.get(tagPos);
        // -1 means no child tag is checked
        if (parentTag.childCheckedPosition != -1) {
            ProductTagBase productTagBase = parentTag.tags.get(parentTag.childCheckedPosition);
            tag = productTagBase.tag_id;
        } else {
            tag = parentTag.tag_id;
        }
        pullDownToRefresh();
    }

    /**
     * The list starts with a single "all products" entry so the tab has a default label before
     * tags arrive; onProductTagResponse later appends the server's categories after it.
     */
    protected void initCategoryTagList(List<Tags> dataList) {
        List<ProductAllTag> categoryList = new ArrayList<>();
        ProductAllTag all = new ProductAllTag();
        all.name = "全部商品";
        categoryList.add(all);
        dataList.add(new Tags().setChangeAfterClicked(true).setTags(categoryList).setDefaultTag(categoryList.get(0).name).
                setSelector(new ProductAllCategoryMenu(getActivity())));
    }

    /**
     * The query is saved before the suggestions are reloaded, so the new word shows up in history
     * right away.
     */
    private void onSubmit(String query) {
        saveKey(query);
        search_view.setSuggestions(PreferenceUtil.getHistoryKey());
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("title", query);
        startActivity(intent);
    }

    private String[] getHistoryKey() {
        return PreferenceUtil.getHistoryKey();
    }

    private void saveKey(String search_key) {
        PreferenceUtil.saveKey(search_key);
    }

    /**
     * The back button only works inside ProductAllActivity (see onTvBackClick), so elsewhere it is
     * made invisible but still takes its space.
     */
    protected void onShowTitle() {
        if (!(activity instanceof ProductAllActivity)) {
            tv_back.setVisibility(View.INVISIBLE);
        }
        // The bar title is set only when no tag came in the intent; a null title becomes an empty
        // string and the title bar shows the fixed "all products" text.
        if (tag == null) {
            if (title == null) {
                title = "";
                tv_bar_title.setText("全部商品");
            } else {
                tv_bar_title.setText(title);
            }
        }
    }

    /**
     * The offset is page times 10, the page size that onParsedStringData also checks; page 2
     * requests offset 20. An empty tag sends null tags, so no tag filter is applied, and the
     * current title is passed along with the request.
     */
    protected void requestAllProduct() {
        String[] tags = null;
        if (!TextUtils.isEmpty(tag)) {
            tags = new String[]{tag};
        }
        controller.getProductList(mAdapter.getPage() * 10, sortType, getOrder(), supplier_id, PreferenceUtil.getInstance().getShopId(), title, teamId, "supplier", tags, null, true);
    }

    protected String getOrder() {
        // Direction only counts once a sort field is set: a null sortType gives "", otherwise true
        // gives "desc" and false gives "asc".
        return TextUtils.isEmpty(sortType) ? "" : (isOrderDesc ? "desc" : "asc");
    }

    private void resetOffsetAndLimit() {
        mAdapter.setPageZero();
    }

    protected void onViewClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_bar_right_cart:
                intent = new Intent(getActivity(), ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_bar_right_search:
                onSearchTitleClick();
                break;
            // Only tv_bar_right_cart, tv_bar_right_search and tv_back get this fragment as
            // listener in initViewLocal, so this case runs only if another listener setup routes
            // layout_search_input here.
            case R.id.layout_search_input:
                UiHelper.startSearchTagActivity(getActivity(), supplier_id, teamId);
                break;
            case R.id.tv_back:
                onTvBackClick();
                break;
        }
    }

    protected void onTvBackClick() {
        if (activity instanceof ProductAllActivity) {
            activity.finish();
        }
    }

    //右侧搜索按钮点击事件
    protected void onSearchTitleClick() {
        // A real-time search preference equal to 1 opens the search result screen directly without
        // a query; any other value opens the inline search view.
        if (PreferenceUtil.getInstance().getRealTimeSearch() == 1) {
            Intent intent = new Intent(getActivity(), SearchResultActivity.class);
            intent.putExtra("supplier_id", supplier_id);
            intent.putExtra("key_team_id", teamId);
            startActivity(intent);
        } else {
            search_view.showSearch();
        }
    }


    /**
     * The page is reset before the request so the new order starts from offset 0 and addData
     * clears the old rows.
     */
    protected void onChangeSort(boolean isOrderDesc, String sortType) {
        this.isOrderDesc = isOrderDesc;
        this.sortType = sortType;
        resetOffsetAndLimit();
        requestAllProduct();
    }


    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // The loading dialog and pull indicator are closed for every reply, whatever its
        // connection id.
        disMissLoadingDiaLog();
        refreshDone();
        switch (connectionId) {
            // All four ids carry product lists in the same OnsaleResult form and are appended
            // through addData.
            case 5001:
            case 5002:
            case 5016:
            case 7100:
                addData(response);
                break;
            case 3200:
                // An empty JSON object means no categories, and the tab keeps only its default
                // entry.
                if (!response.equals("{}")) {
                    onProductTagResponse(response);
                }
                break;
            case 5013:
                if (!TextUtils.isEmpty(response)) {
                    if (response.equals("{}")) {
                        FollowBean bean = JSON.parseObject(response, FollowBean.class);
                    } else {
                        // A non-empty follow reply sets the adapter's b_status from the parsed
                        // follow object.
                        FollowResult fr = JSON.parseObject(response, FollowResult.class);
                        mAdapter.b_status = fr.follow.b_status;
                    }

                }
                break;
        }

    }

    /**
     * New categories are added to the live data list of tab 0 and then refresh() redraws it; a
     * second reply would add its categories after the first.
     */
    private void onProductTagResponse(String response) {
        ProductTagArr productTagArr = JSON.parseObject(response, ProductTagArr.class);
        List<ProductAllTag> productAllTags = productTagArr.category_arr;
        ITagSelectorTabView tab1View = tagSelectView.getTabView(0);
        ITagSelector tagSelectorView = tab1View.getTagSelectorView();
        tagSelectorView.getData().addAll(productAllTags);
        tagSelectorView.refresh();
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        // The toast is shown only while the fragment is attached, so no Activity context is needed
        // after detach; the dialog and pull indicator are closed in either case.
        if (isAdded()) {
            ToastUtil.showMessage(this.getActivity(), msg);
        }
        disMissLoadingDiaLog();
        refreshDone();
    }


    /**
     * Pull-down starts again at page zero, and addData then clears the list when the reply
     * arrives.
     */
    public void pullDownToRefresh() {
        resetOffsetAndLimit();
        requestAllProduct();
    }

    /**
     * Pull-up keeps the current page, which pagePlusOne() advanced after the last filled reply, so
     * it loads the next ten.
     */
    public void pullUpToRefresh() {
        requestAllProduct();
    }

    /**
     * Completion is posted to the list view's message queue, not run at once, so it happens after
     * the current UI work.
     */
    protected void refreshDone() {
        mPullRefreshListView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    protected void addData(String response) {
        // The adapter is cleared when the reply arrives, not when the request is sent, so old rows
        // stay visible while a reload is in progress.
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        // "{}" is treated as no result: the list is emptied only on the first page, and the page
        // count is not advanced.
        if ("{}".equals(response)) {
            if (mAdapter.getPage() == 0) {
                mAdapter.clear();
            }
            ToastUtil.showMessage(this.getActivity(), "无相关商品");
        } else {
            final OnsaleResult info = JSON.parseObject(response, OnsaleResult.class);
            onParsedStringData(info);
        }
    }

    /**
     * A reply with fewer than 10 items, or no item list, is taken as the last page, so only
     * pull-down stays enabled; a full page of 10 turns pull-up back on. For example, 7 items on
     * page 1 add those rows, switch to PULL_FROM_START and move the page to 2.
     */
    protected void onParsedStringData(final OnsaleResult info) {
        mAdapter.addAll(info.product_arr);
        afterAddData();
        mPullRefreshListView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                if (info.product_arr == null || info.product_arr.size() < 10) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
        mAdapter.pagePlusOne();


    }

    /**
     * Empty hook that subclasses can override; it runs after rows are added and before the pull
     * mode is updated.
     */
    protected void afterAddData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart badge is refreshed on each resume only when the title bar, which holds point,
        // is shown.
        if (shopCartFlagController != null && isShowTitle) {
            shopCartFlagController.displayShopCartFlag(getActivity());
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shopCartFlagController is created in initView, so this assumes initView ran before the
        // fragment is destroyed.
        shopCartFlagController.cancelTask();
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public void allowBackPressed(boolean isAllowBackPressed) {
        this.isAllowBackPress = isAllowBackPressed;
    }

    /**
     * Returns true only when it closed an open search view, so the host can let a normal back
     * press go through otherwise.
     */
    @Override
    public boolean onBackPressed() {
        boolean isConsume = false;
        if (search_view.isSearchOpen()) {
            isConsume = true;
            search_view.closeSearch();
        }
        return isConsume;
    }

    @Override
    public boolean isAllowBackPress() {
        return isAllowBackPress;
    }
}
