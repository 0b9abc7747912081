/*
 * Supplies the rows of the album dropdown, each showing a bucket name, its image count and a 100dp
 * cover thumbnail. Row views are reused through a holder stored in the view tag, so the view
 * lookups run only when a row is first inflated.
 */
package com.cyneren.wfx.comm.Gallery;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ImageUtils;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.album.AlbumItem;

import java.util.List;

/**
 * 相册列表。
 */
public class GalleryAlbumAdapter extends ArrayListAdapter<AlbumItem> {
    public GalleryAlbumAdapter(Activity context) {
        super(context);
    }

    public GalleryAlbumAdapter(Activity context, List<AlbumItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated only when there is no view to reuse. Otherwise, the holder saved
        // in the tag gives the child views directly.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.components_album_item, null);
            holder = new Holder();
            holder.mItemName = (TextView) convertView.findViewById(R.id.components_album_name);
            holder.mItemImage = (SimpleDraweeView) convertView.findViewById(R.id.components_album_image);
            holder.mItemCount = (TextView) convertView.findViewById(R.id.components_album_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        AlbumItem item = this.mList.get(position);
        // A null entry leaves the row showing whatever it last displayed.
        if (item != null) {
            holder.mItemName.setText(item.getmBucketName());
            holder.mItemCount.setText(String.valueOf(item.getmCount()));
            int dp100=Utils.dp2px(mContext,100);
            // The stored image path becomes a file URI, and its thumbnail is decoded at the 100dp
            // square size.
            ImageUtils.showThumb(Uri.parse("file://"+item.getmImagePath()),holder.mItemImage,dp100,dp100);
        }
        return convertView;
    }

    private class Holder {
        TextView mItemName;
        SimpleDraweeView mItemImage;
        TextView mItemCount;
    }
}
