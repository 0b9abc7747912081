/*
 * A two-pane category picker for the tag selector. Categories fill the left list from data;
 * tapping a category without sub-categories reports it at once. Tapping one with sub-categories
 * opens the right list with "全部" prepended, and the report then waits for a tap there. The chosen
 * sub-category is stored in the category's own childCheckedPosition, shifted by one because of the
 * prepended row, so reopening the category re-marks it. The listener always gets the category's
 * position, never the row of the right list.
 */
package com.cyneren.wfx.module.view.widget.productallCategoryMenu;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rock.android.tagselector.adapter.TagListAdapter;
import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.model.DataBean;
import com.cyneren.wfx.bean.ProductAllTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The category drop-down of a product list: categories on the left; a category with
 * sub-categories lists them on the right ("全部" first, for the whole category). Picking reports
 * the category's position, with its childCheckedPosition set to the sub-category picked (-1: all).
 */
public class ProductAllCategoryMenu extends LinearLayout implements ITagSelector {

    /**
     * Left pane: the categories.
     */
    private final ListView parentList;
    /**
     * Right pane: sub-categories of openParent; GONE until a category with sub-categories is
     * tapped.
     */
    private final ListView childList;
    private final ProductAllSortMenuAdapter childAdapter;
    private TagListAdapter parentAdapter;
    /**
     * The same list object is held by parentAdapter, so changes to it show after refresh().
     */
    private List data = new ArrayList();
    private OnSelectorListener onSelectorListener;
    /**
     * Index in data of the category whose sub-categories the right pane shows; -1 until one is
     * opened.
     */
    private int openParent = -1;

    public ProductAllCategoryMenu(Activity context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        parentList = new ListView(context);
        childList = new ListView(context);
        childList.setBackgroundColor(0xfff6f6f6);
        childList.setVisibility(GONE);
        // Both panes have width 0 and weight 1, so they split the width equally; a GONE right pane
        // is skipped, leaving the left pane the full width.
        addView(parentList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(childList, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        childAdapter = new ProductAllSortMenuAdapter(context);
        childList.setAdapter(childAdapter);
        // Sets parentAdapter; it must run before setData or refresh, which use it.
        setListAdapter(new ProductAllSortMenuAdapter(context));

        parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onParentPicked(position);
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is "全部", so position - 1 maps a row to its index in tag.tags and makes row
                // 0 store -1 (the whole category).
                childAdapter.setSelectedPosition(position);
                ((ProductAllTag) data.get(openParent)).childCheckedPosition = position - 1;
                report(openParent);
            }
        });
    }

    /**
     * Items that are not ProductAllTag, or that have no sub-categories, are treated as leaves:
     * reported at once with the right pane closed. openParent keeps its old value in that case.
     */
    private void onParentPicked(int position) {
        parentAdapter.setSelectedPosition(position);
        Object item = data.get(position);
        ProductAllTag tag = item instanceof ProductAllTag ? (ProductAllTag) item : null;
        if (tag == null || tag.tags == null || tag.tags.isEmpty()) {
            if (tag != null) {
                // A leaf is always the whole category, so a stale sub-category choice is cleared.
                tag.childCheckedPosition = -1;
            }
            childList.setVisibility(GONE);
            report(position);
            return;
        }
        openParent = position;
        List<DataBean> children = new ArrayList<>();
        children.add(new DataBean("全部"));
        children.addAll(tag.tags);
        childAdapter.setData(children);
        // Undoes the shift made on a sub-category tap: a stored -1 marks row 0, "全部".
        childAdapter.setSelectedPosition(tag.childCheckedPosition + 1);
        childList.setVisibility(VISIBLE);
    }

    private void report(int position) {
        if (onSelectorListener != null) {
            onSelectorListener.onItemSelected(position);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public List getData() {
        return data;
    }

    @Override
    public void setData(List data) {
        // Null becomes an empty list; the given list is held, and not copied here.
        this.data = data == null ? new ArrayList() : data;
        parentAdapter.setData(this.data);
    }

    @Override
    public void refresh() {
        parentAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListAdapter(TagListAdapter adapter) {
        parentAdapter = adapter;
        adapter.setData(data);
        parentList.setAdapter(adapter);
    }

    @Override
    public void hide() {
        // Closes only the right pane; the chosen positions stay in data.
        childList.setVisibility(GONE);
        if (onSelectorListener != null) {
            onSelectorListener.onHide();
        }
    }

    @Override
    public void setOnSelectorListener(OnSelectorListener listener) {
        onSelectorListener = listener;
    }
}
