/*
 * Binds each ShopProductArr in the list to a recycled row and shows its picture, title, price,
 * sales count and an on/off-sale label. One click listener per row sends the five action buttons
 * to OnOperateProductListener with that row's item. The listener field is read at click time, so
 * it may be set after rows are built; while it is null, clicks do nothing.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * Rows of the shop's products: picture, title, price and sales, and the actions on a product
 * (top, edit, take off or put on sale, share, delete), handed to the OnOperateProductListener.
 */
public class ShopProductListAdapter extends ArrayListAdapter<ShopProductArr> {

    /**
     * Each callback gets the product of the row whose button was pressed.
     */
    public interface OnOperateProductListener {
        void onTop(ShopProductArr productArr);

        void onDelete(ShopProductArr productArr);

        void onUpOrDown(ShopProductArr productArr);

        void onShare(ShopProductArr productArr);

        void onEdit(ShopProductArr productArr);
    }

    /** The page the list sits in. */
    protected ViewGroup contentView;
    /**
     * Null until setOnOperateProductListener is called; clicks are ignored until then.
     */
    private OnOperateProductListener onOperateProductListener;

    public ShopProductListAdapter(Activity context, ViewGroup contentView) {
        super(context);
        this.contentView = contentView;
    }

    public void setOnOperateProductListener(OnOperateProductListener onOperateProductListener) {
        this.onOperateProductListener = onOperateProductListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused. Every field and listener is set again below, so a recycled row keeps
        // nothing from its previous item.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_shop_product_list, parent, false);
        }
        // Final so the click listener below can use the item bound at this position.
        final ShopProductArr item = mList.get(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.productImg))
                .setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(item.img, Utils.dp2px(mContext, 75))));
        ((TextView) convertView.findViewById(R.id.productTitleTv)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.productPriceTv)).setText(mContext.getString(R.string.rmb) + item.price);
        ((TextView) convertView.findViewById(R.id.productSellCountTv)).setText("销量 " + item.sell_count);
        TextView upDownTv = (TextView) convertView.findViewById(R.id.upDownTv);
        // published 1 shows the take-off action; any other value shows the put-on-sale action.
        upDownTv.setText(item.published == 1 ? "下架" : "上架");
        // A new listener is made on each bind and replaces the old one, so buttons on a reused row
        // act on the current item.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperateProductListener == null) {
                    return;
                }
                // The action is chosen from the clicked view's id; ids not listed do nothing.
                switch (v.getId()) {
                    case R.id.topTv:
                        onOperateProductListener.onTop(item);
                        break;
                    case R.id.editTv:
                        onOperateProductListener.onEdit(item);
                        break;
                    case R.id.upDownTv:
                        onOperateProductListener.onUpOrDown(item);
                        break;
                    case R.id.shareTv:
                        onOperateProductListener.onShare(item);
                        break;
                    case R.id.deleteTv:
                        onOperateProductListener.onDelete(item);
                        break;
                }
            }
        };
        convertView.findViewById(R.id.topTv).setOnClickListener(listener);
        convertView.findViewById(R.id.editTv).setOnClickListener(listener);
        upDownTv.setOnClickListener(listener);
        convertView.findViewById(R.id.shareTv).setOnClickListener(listener);
        convertView.findViewById(R.id.deleteTv).setOnClickListener(listener);
        return convertView;
    }
}
