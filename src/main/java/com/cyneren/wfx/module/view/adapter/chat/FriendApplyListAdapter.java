/*
 * Binds each application into the shared avatar row. The action button switches, by status alone,
 * between an enabled accept state and a disabled answered state. A tap hands the bound
 * FriendApplyBean to the callback set through setApproveApplyCallback. The adapter itself never
 * changes a status, so a row keeps showing "接受" until its data changes and the list re-binds.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.FriendApplyBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

/**
 * Rows of friend applications: the applicant, and an "接受" button while the application waits
 * ("apply"); an answered one shows "已添加". The button hands the application to the callback.
 */
public class FriendApplyListAdapter extends ArrayListAdapter<FriendApplyBean> {
    /**
     * Null until set, and taps are ignored while it is null.
     */
    private ApproveApplyCallback approveApplyCallback;

    public interface ApproveApplyCallback {
        void onApproveApply(FriendApplyBean friendApplyBean);
    }

    public FriendApplyListAdapter(Activity context, List<FriendApplyBean> list) {
        super(context, list);
    }

    public void setApproveApplyCallback(ApproveApplyCallback approveApplyCallback) {
        this.approveApplyCallback = approveApplyCallback;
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
        final FriendApplyBean apply = mList.get(position);
        HttpUserInfoBean userInfo = apply.getFrom_userinfo();
        // Missing sender info gives a null avatar URL, requested at 40 dp, and the name falls back
        // to the sender's b_id.
        holder.avatar.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(userInfo == null ? null : userInfo.getAvatar(), Utils.dp2px(mContext, 40))));
        holder.name.setText(userInfo == null ? apply.getFrom_b_id() : userInfo.getNickname());
        holder.desc.setText("请求添加你为好友");
        holder.action.setVisibility(View.VISIBLE);
        // Only the exact status "apply" counts as waiting; any other value, null included, shows
        // the answered state.
        if ("apply".equals(apply.getStatus())) {
            holder.action.setText("接受");
            // Each branch sets the text, enabled state, colour, background and listener, so a
            // recycled row keeps nothing from the state it showed before.
            holder.action.setEnabled(true);
            holder.action.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.action.setBackgroundResource(R.drawable.rectangle_round_default_button);
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (approveApplyCallback != null) {
                        approveApplyCallback.onApproveApply(apply);
                    }
                }
            });
        } else {
            holder.action.setText("已添加");
            holder.action.setEnabled(false);
            holder.action.setTextColor(mContext.getResources().getColor(R.color.color_999));
            holder.action.setBackgroundResource(R.color.transparent);
            // The listener is cleared as well as the button being disabled, so the old application
            // is no longer passed to the callback.
            holder.action.setOnClickListener(null);
        }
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
