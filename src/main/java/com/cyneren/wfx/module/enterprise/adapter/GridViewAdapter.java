/*
 * Binds each feature of a list to a grid cell showing its image and its label, falling back to its
 * name. The icon edge is computed once in the constructor and applied to every newly inflated
 * cell. The same edge is passed to Utils' URL processing, so the image requested matches the cell.
 */
package com.cyneren.wfx.module.enterprise.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

/**
 * Cells of an enterprise menu grid: each feature's icon over its name, the icon sized for the
 * given number of columns. getItem gives the feature, whose actions the grid's click runs.
 */
public class GridViewAdapter extends ArrayListAdapter<EntHome.Features> {
    private final int iconSize;

    public GridViewAdapter(Activity context, List<EntHome.Features> list, int column) {
        super(context, list);
        // Takes half of one column's share of JalvadorApplication.mWidth, capped at dp2px of 40.
        // For example, 1080 / 4 / 2 = 135, which is capped to 120 when dp2px gives 120. column
        // must not be 0, or the division throws.
        iconSize = Math.min(JalvadorApplication.mWidth / column / 2, Utils.dp2px(context, 40));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_feature, null);
            View icon = convertView.findViewById(R.id.iv_feature);
            icon.getLayoutParams().width = iconSize;
            icon.getLayoutParams().height = iconSize;
        }
        EntHome.Features feature = mList.get(position);
        SimpleDraweeView iconIv = (SimpleDraweeView) convertView.findViewById(R.id.iv_feature);
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_feature);
        iconIv.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(feature.img, iconSize)));
        nameTv.setText(feature.label != null ? feature.label : feature.name);
        return convertView;
    }
}
