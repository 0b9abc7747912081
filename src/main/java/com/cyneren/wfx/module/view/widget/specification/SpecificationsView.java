/*
 * Builds a specification picker inside a supplied LinearLayout. Each CategoryBean gets one
 * inflated row, holding a title and a FlowLayout of CategoryLabel chips. A click toggles at most
 * one selected item per category in selectedItems. After the click, every label is reset, labels
 * with no sku in common with the other categories' selections are disabled, and the selected
 * labels are highlighted. The listener then gets either the full selection or, once, a cancel when
 * the selection stops being complete. Labels are only built when a layout has been supplied, so
 * the layout must be set before setCategory.
 */
package com.cyneren.wfx.module.view.widget.specification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.comm.ListUtils;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 从实际的SpecificationsView视图外面对其进行了一层包装，使其可直接操作匹配数据的一常规操作
 */
public class SpecificationsView implements View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Keyed by item id. A repeated item id replaces the earlier map entry, but both views stay in
     * the layout.
     */
    private Map<String, CategoryLabel> allLabels = new HashMap<String, CategoryLabel>();
    private final String TAG = getClass().getName();
    private int label_hor_padding;
    private int label_ver_padding;
    private List<CategoryBean> categories;
    /**
     * Keyed by category id, which keeps at most one selected item per category.
     */
    private final Map<String, CategoryItem> selectedItems = new HashMap<String, CategoryItem>();
    private ILabelSelectedListener onSelectedLabelListener;
    private LinearLayout v_flow_layout;
    private boolean needHeightLight = true;
    private ICateGoryLabelConfig iCateGoryLabelConfig;
    /**
     * Starts true, so the first change that leaves the selection incomplete already fires
     * onCancelSelectedLabel once.
     */
    private boolean isSelectedAll = true;
    /**
     * Read only while rows are built, so it must be set before setCategory or refreshLayoutView.
     */
    private boolean ViewLineGone;

    /**
     * Without a layout, refreshLayoutView builds nothing until setFlowView is called and the view
     * is refreshed.
     */
    public SpecificationsView(Context context, ILabelSelectedListener iSelectedLabel) {
        initConfig(null, context, iSelectedLabel);
    }

    public SpecificationsView(LinearLayout flowLayout, Context context, ILabelSelectedListener iSelectedLabel) {
        initConfig(flowLayout, context, iSelectedLabel);
    }

    private void initConfig(LinearLayout viewGroup, Context context, ILabelSelectedListener iSelectedLabel) {
        this.v_flow_layout = viewGroup;
        this.context = context;
        label_hor_padding = (int) context.getResources().getDimension(R.dimen.label_hor_dimen);
        label_ver_padding = (int) context.getResources().getDimension(R.dimen.label_ver_dimen);
        this.onSelectedLabelListener = iSelectedLabel;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Map<String, CategoryItem> getSelectedItem() {
        return selectedItems;
    }

    public void setCategories(List<CategoryBean> groupBeans) {
        setCategory(groupBeans, null);
    }

    public void setViewLineGone() {
        ViewLineGone = true;
    }

    /**
     * Replaces the data, drops any previous selection and rebuilds every label.
     */
    public void setCategory(List<CategoryBean> groupBeans, ICateGoryLabelConfig iCateGoryLabelConfig) {
        this.categories = groupBeans;
        this.iCateGoryLabelConfig = iCateGoryLabelConfig;
        selectedItems.clear();
        refreshLayoutView();
        // When exactly one label was built, for example one category with one item, that item is
        // selected and processed at once, so the listener receives it without a click.
        if (allLabels.size() == 1) {
            CategoryBean categoryBean = groupBeans.get(0);
            CategoryItem categoryItem = categoryBean.getCagetoryItem().get(0);
            DataHolder holder = new DataHolder();
            holder.setSelectedCategoryItem(categoryItem);
            holder.setCategoryGroup(categoryBean);
            markSelected(holder);
            onCategoryItemProcess(holder);
        }
    }

    public void setFlowView(LinearLayout v_flow_layout) {
        this.v_flow_layout = v_flow_layout;
    }

    public void enableHeightLight(boolean needHeightLight) {
        this.needHeightLight = needHeightLight;
    }

    /**
     * The map is cleared before the null check, so with no layout it stays empty and clicks and
     * linkage have no labels to act on.
     */
    public void refreshLayoutView() {
        allLabels.clear();
        if (v_flow_layout == null) return;
        v_flow_layout.removeAllViews();
        if (categories == null || categories.size() == 0)
            return;
        LinearLayout.LayoutParams onceOutLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (CategoryBean groupBean : categories) {
            View categoryBean = getCategoryView(v_flow_layout);
            if (ViewLineGone) {
                // The inflated row must contain a view with id v_line, or this call fails.
                View byId = categoryBean.findViewById(R.id.v_line);
                byId.setVisibility(View.GONE);
            }
            setCategoryTitle(groupBean, categoryBean);
            addCategoryItemToGroup(groupBean, categoryBean);
            v_flow_layout.addView(categoryBean, onceOutLinearLayoutParams);
        }
    }

    private void addCategoryItemToGroup(CategoryBean groupBean, View categoryBean) {
        FlowLayout v_specification = (FlowLayout) categoryBean.findViewById(R.id.v_specification);
        v_specification.setFocusable(false);

        List<CategoryItem> tmpCategoryItems = groupBean.getCagetoryItem();
        // One params object is shared by every label in the group.
        FlowLayout.LayoutParams onceInnerLl = new FlowLayout.LayoutParams(label_hor_padding,
                label_ver_padding);

        for (int i = 0; i != tmpCategoryItems.size(); i++) {
            CategoryItem modifyBean = tmpCategoryItems.get(i);
            CategoryLabel categoryLabel = new CategoryLabel(context, iCateGoryLabelConfig);
            // Sets the normal look on a new label before it is shown.
            categoryLabel.checked_off();
            allLabels.put(modifyBean.getItemId(), categoryLabel);
            categoryLabel.setText(modifyBean.getName());
            categoryLabel.setOnClickListener(this);
            categoryLabel.setSkuIds(modifyBean.getSkuids());
            categoryLabel.setCategoryId(groupBean.getCategoryId());
            DataHolder dataHolder = new DataHolder();
            dataHolder.setCategoryGroup(groupBean);
            dataHolder.setSelectedCategoryItem(modifyBean);
            // The tag pairs the group with the item, and onClick reads it back from here.
            categoryLabel.setTag(dataHolder);
            categoryLabel.setFocusable(true);
            v_specification.addView(categoryLabel, onceInnerLl);
        }
    }


    private void setCategoryTitle(CategoryBean groupBean, View v) {
        TextView tv_specifation = (TextView) v.findViewById(R.id.tv_specification);
        tv_specifation.setText(groupBean.getCategoryName());
    }

    private View getCategoryView(ViewGroup parentView) {
        return mInflater.inflate(R.layout.include_specifaction_view, parentView, false);
    }

    @Override
    public void onClick(View v) {
        Object o = v.getTag();
        if (o instanceof DataHolder) {
            // A single label cannot be toggled off, so the selection made in setCategory stays.
            if (allLabels.size() == 1)
                return;
            DataHolder dataHolder = (DataHolder) v.getTag();
            markSelected(dataHolder);
            onCategoryItemProcess(dataHolder);
        }

    }

    /**
     * Order matters. Resetting first clears every old disabled and pressed state, and the
     * highlighting runs after the disabling. checked_on leaves the enabled state alone, so a
     * selected label that the linkage disables shows as pressed but cannot be clicked.
     */
    public void onCategoryItemProcess(DataHolder dataHolder) {
        setLabelsCheckOff();
        doLinkageEffect(dataHolder);
        setLabelsPressed();
        // The selection is complete when the number of selected items equals the number of
        // categories, which means one item for each category.
        if (selectedItems.size() == categories.size()) {

            isSelectedAll = true;

            //已完成全部的选择
            callSelectedSpecificationListener();
        } else {
            if (isSelectedAll) {
                isSelectedAll = false;
                onSelectedLabelListener.onCancelSelectedLabel();
            }
        }

    }

    public boolean isSelectedAll() {
        return isSelectedAll;
    }

    /**
     * Highlights only when needHeightLight is set. selectedItems itself is not touched.
     */
    private void setLabelsPressed() {
        Map<String, CategoryItem> items = selectedItems;
        Collection<CategoryItem> collection = items.values();
        Iterator<CategoryItem> iterator = collection.iterator();

        while (iterator.hasNext()) {
            CategoryItem categoryItem = iterator.next();
            CategoryLabel categoryLabel = allLabels.get(categoryItem.getItemId());
            if (categoryLabel != null) {
                if (needHeightLight)
                    categoryLabel.checked_on();
            }
        }
    }


    /**
     * Highlights labels for an outside list without changing selectedItems, so the next click
     * recomputes the look from selectedItems alone.
     */
    public void setLabelsPressed(List<CategoryItem> items) {
        for (CategoryItem item : items) {
            CategoryLabel categoryLabel = allLabels.get(item.getItemId());
            if (categoryLabel != null) {
                if (needHeightLight)
                    categoryLabel.checked_on();
            }
        }
    }


    public void setLabelsCheckOff() {
        Collection<CategoryLabel> tmpLabs = allLabels.values();

        Iterator<CategoryLabel> iterator = tmpLabs.iterator();

        while (iterator.hasNext()) {
            CategoryLabel categoryLabel = iterator.next();
            categoryLabel.checked_off();
        }
    }


    /**
     * Passes a new list built from the map's values. Its order follows the HashMap, not the order
     * of the categories.
     */
    private void callSelectedSpecificationListener() {
        if (this.onSelectedLabelListener != null) {
            Collection<CategoryItem> items = selectedItems.values();
            List<CategoryItem> categoryItems = new ArrayList<>(items);
            onSelectedLabelListener.onLabelSelected(categoryItems);
        }
    }


    public List<CategoryItem> getCategoryItemList() {
        Collection<CategoryItem> items = selectedItems.values();
        return new ArrayList<>(items);
    }

    /**
     * For each label, its sku list is narrowed with ListUtils.getIntersectionList against the sku
     * list of the selected item in every other category. The label's own category is skipped, so
     * its alternatives stay open. The label is disabled when the result is empty or null. For
     * example, if the helper returns the common ids, a selected red item with skus [1,2] leaves a
     * size label with [2,3] enabled and disables one with [3].
     */
    private void doLinkageEffect(DataHolder dataHolder) {
        CategoryBean categoryBean = dataHolder.getCategoryGroup();
        if (categoryBean == null)
            return;


        Map<String, CategoryItem> checkedItem = selectedItems;

        // With nothing selected, every label stays in the enabled state that setLabelsCheckOff
        // just set.
        if (checkedItem.size() == 0) {
            return;
        } else {
            Set<String> tmpKeys = allLabels.keySet();

            Iterator<String> iterator = tmpKeys.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();

                CategoryLabel tmpLabel = allLabels.get(key);

                List<String> tempIntersectionList = tmpLabel.getSku_ids();

                Iterator<String> iterator2 = selectedItems.keySet().iterator();

                while (iterator2.hasNext()) {
                    String mKey = iterator2.next();
                    // The label's category id is compared with the selectedItems key, which is
                    // also a category id.
                    if (!tmpLabel.getCategoryId().equals(mKey)) {
                        CategoryItem selectCateGoryItem = selectedItems.get(mKey);
                        tempIntersectionList = ListUtils.getIntersectionList(selectCateGoryItem.getSkuids(), tempIntersectionList);
                    }
                }

                if (!Utils.isListNotEmpty(tempIntersectionList))
                    tmpLabel.disEnabled();
            }
        }
    }

    /**
     * Toggles the item within its category. Picking the item already selected there removes it,
     * and any other pick replaces the category's entry. When there is only one label it is always
     * put, never removed.
     */
    public void markSelected(DataHolder holder) {
        CategoryBean categoryGroupBean = holder.getCategoryGroup();
        CategoryItem categoryItem = holder.getSelectedItem();

        CategoryItem tempItem = selectedItems.get(categoryGroupBean.getCategoryId());

        // Items are matched by name, so two items with the same name in one category count as the
        // same selection.
        if (tempItem != null && tempItem.getName().equals(categoryItem.getName()) && (allLabels.size() != 1)) {
            //说明之前选择过，需要取消
            selectedItems.remove(categoryGroupBean.getCategoryId());
        } else {
            if (allLabels.size() == 1) {
                selectedItems.put(categoryGroupBean.getCategoryId(), categoryItem);
            } else
                selectedItems.put(categoryGroupBean.getCategoryId(), categoryItem);
        }

    }


    /**
     * Pairs a category with one of its items. Each label carries one as its tag, and setCategory
     * builds one for the auto-selection.
     */
    public static class DataHolder {
        private CategoryBean categoryGroup;
        private CategoryItem modifyBean;

        public CategoryBean getCategoryGroup() {
            return categoryGroup;
        }

        public void setCategoryGroup(CategoryBean modifyGroupBean) {
            this.categoryGroup = modifyGroupBean;
        }

        public CategoryItem getSelectedItem() {
            return modifyBean;
        }

        public void setSelectedCategoryItem(CategoryItem mSelectedModifyBean) {
            this.modifyBean = mSelectedModifyBean;
        }
    }


    /**
     * onLabelSelected gets every selected item once each category has one. onCancelSelectedLabel
     * is called when the selection goes from complete to incomplete.
     */
    public interface ILabelSelectedListener {
        void onLabelSelected(List<CategoryItem> selectedItems);

        void onCancelSelectedLabel();
    }


    /**
     * The text color getters return color resource ids, which CategoryLabel resolves with
     * getColor. The background getters return drawable resource ids, which are loaded through
     * SkinResourceUtil.
     */
    public interface ICateGoryLabelConfig {
        int getNormalTextColor();

        int getPressedTextColor();

        int getDisableTextColor();

        int getNormalBackGround();

        int getPressedBackGround();

        int getDisableBackGround();

    }
}
