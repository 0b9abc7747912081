package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamPostTopList;

/**
 * The pinned posts of a team, one title a row; the host opens the post on a tap.
 */
public class TeamPostTopListAdapter extends ArrayListAdapter<TeamPostTopList> {

    /**
     * Takes the base constructor with no list; the rows come from whatever list ArrayListAdapter
     * holds in mList.
     */
    public TeamPostTopListAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView titleTv;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_adapter_text_row, null);
        }
        // Looked up on every call, recycled rows included, because no holder is kept in the view's
        // tag.
        titleTv = (TextView) convertView.findViewById(R.id.tv_name);
        titleTv.setText("[置顶] " + mList.get(position).title);
        return convertView;
    }
}
