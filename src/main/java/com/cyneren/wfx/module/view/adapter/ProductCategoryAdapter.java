/*
 * Inflates one text row for each entry of the data handed to the tag list base class. Each row is
 * coloured by comparing its position with the base class's selected position.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rock.android.tagselector.adapter.TagListAdapter;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;

import java.util.List;

/**
 * Rows of a tag selector's list (sort options or product categories), one name a row; the picked
 * row is drawn in the button colour.
 */
public class ProductCategoryAdapter extends TagListAdapter<ProductCategoryBean> {
    /**
     * Used both to inflate rows and to read colours.
     */
    private final Activity mContext;

    public ProductCategoryAdapter(Activity context, List<ProductCategoryBean> list) {
        this.mContext = context;
        setData(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_text_row, null);
        }
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
        nameTv.setText(getItem(position).name);
        // The colour is set on every bind, both ways, so a recycled row that was once selected
        // goes back to the plain colour.
        nameTv.setTextColor(mContext.getResources().getColor(
                position == getSelectedPosition() ? R.color.color_button : R.color.color_333));
        return convertView;
    }
}
