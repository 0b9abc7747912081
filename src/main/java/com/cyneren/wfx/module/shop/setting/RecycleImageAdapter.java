/*
 * Shows cover image URLs as a row of fixed-size images, with a centered check mark on the selected
 * one. One position is selected at a time, and a tap, addToTop or setSelectedPosition changes it
 * and redraws every row. The selection is reported to the listener while binding, so the listener
 * fires each time the selected row is bound, not only on taps. The constructor keeps the list it
 * is given, so changes made here also show in the caller's list.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面横向滑动recycleview,
 */
public class RecycleImageAdapter extends RecyclerView.Adapter<RecycleImageAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mDatas = new ArrayList<>();
    private int mWidth;
    private int mHight;
    /**
     * Index of the row showing the check mark; it starts at 0, so the first item counts as
     * selected until changed.
     */
    private int selectedPosition;
    private OnItemSelectedLitener mListener;

    public interface OnItemSelectedLitener {
        void onItemSelected(int position);
    }

    /**
     * width and hight size each image and are also passed along when building image URLs in
     * onBindViewHolder.
     */
    public RecycleImageAdapter(Context context, int width, int hight, List<String> datats, OnItemSelectedLitener listener) {
        mContext = context;
        mWidth = width;
        mHight = hight;
        this.mDatas = datats;
        this.mListener = listener;
    }

    public List<String> getData() {
        return mDatas;
    }

    /**
     * Appends to the current list, or adopts the given list if none was set, then redraws.
     */
    public void addList(List<String> list) {
        if (this.mDatas == null) {
            this.mDatas = list;
        } else {
            this.mDatas.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * A new cover goes first and becomes the selection, so the next bind reports position 0 to the
     * listener.
     */
    public void addToTop(String data) {
        this.mDatas.add(0, data);
        selectedPosition = 0;
        notifyDataSetChanged();
    }


    /**
     * Selects the first entry equal to cover. An empty or null cover does nothing, and a cover not
     * in the list keeps the old selection but still redraws. For example, list [a, b, c] with
     * cover b selects position 1.
     */
    public void setSelectedPosition(String cover) {
        if (!TextUtils.isEmpty(cover)) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (cover.equals(mDatas.get(i))) {
                    selectedPosition = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        ImageView selectImg;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds each row in code: an image of the fixed size with a check-mark image centered
        // over it, hidden until bound as selected.
        FrameLayout layout = new FrameLayout(mContext);
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);


        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(mWidth, mHight);

        view.setLayoutParams(params1);
        layout.addView(view);


        ImageView selectImg = new ImageView(mContext);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        selectImg.setLayoutParams(params2);
        selectImg.setImageResource(R.drawable.radio_select);
        layout.addView(selectImg);
        selectImg.setVisibility(View.GONE);
        ViewHolder holder = new ViewHolder(layout);
        holder.mImg = view;
        holder.selectImg = selectImg;
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String url = mDatas.get(position);

        // The URL is rewritten by Utils.qiniuUrlProcess with the row size before Glide loads it.
        String imgPath = Utils.qiniuUrlProcess(url, mWidth, mHight);
        Glide.with(mContext).load(imgPath).into(holder.mImg);
        if (position == selectedPosition) {
            holder.selectImg.setVisibility(View.VISIBLE);
            // Reporting from here also covers selections made by addToTop or setSelectedPosition
            // without a tap.
            mListener.onItemSelected(position);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }

        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; notifyDataSetChanged rebinds every
                // row, so captured positions stay current and the new selection gets reported.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
