// Stand-in for the tagselector library (served by no registry): the base of the adapters that draw a
// selector's rows; the selector hands it the data and the picked position, subclasses draw getView().
package com.rock.android.tagselector.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TagListAdapter<T> extends BaseAdapter {

    private List<T> data = new ArrayList<>();
    private int selectedPosition = -1;

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /** The picked row, or -1 before any pick. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
