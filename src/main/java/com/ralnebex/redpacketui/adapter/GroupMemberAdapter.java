/*
 * Shows a group's members in a RecyclerView list and supplies the section data and header views
 * for a sorted-section decoration. Members whose sortLetters share a first character form one
 * section. setMembers replaces the list and refreshes it. Binding loads each avatar with Glide and
 * wires taps to an optional listener.
 */
package com.ralnebex.redpacketui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.decoration.SortedSectionProvider;
import com.ralnebex.redpacketui.utils.AvatarTransformation;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter implements SortedSectionProvider<RecyclerView.ViewHolder> {

    private Context context;
    private List<RPUserBean> members;
    private OnItemClickListener2 listener;

    public GroupMemberAdapter(Context context) {
        this.context = context;

        this.members = new ArrayList<>();
    }

    /**
     * Linear scan returning the first index whose upper-cased first sort letter equals letter, or
     * -1 when none matches or the list is empty.
     */
    public int getPositionForSection(char letter) {
        for (int i = 0; i < getItemCount(); i++) {
            if (members.get(i).sortLetters.toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getSectionForPosition(int position) {
        // Returns the raw first character as a number, without upper-casing, e.g. 'A' gives 65.
        return members.get(position).sortLetters.charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_group_member_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_group_member_item, parent, false);
        return new MemberViewHolder(view);
    }

    /**
     * Returns the adapter's own list, which is an ArrayList because the constructor creates one,
     * so changes made by the caller alter what the adapter shows.
     */
    public ArrayList<RPUserBean> getMembers() {
        return (ArrayList<RPUserBean>) members;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        TextView textView = (TextView) viewholder.itemView;

        String letter = String.valueOf(members.get(position).sortLetters.charAt(0));
        // Members whose sortLetters starts with "$" get a fixed label in the header instead of the
        // symbol.
        if ("$".equals(letter)) {
            textView.setText("任何人");
        } else {
            textView.setText(letter);
        }
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView avatarView;
        View lineView;

        MemberViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            avatarView = (ImageView) itemView.findViewById(R.id.item_image);
            lineView = itemView.findViewById(R.id.item_line);
        }
    }

    public void bindMember(MemberViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.nameView.setText(members.get(position).userNickname);
        int placeholderResId = R.drawable.rp_avatar;
        // The first row gets a different placeholder and error image than the others.
        if (position == 0) {
            placeholderResId = R.drawable.rp_group_everyone;
        }
        Glide.with(context)
                .load(members.get(position).userAvatar)
                .error(placeholderResId)
                .placeholder(placeholderResId)
                .transform(new AvatarTransformation(context))
                .into(holder.avatarView);


        // The divider is made visible only when the next member has the same sortLetters; the size
        // check keeps position + 1 in range for the last row.
        if (members.size() > (position + 1) && members.get(position).sortLetters.equals(members.get(position + 1).sortLetters)) {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // The lambda captures the position given at bind time and reads the member from the list
        // only when tapped.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(members.get(position), position);
            }
        });
    }

    public interface OnItemClickListener2 {
        void onItemClick(RPUserBean RPUserBean, int position);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not shown until setMembers is called again.
     */
    public void setMembers(List<RPUserBean> members) {
        if (this.members.size() > 0) {
            this.members.clear();
        }

        this.members.addAll(members);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindMember((MemberViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

}
