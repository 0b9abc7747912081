/*
 * Shows a shop's products in a pull-to-refresh list, with a three-tab selector above it for sale
 * state, sort order and category. The fragment is the View half of a presenter contract. initView
 * wires the list, the adapter and the selector, then calls mPresenter.start(), so setPresenter
 * must run before initView. Pulls, tag picks, row actions and bus events all go to the presenter.
 * The presenter answers through onGetShopProductArr, which uses the adapter's page counter to
 * decide between replacing and appending rows and whether pulling up for more is allowed.
 */
package com.cyneren.wfx.module.shop.ShopProduct.productlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.ShopProductArrResult;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.DefaultEmptyViewHelper;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.ShopProductStateEvent;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListAdapter;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListContract;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.defauletagselector.DefaultTagsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ShopProductListFragment extends BaseFragment implements ShopProductListAdapter
        .OnOperateProductListener, ShopProductListContract.View {

    /**
     * Tag labels for the first and third selector tabs; TAG_NAME_ALL is always the first category
     * entry.
     */
    public static final String TAG_NAME_ALL = "全部";
    public static final String SELLING = "在售";
    public static final String UNSELLING = "已下架";

    /**
     * The five sort labels fill the second tab in this order, so a sort tag's list position
     * follows this sequence.
     */
    public static final String UPDATE_TIME_SORT = "按上架时间";
    public static final String PRICE_SORT_DESC = "售价高到低";
    public static final String PRICE_SORT_ASC = "售价低到高";
    public static final String SALE_SORT_DESC = "销量高到低";
    public static final String SALE_SORT_ASC = "销量低到高";

    /**
     * pullToRefresh posts refreshRunnable through this handler to put the list into its refreshing
     * state after a short delay.
     */
    protected Handler handler = new Handler();
    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ptrListView.setRefreshing();
        }
    };

    /**
     * Of these request codes, onActivityResult acts only on REQUEST_BSELECT_PRODUCT.
     */
    public static final int REQUEST_TO_EDIT_PRODUCT = 100;
    public static final int REQUEST_BSELECT_PRODUCT = 101;

    protected TagSelectView shopProductSelectView;
    protected PullToRefreshListView ptrListView;
    protected ArrayListAdapter<ShopProductArr> mAdapter;
    protected ViewGroup contentView;

    protected TextView emptyText1;
    protected TextView emptyText2;

    /**
     * onAttach sets this from the host activity only when the host implements the interface;
     * otherwise it stays null and is passed to the selector as null.
     */
    protected TagSelectView.OnTagViewStatusChangedListener onDialogStatusChangedListener;
    protected ShopProductListContract.ShopProductListPresenter mPresenter;
    /**
     * Holds the tab configurations in a fixed order: 0 is sale state, 1 is sort, 2 is category.
     * Other methods reach tabs by these indexes, such as tab 0 in updateSellingTagName and tab 2
     * in setTags and updateTag.
     */
    protected List<Tags> tagsDataList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof TagSelectView.OnTagViewStatusChangedListener){
            onDialogStatusChangedListener = (TagSelectView.OnTagViewStatusChangedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_shop_product_list;
    }

    public static ShopProductListFragment newInstance() {
        Bundle args = new Bundle();

        ShopProductListFragment fragment = new ShopProductListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        shopProductSelectView = (TagSelectView) view.findViewById(R.id.shopProductSelectView);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptrListView);
        contentView = (ViewGroup) view.findViewById(R.id.contentView);

        // The empty view is built first so that emptyText1 and emptyText2 exist before
        // performEmpty can run.
        View emptyView = getEmptyView();
        ptrListView.setEmptyView(emptyView);
        ptrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets the page to 0, which makes onGetShopProductArr clear the old
                // rows. Pull-up keeps the page, so the next page is appended.
                mAdapter.setPageZero();
                mPresenter.requestProductList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPresenter.requestProductList();
            }
        });

        // The adapter must exist before the click listener and presenter start, because both reach
        // mAdapter.
        setAdapter();

        ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header occupies position 0
                int realPosition = position - 1;
                // For example, a tap reporting position 1 reads list index 0.
                ShopProductArr productArr = mAdapter.getList().get(realPosition);
                mPresenter.onListItemClick(productArr);
            }
        });

        //tagSelector
        initTagSelector();
        // Started last because presenter callbacks touch the adapter, the list and the selector
        // tabs set up above.
        mPresenter.start();

    }

    /**
     * Keeps references to the empty view's two text views so performEmpty can swap their messages
     * later.
     */
    @NonNull
    protected View getEmptyView() {
        View emptyView = DefaultEmptyViewHelper.getEmptyView2Line(getActivity(), getString(R.string.shop_no_product),
                getString(R.string.hurryToAddProduct), R.drawable.img_shop_product_empty);

        emptyText1 = (TextView) emptyView.findViewById(R.id.emptyTv);
        emptyText2 = (TextView) emptyView.findViewById(R.id.contentTv2);
        return emptyView;
    }

    protected void setAdapter() {
        // onAdapter's later cast relies on mAdapter being a ShopProductListAdapter; a subclass
        // overriding this must keep that true or also override the listener wiring.
        mAdapter = new ShopProductListAdapter(getActivity(), contentView);
        ptrListView.setAdapter(mAdapter);
        ((ShopProductListAdapter) mAdapter).setOnOperateProductListener(this);
    }

    protected void initTagSelector() {

        List<ProductCategoryBean> sellingOrNotList = new ArrayList<>(2);
        List<ProductCategoryBean> sortList = new ArrayList<>();
        List<ProductCategoryBean> categoryLocalTags = new ArrayList<>();
        categoryLocalTags.add(new ProductCategoryBean(TAG_NAME_ALL));
        sellingOrNotList.add(new ProductCategoryBean(SELLING));
        sellingOrNotList.add(new ProductCategoryBean(UNSELLING));

        sortList.add(new ProductCategoryBean(UPDATE_TIME_SORT));
        sortList.add(new ProductCategoryBean(PRICE_SORT_DESC));
        sortList.add(new ProductCategoryBean(PRICE_SORT_ASC));
        sortList.add(new ProductCategoryBean(SALE_SORT_DESC));
        sortList.add(new ProductCategoryBean(SALE_SORT_ASC));

        tagsDataList = new ArrayList<>();
        // Sale-state tab: changeAfterClicked true, so its label follows the chosen tag, starting
        // at SELLING.
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity())
                .setTags(sellingOrNotList)
                .setChangeAfterClicked(true)
                .setDefaultTag(sellingOrNotList.get(0).name));
        // Sort tab: changeAfterClicked false, so the tab keeps its fixed label whichever sort is
        // chosen.
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity())
                .setTags(sortList)
                .setChangeAfterClicked(false)
                .setDefaultTag("排序"));
        // Category tab starts with only the "all" entry; setTags later replaces the list once
        // categories arrive.
        tagsDataList.add(DefaultTagsHelper.getDefaultTags(getActivity())
                .setTags(categoryLocalTags)
                .setChangeAfterClicked(true)
                .setDefaultTag("分类"));

        shopProductSelectView.attach(tagsDataList);
        shopProductSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int selectorListPosition, int tabPosition) {
                // Reads the bean from the tab's current data list, which setTags and updateTag can
                // change, so the position always refers to the list as it is now.
                ProductCategoryBean productCategoryBean = (ProductCategoryBean) shopProductSelectView.getTabView(tabPosition).getTagSelectorView().getData().get(selectorListPosition);

                mPresenter.onSelectTypeClick(tabPosition,productCategoryBean);
            }
        });

        shopProductSelectView.setOnTagViewStatusChangedListener(onDialogStatusChangedListener);
    }

    /**
     * Resets to page 0 before requesting, so the response replaces the list instead of extending
     * it.
     */
    public void refresh(){
        mAdapter.setPageZero();
        requestProductList();
    }

    @Subscribe
    public void onEventMainThread(ShopProductStateEvent event){
        mPresenter.onProductStateChanged(event);
    }

    public void requestProductList(){
        mPresenter.requestProductList();
    }

    @Override
    public int getPage() {
        return mAdapter.getPage();
    }

    @Override
    public void updateSellingTagName(int count, String tagName) {
        // Writes the count into the first tab's label; for example, count 12 with tagName SELLING
        // gives "在售(12)".
        shopProductSelectView.getTabView(0).getTextView()
                .setText(tagName+"("+count+")");
    }

    @Override
    public void clearList() {
        mAdapter.clear();
    }

    @Override
    public void addAll(List<ShopProductArr> product_arr) {
        mAdapter.addAll(product_arr);
    }

    @Override
    public int getListCount() {
        return mAdapter.getCount();
    }

    @Override
    public void performEmpty(String tag_id){
        // Does nothing when the fragment is detached, because getString needs an attached context.
        // An empty tag_id means the shop has no products; any other value means the chosen tag has
        // none.
        if(isAdded()){
            if(TextUtils.isEmpty(tag_id)){
                emptyText1.setText(getString(R.string.shop_no_product));
                emptyText2.setText(getString(R.string.hurryToAddProduct));
            }else{
                emptyText1.setText("");
                emptyText2.setText(R.string.noProductUnderTheTag);
            }

        }
    }

    @Override
    public void onGetShopProductArr(ShopProductArrResult response,String shop_tab_name,String tag_id) {

        // Trace: the first response with 10 items arrives at page 0, clears the list, adds 10
        // items and moves to page 1 with Mode.BOTH. A later response with 3 items appends them,
        // moves to page 2 and switches to PULL_FROM_START.
        updateSellingTagName(response.count, shop_tab_name);

        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }

        mAdapter.addAll(response.product_arr);
        // Only the message text changes here; the list shows the empty view itself when the
        // adapter has no rows.
        if (mAdapter.getCount() == 0) {
            performEmpty(tag_id);
        }
        // Incremented after every response, so getPage tells the presenter which page to fetch
        // next.
        mAdapter.pagePlusOne();

        ptrListView.onRefreshComplete();

        // A page shorter than 10 items is taken as the last one, which turns off pull-up loading.
        // A full page keeps it on, even if no more items follow.
        if (response.product_arr.size() < 10) {
            ptrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        }

    }

    @Override
    public void onRefreshComplete() {
        ptrListView.onRefreshComplete();
    }

    @Override
    public void setPageZero() {
        mAdapter.setPageZero();
    }

    @Override
    public void removeProduct(ShopProductArr lastClickProduct) {
        mAdapter.remove(lastClickProduct);
    }

    @Override
    public void onTopSuccess(ShopProductArr productArr) {
        // Moves the product to the front of the list: remove drops its first match, then it is
        // re-inserted at index 0 and the view is redrawn.
        mAdapter.getList().remove(productArr);
        mAdapter.getList().add(0, productArr);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void pullToRefresh() {
        // Starts the refresh 300 ms later rather than at once.
        handler.postDelayed(refreshRunnable, 300);
    }

    @Override
    public void onTop(ShopProductArr productArr) {
        mPresenter.requestTopAProduct(productArr);
    }

    @Override
    public void onDelete(ShopProductArr productArr) {
        mPresenter.onRequestDeleteProduct(productArr);
    }

    @Override
    public void onUpOrDown(ShopProductArr productArr) {
        mPresenter.onUpOrDown(productArr);
    }

    @Override
    public void onShare(ShopProductArr productArr) {
        mPresenter.onShare(productArr);
    }

    @Override
    public void onEdit(ShopProductArr productArr) {
        mPresenter.onEdit(productArr);
    }

    @Override
    public void setTags(List<ProductCategoryBean> tags) {
        // Rebuilds the category tab with "all" first and then the given tags, so selector position
        // 0 still means every category.
        if (Utils.isListNotEmpty(tags)) {
            List<ProductCategoryBean> categoryLocalTags = new ArrayList<>();
            categoryLocalTags.add(new ProductCategoryBean(TAG_NAME_ALL));
            categoryLocalTags.addAll(tags);
            shopProductSelectView.getTabView(2).getTagSelectorView().setData(categoryLocalTags);
        }
    }

    public void updateTag(ProductCategoryBean... tag) {
        // A null array is ignored. Otherwise the tags go into tab 2's data list starting at index
        // 1, ahead of the existing categories.
        if (tag == null) {
            return;
        }
        // insert right after the "all" tag
        shopProductSelectView.getTabView(2).getTagSelectorView().getData().addAll(1, Arrays.asList(tag));
    }

    /**
     * Returns true only when an open selector dropdown was closed, so a caller can tell whether
     * this call consumed the action.
     */
    public boolean dismissSortDialog() {
        boolean isDismissed = false;
        if (shopProductSelectView.isShowing()) {
            shopProductSelectView.dismissAll();
            isDismissed = true;
        }
        return isDismissed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BSELECT_PRODUCT:
                // A result of 204 reloads the list from page 0 and asks the host activity to fetch
                // the tags again.
                if (resultCode == 204) {
                    refresh();
                    requestTags();
                }
                break;
            default:
                break;
        }
    }


    private void requestTags(){
        // The host is asked only while the fragment is attached to a ShopProductActivity;
        // otherwise the call is skipped.
        if(isAdded() && getActivity()instanceof ShopProductActivity){
            ShopProductActivity activity = (ShopProductActivity)getActivity();
            activity.requestTags();
        }
    }

    @Override
    public void setPresenter(ShopProductListContract.ShopProductListPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter's onDestroy runs on every stop. The null check covers a stop before
        // setPresenter has been called.
        if(mPresenter!=null){
            mPresenter.onDestroy();
        }
    }
}
