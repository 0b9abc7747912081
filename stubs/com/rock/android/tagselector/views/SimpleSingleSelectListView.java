// Stand-in for the tagselector library (served by no registry): a selector listing its tags through
// the given adapter; a tap picks one row (the adapter marks it) and reports it.
package com.rock.android.tagselector.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rock.android.tagselector.adapter.TagListAdapter;
import com.rock.android.tagselector.interfaces.ITagSelector;

import java.util.ArrayList;
import java.util.List;

public class SimpleSingleSelectListView extends ListView implements ITagSelector {

    private List data = new ArrayList();
    private TagListAdapter adapter;
    private OnSelectorListener onSelectorListener;

    public SimpleSingleSelectListView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                }
                if (onSelectorListener != null) {
                    onSelectorListener.onItemSelected(position);
                }
            }
        });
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
        this.data = data == null ? new ArrayList() : data;
        if (adapter != null) {
            adapter.setData(this.data);
        }
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListAdapter(TagListAdapter adapter) {
        this.adapter = adapter;
        adapter.setData(data);
        setAdapter(adapter);
    }

    @Override
    public void hide() {
        if (onSelectorListener != null) {
            onSelectorListener.onHide();
        }
    }

    @Override
    public void setOnSelectorListener(OnSelectorListener listener) {
        onSelectorListener = listener;
    }
}
