/*
 * Binds each DataBean to a TextView built in code with 12dp padding, showing its name. The row at
 * getSelectedPosition() takes the skin's button colour, all other rows color_333.
 */
package com.cyneren.wfx.module.view.widget.productallCategoryMenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rock.android.tagselector.adapter.TagListAdapter;
import com.rock.android.tagselector.model.DataBean;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;

/**
 * Rows of a product list's drop-down menus (sort orders, categories): the entry's name, the picked
 * one in the button colour.
 */
public class ProductAllSortMenuAdapter extends TagListAdapter<DataBean> {

    private final Activity context;

    public ProductAllSortMenuAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast straight to TextView, so only rows made by this adapter may come
        // back here.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int padding = Utils.dp2px(context, 12);
            row.setPadding(padding, padding, padding, padding);
        }
        row.setText(getItem(position).name);
        // Colour is set on every bind, because a recycled row may still carry the selected colour.
        row.setTextColor(position == getSelectedPosition() ? SkinResourceUtil.getColor(R.color.color_button)
                : context.getResources().getColor(R.color.color_333));
        return row;
    }
}
