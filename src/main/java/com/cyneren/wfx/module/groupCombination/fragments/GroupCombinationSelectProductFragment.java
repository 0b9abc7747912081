/*
 * Shows the shop product list with extra controls for choosing products. The empty view gets a
 * button that opens the current shop's product picker, and the tag bar has two tabs: five fixed
 * sort options, and categories that start with only an "all" entry. Rows come from
 * GroupCombinationSelectProductListAdapter, which is handed this fragment. onActivityResult
 * handles two request codes: an OK product-pick result refreshes the list, and an OK
 * REQUEST_CREATE_GB result is passed on as the host activity's own result before that activity is
 * finished. Category lists that arrive later through setTags replace the category tab's data,
 * keeping "all" first.
 */
package com.cyneren.wfx.module.groupCombination.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.groupCombination.adapter.GroupCombinationSelectProductListAdapter;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListFragment;
import com.cyneren.wfx.module.view.adapter.ProductCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupCombinationSelectProductFragment extends ShopProductListFragment {
    /**
     * Request code whose OK result is forwarded unchanged, with its Intent data, as the host
     * activity's result, after which the host finishes.
     */
    public static final int REQUEST_CREATE_GB = 10;
    public static final int REQUEST_SELECT_PRODUCT = 11;

    @Override
    @NonNull
    protected View getEmptyView() {
        // The casts assume the base empty view is a FrameLayout holding a LinearLayout with id
        // contentLL; any other layout fails here with a ClassCastException or
        // NullPointerException.
        FrameLayout layout = (FrameLayout) super.getEmptyView();
        LinearLayout ll = (LinearLayout) layout.findViewById(R.id.contentLL);

        // The button is 144dp by 40dp, converted to pixels for the current screen, and the default
        // margin keeps it clear of the empty view's existing content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils
                .dp2px(getActivity(), 144),
                Utils
                        .dp2px(getActivity(), 40));
        params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.defaultMarginPadding);

        Button button = getSelectProductButton();
        ll.addView(button, params);
        return layout;
    }

    @NonNull
    private Button getSelectProductButton() {
        Button button = new Button(getActivity());
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(14f);
        button.setBackground(getResources().getDrawable(R.drawable.rectangle_round_default_button));
        button.setText("去选商品");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop product picker for the current shop from this fragment, so the
                // result comes back here under REQUEST_SELECT_PRODUCT, and an OK result refreshes
                // this list.
                UiHelper.startShopProductActivityForResult(GroupCombinationSelectProductFragment.this,PreferenceUtil.getInstance().getShopId(),REQUEST_SELECT_PRODUCT);
            }
        });
        return button;
    }

    @Override
    protected void initTagSelector() {

        // Tab 0 holds sorts and tab 1 holds categories; the listener below and setTags rely on
        // these indices. The order of sortList fixes which position reaches the presenter for each
        // sort.
        List<ProductCategoryBean> sortList = new ArrayList<>();
        List<ProductCategoryBean> categoryLocalTags = new ArrayList<>();
        categoryLocalTags.add(new ProductCategoryBean("全部"));

        sortList.add(new ProductCategoryBean("按上架时间"));//排序
        sortList.add(new ProductCategoryBean("售价高到低"));//排序
        sortList.add(new ProductCategoryBean("售价低到高"));//排序
        sortList.add(new ProductCategoryBean("销量高到低"));//排序
        sortList.add(new ProductCategoryBean("销量低到高"));//排序

        tagsDataList = new ArrayList<>();
        tagsDataList.add(new Tags().setTags(sortList).setChangeAfterClicked(false).setDefaultTag("排序"));
        tagsDataList.add(new Tags().setTags(categoryLocalTags).setChangeAfterClicked(true).setDefaultTag("分类"));

        // The tab views are read only after attach has been given the two Tags entries.
        shopProductSelectView.attach(tagsDataList);

        shopProductSelectView.getTabView(0).getTagSelectorView().setListAdapter(new ProductCategoryAdapter(getActivity(), sortList));
        shopProductSelectView.getTabView(1).getTagSelectorView().setListAdapter(new ProductCategoryAdapter(getActivity(), categoryLocalTags));

        shopProductSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int selectorListPosition, int tabPosition) {
                // The bean is looked up in the tab's current data, so after setTags a category
                // position indexes the replaced list, where position 0 is still "all".
                ProductCategoryBean productCategoryBean = (ProductCategoryBean) shopProductSelectView
                        .getTabView(tabPosition)
                        .getTagSelectorView()
                        .getData().get(selectorListPosition);
                mPresenter.onSelectTypeClick(tabPosition, productCategoryBean);
            }
        });
    }

    @Override
    protected void setAdapter() {
        mAdapter = new GroupCombinationSelectProductListAdapter(getActivity());
        ptrListView.setAdapter(mAdapter);
        // The cast holds because mAdapter was assigned this type two lines above.
        GroupCombinationSelectProductListAdapter adapter = (GroupCombinationSelectProductListAdapter) mAdapter;
        adapter.setFragment(GroupCombinationSelectProductFragment.this);
    }

    /**
     * Left empty, so the base class's selling-count label update has no effect on this screen.
     */
    @Override
    public void updateSellingTagName(int sellingCount, String selingStr) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, for every request code, before the two codes
        // below are checked.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_GB) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK, data);
                BaseActivity activity = (BaseActivity) getActivity();
                activity.finishActivity();
            }
        }else if(requestCode == REQUEST_SELECT_PRODUCT){
            if(resultCode == Activity.RESULT_OK){
                pullToRefresh();
            }
        }
    }

    @Override
    public void setTags(List<ProductCategoryBean> list) {

        // A null or empty list leaves the category tab as it was. For example, [A, B] becomes
        // [all, A, B].
        if (Utils.isListNotEmpty(list)) {
            List<ProductCategoryBean> categoryLocalTags = new ArrayList<>();
            categoryLocalTags.add(new ProductCategoryBean("全部"));
            categoryLocalTags.addAll(list);
            shopProductSelectView.getTabView(1).getTagSelectorView().setData(categoryLocalTags);
        }
    }
}
