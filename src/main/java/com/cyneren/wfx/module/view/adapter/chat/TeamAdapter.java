package com.cyneren.wfx.module.view.adapter.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

/**
 * Rows of team chat groups: the group's avatar and name, over the caller's list.
 */
public class TeamAdapter extends ArrayListAdapter<TeamBean> {

    public TeamAdapter(List<TeamBean> list, Activity context) {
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
        TeamBean team = mList.get(position);
        holder.avatar.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(team.getGroup_avatar(), Utils.dp2px(mContext, 40))));
        holder.name.setText(team.getGroup_name());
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
