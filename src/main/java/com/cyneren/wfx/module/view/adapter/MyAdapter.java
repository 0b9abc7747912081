package com.cyneren.wfx.module.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items: a row is inflated from getItemRes() once, its views are looked
 * up into the holder from createViewHolder(), and each bind fills the holder for the position.
 */
public abstract class MyAdapter<T> extends BaseAdapter {
    protected List<T> mList;
    protected Context mContext;

    public MyAdapter(List<T> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    protected abstract int getItemRes();

    protected abstract BaseViewHolder createViewHolder();

    protected abstract void bindViewById(View convertView, BaseViewHolder baseViewHolder);

    protected abstract void setItemValue(int position, BaseViewHolder baseViewHolder);

    @Override
    public int getCount() {
        // A null list shows no rows. getItem is only asked for positions below this count.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when items are added or removed above a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // A recycled row brings its holder in the tag. setItemValue must set every view it uses,
        // or values from the row's previous position stay on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getItemRes(), parent, false);
            holder = createViewHolder();
            bindViewById(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        setItemValue(position, holder);
        return convertView;
    }
}
