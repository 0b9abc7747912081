package com.cyneren.wfx.module.brand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.brand.BrandBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * The brand specials of BrandFragment; a tap opens the products of the special.
 */
public class BrandAdapter extends BaseRecyclerAdapter<BrandBean.SpecialArrBean> {

    public BrandAdapter(Context context) {
        super(context, new ArrayList<BrandBean.SpecialArrBean>());
        setOnItemClickListener(new OnItemClickListener<BrandBean.SpecialArrBean>() {
            @Override
            public void onItemClick(int position, BrandBean.SpecialArrBean data) {
                UiHelper.startBrandProductListActivity(mContext, data);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BrandHolder(LayoutInflater.from(mContext).inflate(R.layout.item_brand, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int pos, BrandBean.SpecialArrBean data) {
        BrandHolder brandHolder = (BrandHolder) holder;
        brandHolder.brandTitleTv.setText(data.getTitle());
        Glide.with(mContext).load(data.getImg()).into(brandHolder.brandImage);
    }

    static class BrandHolder extends RecyclerView.ViewHolder {
        ImageView brandImage;
        TextView brandTitleTv;

        BrandHolder(View itemView) {
            super(itemView);
            brandImage = (ImageView) itemView.findViewById(R.id.brandImage);
            brandTitleTv = (TextView) itemView.findViewById(R.id.brandTitleTv);
        }
    }
}
