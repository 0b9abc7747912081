/*
 * Binds recent product search results into list rows and reuses row views through the ViewHolder
 * stored in each view's tag. Each row shows the name, the image, the agent price by the split
 * rule, the retail price and a source label. A tap opens the product detail for the row's team and
 * product ids.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class RecentSearchProductListAdapter extends ArrayListAdapter<Product_Arr> {

    public RecentSearchProductListAdapter(Activity context) {
        super(context);
    }

    public RecentSearchProductListAdapter(Activity context,List<Product_Arr> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recent_search_result, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Product_Arr item = mList.get(position);
        holder.agentPriceTv.setText("代理价: "+mContext.getString(R.string.rmb)+item.getVip_priceBySpliteRule());
        holder.priceTv.setText("零售价: "+mContext.getString(R.string.rmb)+item.retail_price);
        // The source label uses team_name for "team" results and supplier_title for "supplier"
        // results. Any other fromtype clears it, so a recycled view drops the previous row's
        // label.
        if("team".equals(item.fromtype)) {
            holder.fromTv.setText("来自: "+item.team_name);
        }else if("supplier".equals(item.fromtype)) {
            holder.fromTv.setText("来自: "+item.supplier_title);
        }else {
            holder.fromTv.setText("");
        }
        // The image is requested for 75dp converted to pixels, and the URL from
        // Utils.qiniuUrlProcess is parsed straight into a Uri.
        int dp75 = Utils.dp2px(mContext,75);
        holder.productImg.setImageURI(Uri.parse(Utils.qiniuUrlProcess(item.img, dp75)));
        holder.productName.setText(item.title);

        // Bound again on each bind, so the click opens the product shown now and not one from an
        // earlier use of this view.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.startProductDetail(mContext,item.team_id,item.product_id);
            }
        });
        return convertView;
    }

    protected class ViewHolder {
        private SimpleDraweeView productImg;
        private TextView productName;
        private TextView agentPriceTv;
        private TextView priceTv;
        private TextView fromTv;

        public ViewHolder(View view) {
            productImg = (SimpleDraweeView)view.findViewById(R.id.product_img);
            productName = (TextView)view.findViewById(R.id.product_name);
            agentPriceTv = (TextView) view.findViewById(R.id.agentPriceTv);
            priceTv = (TextView) view.findViewById(R.id.priceTv);
            fromTv = (TextView) view.findViewById(R.id.fromTv);
        }
    }
}
