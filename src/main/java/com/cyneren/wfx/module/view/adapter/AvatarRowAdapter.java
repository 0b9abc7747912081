/*
 * Draws one row from item_adapter_avatar_row through a tagged ViewHolder. Subclasses supply the
 * avatar URL, the name and an optional description for each item. getView sizes the avatar image
 * request to 40dp in pixels, hides the description when there is none, and always hides the action
 * view.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

/**
 * Rows of an avatar, a name and, where getDesc gives one, a description (item_adapter_avatar_row without its
 * action), over the caller's list: the caller refills it and calls notifyDataSetChanged.
 */
public abstract class AvatarRowAdapter<T> extends ArrayListAdapter<T> {

    public AvatarRowAdapter(Activity context, List<T> list) {
        super(context, list);
    }

    protected abstract String getAvatar(T item);

    protected abstract String getName(T item);

    /** The row's description, or null for none. */
    protected String getDesc(T item) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the row's own root layout parameters are not applied.
            convertView = mInflater.inflate(R.layout.item_adapter_avatar_row, null);
            holder = new ViewHolder(convertView);
            // The holder rides on the row's tag, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When mList is null, getCount returns 0, so getView runs only with a list present.
        T item = mList.get(position);
        // The 40dp avatar size is converted to pixels for this screen and passed with the URL to
        // qiniuUrlProcess.
        holder.avatar.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(getAvatar(item), Utils.dp2px(mContext, 40))));
        holder.name.setText(getName(item));
        String desc = getDesc(item);
        holder.desc.setText(desc);
        // A null description hides its view. An empty string still shows it, with no text.
        holder.desc.setVisibility(desc == null ? View.GONE : View.VISIBLE);
        // This layout's action view is never used here, so it is hidden on every bind.
        holder.action.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView avatar;
        TextView name;
        TextView desc;
        TextView action;

        ViewHolder(View view) {
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
            name = (TextView) view.findViewById(R.id.tv_name);
            desc = (TextView) view.findViewById(R.id.tv_desc);
            action = (TextView) view.findViewById(R.id.tv_action);
        }
    }
}
