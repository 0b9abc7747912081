package com.cyneren.wfx.module.view.adapter.Contacts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

/**
 * Rows of official (service) accounts: avatar and account name. The list is the caller's, so the
 * caller refills it and calls notifyDataSetChanged.
 */
public class OfficialListAdapter extends ArrayListAdapter<OfficialAccountBean> {

    public OfficialListAdapter(Activity context, List<OfficialAccountBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_adapter_avatar_row, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OfficialAccountBean account = mList.get(position);
        holder.avatar.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(account.getAccount_avatar(), Utils.dp2px(mContext, 40))));
        holder.name.setText(account.getAccount_name());
        holder.desc.setVisibility(View.GONE);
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
