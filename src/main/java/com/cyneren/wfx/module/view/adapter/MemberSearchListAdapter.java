package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.comm.Utils;

/**
 * Rows of the team members a member search found: avatar, the name in the team (the nickname when
 * none is set) and the member's role.
 */
public class MemberSearchListAdapter extends ArrayListAdapter<TeamMember> {

    public MemberSearchListAdapter(Activity context) {
        super(context);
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
        TeamMember member = mList.get(position);
        holder.avatar.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(member.avatar, Utils.dp2px(mContext, 40))));
        holder.name.setText(TextUtils.isEmpty(member.team_nickname) ? member.nickname : member.team_nickname);
        String role = null;
        if (member.is_owner == 1) {
            role = "团长";
        } else if (member.isManager()) {
            role = "管理员";
        }
        holder.desc.setText(role);
        holder.desc.setVisibility(role == null ? View.GONE : View.VISIBLE);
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
