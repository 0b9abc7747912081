/*
 * Grid adapter that shows album images as square cells and tracks which paths are picked. When
 * maxSelectNum is above 1, each pick gets the next number, up to the maximum, in pathSelectNumMap,
 * and a numbered badge shows that number. Deselecting renumbers later picks down so the numbers
 * stay contiguous. With a maximum of 1, picking an item unselects the previous one and stores the
 * new path as number 1. Each tap refreshes only the visible rows through the layout manager that
 * GalleryActivity supplies.
 */
package com.cyneren.wfx.comm.Gallery;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.ImageUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.album.AlbumItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends BaseRecyclerAdapter<AlbumItem> {
    private int imageSize;
    private LinearLayoutManager manager;
    /**
     * Maps each picked path to its 1-based pick number. GalleryActivity sorts by these numbers to
     * order its result.
     */
    public Map<String, Integer> pathSelectNumMap = new HashMap<>();
    /**
     * Number of picks in multi-select mode, checked against maxSelectNum before a new pick is
     * added.
     */
    private int mCount;
    /**
     * In single-select mode, the current pick, so that choosing another item can clear it.
     */
    private AlbumItem lastItem;
    private boolean isMultiSelect;
    private int maxSelectNum=1;//最多图片选择数量
    public GalleryAdapter( Activity context,List<AlbumItem> list , int maxSelectNum) {
        super(context,list);
        int padding = Utils.dp2px(context, 4);
        // 每行4张图，5道间距
        imageSize = (int) ((JalvadorApplication.mWidth-padding*5)/4.0f);
        this.maxSelectNum=maxSelectNum;
        // A maximum of 1 or less keeps single-select mode.
        if(maxSelectNum>1)
            isMultiSelect=true;
    }
    public GalleryAdapter( Activity context ,int maxSelectNum) {
        this(context,null,maxSelectNum);
    }
    public GalleryAdapter setManager(LinearLayoutManager manager) {
        this.manager = manager;
        return this;
    }
    /**
     * Maps counts 1 to 9 to number badge drawables. Any other count returns 0.
     */
    private int getCountRes(int count) {
        int res=0;
        switch (count) {
            case 1:
                res=R.drawable.message_num_1;
                break;
            case 2:
                res=R.drawable.message_num_2;
                break;
            case 3:
                res=R.drawable.message_num_3;
                break;
            case 4:
                res=R.drawable.message_num_4;
                break;
            case 5:
                res=R.drawable.message_num_5;
                break;
            case 6:
                res=R.drawable.message_num_6;
                break;
            case 7:
                res=R.drawable.message_num_7;
                break;
            case 8:
                res=R.drawable.message_num_8;
                break;
            case 9:
                res=R.drawable.message_num_9;
                break;
        }
        return res;
    }
    /**
     * The map's values are replaced without adding or removing keys during the loop, and removal
     * happens after it. For example, a=1, b=2, c=3 with b removed (mc=2) becomes a=1, c=2.
     */
    private void resetPhotoNum(String url, int mc) {
        for (String key : pathSelectNumMap.keySet()) {
            Integer value = pathSelectNumMap.get(key);
            if (value >=mc)
                pathSelectNumMap.put(key, value-1);
        }
        pathSelectNumMap.remove(url);
    }
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_gallery_item, parent, false);
        SimpleDraweeView imageview = (SimpleDraweeView) view.findViewById(R.id.galleryImage);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageview.getLayoutParams();
        // Cells are made square at the computed size.
        params.width = imageSize;
        params.height = imageSize;
        imageview.setLayoutParams(params);
        return new TheViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, AlbumItem data) {
        TheViewHolder holder = (TheViewHolder) viewHolder;
        // The listener is rebound on each bind, so it always toggles the item now at this
        // position.
        final AlbumItem item = this.mList.get(RealPosition);
        ImageUtils.showThumb(Uri.parse("file://" + item.getmImagePath()), holder.galleryImage, imageSize, imageSize);
        if (item.isSelected())
            holder.selectImage.setImageResource(getCountRes(pathSelectNumMap.get(item.getmImagePath())));
        else
            holder.selectImage.setImageResource(R.drawable.picture_unselected);

        holder.galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    mCount--;
                    resetPhotoNum(item.getmImagePath(), pathSelectNumMap.get(item.getmImagePath()));
                    if(!isMultiSelect)
                        lastItem=null;
                } else {
                    // In single-select mode the map is reset to hold just this path with number 1.
                    if(!isMultiSelect){//单选
                        if(lastItem!=null){
                            lastItem.setSelected(false);;
                        }
                        item.setSelected(true);
                        pathSelectNumMap.clear();
                        pathSelectNumMap.put(item.getmImagePath(), 1);
                        lastItem=item;
                    }else {
                        // At the limit, the tap shows a toast and leaves the selection unchanged.
                        if(mCount>=maxSelectNum){
                            ToastUtil.showMessage(mContext, "超过了图片最大选择数量");
                            return;
                        }
                        item.setSelected(true);
                        mCount++;
                        // The new pick's number is the count after the increment. For example, the
                        // third pick gets 3.
                        pathSelectNumMap.put(item.getmImagePath(), mCount);
                    }
                }
                notifyScreen();
            }
        });
    }

    private void notifyScreen() {
        // notifyItemRangeChanged takes a start and an item count. For example, with visible rows 8
        // to 23 it refreshes 16 items starting at 8. Without a manager, every item is refreshed.
        int firstItem = 0, lastIndex = getItemCount();
        if (manager != null) {
            firstItem = manager.findFirstVisibleItemPosition();
            lastIndex = manager.findLastVisibleItemPosition() - firstItem + 1;
        }
        notifyItemRangeChanged(firstItem, lastIndex);
    }

    private class TheViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView galleryImage;
        ImageView selectImage;

        public TheViewHolder(View convertView) {
            super(convertView);
            galleryImage = (SimpleDraweeView) convertView.findViewById(R.id.galleryImage);
            selectImage = (ImageView) convertView.findViewById(R.id.selectImage);
        }
    }
}
