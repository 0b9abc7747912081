/*
 * Builds empty-state views for lists. Each method inflates its layout with no parent, so the
 * caller attaches the view and sets its layout. The picture is set as the image view's background,
 * not as its source.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * Empty views for lists: a picture above one or two lines of text.
 */
public class DefaultEmptyViewHelper {

    public static View getEmptyView(Context context, String notice, int imageRes) {
        // Because the root is null, the layout's own root layout_* attributes are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_empty_with_text, null);
        ImageView img_empty = (ImageView) view.findViewById(R.id.img_empty);
        TextView tv_empty_notice = (TextView) view.findViewById(R.id.tv_empty_notice);
        View tv_action_item = view.findViewById(R.id.tv_action_item);
        img_empty.setBackgroundResource(imageRes);
        tv_empty_notice.setText(notice);
        // This layout may lack the action item; when it has one, the item is hidden.
        if (tv_action_item != null) {
            tv_action_item.setVisibility(View.GONE);
        }
        return view;
    }

    public static View getEmptyView2Line(Context context, String line1, String line2, int imageRes) {
        // None of these three lookups is checked for null, so the layout must contain all three
        // ids.
        View view = LayoutInflater.from(context).inflate(R.layout.comm_empty_view_2line, null);
        ((ImageView) view.findViewById(R.id.img_empty)).setBackgroundResource(imageRes);
        ((TextView) view.findViewById(R.id.emptyTv)).setText(line1);
        ((TextView) view.findViewById(R.id.contentTv2)).setText(line2);
        return view;
    }
}
