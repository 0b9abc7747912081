package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list, with the paging counter of BaseRecyclerAdapter: page is the
 * number of pages loaded so far, so a request asks for offset page * size.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
    /**
     * May be null until addAll or a list from the constructor; getCount is 0 and getItem null
     * then.
     */
    protected List<T> mList;
    protected Activity mContext;
    protected LayoutInflater mInflater;
    /**
     * e.g. after two pagePlusOne calls page is 2, and with size 20 the next request asks for
     * offset 40.
     */
    protected int page;

    public ArrayListAdapter(Activity context) {
        this(context, null);
    }

    public ArrayListAdapter(Activity context, List<T> list) {
        this.mContext = context;
        // The list is kept, not copied: the caller's later changes show after
        // notifyDataSetChanged.
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item when the list changes.
        return position;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * A null list adopts a new list holding the items, so later changes do not touch the caller's
     * list.
     */
    public void addAll(List<T> datas) {
        if (datas == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<T>();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    public void remove(T obj) {
        // Notifies only when something was actually removed.
        if (mList != null && mList.remove(obj)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    public int getPage() {
        return page;
    }

    public void pagePlusOne() {
        page++;
    }

    public void setPageZero() {
        page = 0;
    }
}
