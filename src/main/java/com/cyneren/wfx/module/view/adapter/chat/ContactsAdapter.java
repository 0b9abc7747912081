/*
 * Shifts every row position by headerCount, which is 1 while the header is shown and 0 otherwise,
 * in getCount, getItem, getItemViewType and the contact binding. Turning the header off through
 * setShowHeader therefore only changes that offset and re-binds. Contact rows reuse the avatar row
 * layout and hide its description and action views.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

/**
 * Rows of contacts (avatar and name) over the caller's list. With the header shown, a "联系人"
 * title row comes first; OnContentClick always gets the index into the list, not the row.
 */
public class ContactsAdapter extends ArrayListAdapter<ContactBean> {
    /**
     * View type ids; getViewTypeCount reports two, and each id has to stay below that count.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTACT = 1;

    private boolean showHeader = true;
    private OnContentClickListener onContentClickListener;

    public interface OnContentClickListener {
        void OnContentClick(int position);
    }

    public ContactsAdapter(List<ContactBean> list, Activity context) {
        super(context, list);
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    private int headerCount() {
        return showHeader ? 1 : 0;
    }

    @Override
    public int getCount() {
        return super.getCount() + headerCount();
    }

    @Override
    public Object getItem(int position) {
        // The header position has no backing item and returns null.
        return position < headerCount() ? null : mList.get(position - headerCount());
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_CONTACT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_HEADER) {
            if (convertView == null) {
                // The title is written only when the header is inflated; a recycled header already
                // shows it, and the two view types keep contact rows from being handed here.
                convertView = mInflater.inflate(R.layout.item_adapter_text_row, null);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText("联系人");
            }
            return convertView;
        }
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_adapter_avatar_row, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: with the header shown, row 3 binds list index 2; with it hidden, row 3 binds
        // index 3. The same index goes to the click listener.
        final int index = position - headerCount();
        ContactBean contact = mList.get(index);
        // A contact with no user info gets a null avatar URL, while the name comes from the bean's
        // own getFriendName.
        String avatar = contact.getTo_userinfo() == null ? null : contact.getTo_userinfo().getAvatar();
        // The avatar is requested at 40 dp, converted to pixels.
        holder.avatar.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(avatar, Utils.dp2px(mContext, 40))));
        holder.name.setText(contact.getFriendName(mContext));
        // The shared avatar row carries a description and an action button that contact rows do
        // not use.
        holder.desc.setVisibility(View.GONE);
        holder.action.setVisibility(View.GONE);
        // The listener is replaced on every bind, so a recycled row reports its current index.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onContentClickListener != null) {
                    onContentClickListener.OnContentClick(index);
                }
            }
        });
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
