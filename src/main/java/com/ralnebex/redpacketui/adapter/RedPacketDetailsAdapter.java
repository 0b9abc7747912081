/*
 * Shows a red packet's detail screen as one RecyclerView list: a header with the sender, greeting,
 * own amount and status, then a row per receiver and optional footers. Each RedPacketInfo's
 * itemType picks its row: 0 header, 1 receiver row, 2 record footer, 3 footer. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder back to that class, so the
 * two must stay in step. Items are added or removed through the methods below, each sending the
 * matching RecyclerView change notice.
 */
package com.ralnebex.redpacketui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.utils.AvatarTransformation;
import com.ralnebex.redpacketui.utils.TimeFormatter;

import java.util.ArrayList;

public class RedPacketDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holds every row, header and footers included, in display order; indexes here are adapter
     * positions.
     */
    private ArrayList<RedPacketInfo> items = new ArrayList<>();
    private Context context;

    public RedPacketDetailsAdapter(Context context) {
        this.context = context;
    }
    /**
     * 移除Item
     */
    public void removeItem(int position) {
        // position must be within 0 to size - 1, or ArrayList.remove throws
        // IndexOutOfBoundsException.
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 添加Item
     */
    public void addItem(RedPacketInfo item) {
        items.add(item);
        // The new item sits at the end, so its index is size - 1; with 3 items before the call, it
        // is inserted at 3.
        notifyItemInserted(items.size() - 1);
    }


    /**
     * 添加item
     */
    public void addItems(ArrayList<RedPacketInfo> receivedList) {
        this.items.addAll(receivedList);
        // Appends the whole list and refreshes every row instead of announcing a ranged insert.
        notifyDataSetChanged();
    }

    /**
     * 插入新的item
     */
    public void insertItemAtTop(RedPacketInfo redPacketInfo) {

        // Shifts the existing rows down by one; notifying index 0 lets the list animate the new
        // first row.
        items.add(0, redPacketInfo);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item decides its own view type, so a value outside 0 to 3 makes onCreateViewHolder
        // return null.
        return items.get(position).itemType;
    }

    private void bindHeader(HeaderViewHolder holder, int position) {
        RedPacketInfo packet = items.get(position);
        String messageDirect = packet.messageDirect;

        holder.senderName.setText(packet.senderNickname);
        // With no avatar URL no load is started, so the image view keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(packet.senderAvatarUrl)) {
            Glide.with(context)
                    .load(packet.senderAvatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(holder.avatar);
        }
        holder.greeting.setText(packet.redPacketGreeting);

        if (!TextUtils.isEmpty(packet.myAmount)) {
            holder.amount.setVisibility(View.VISIBLE);
            holder.amount.setText(String.format("\uffe5%s", packet.myAmount));
            holder.useLabel.setVisibility(View.VISIBLE);
        } else {
            holder.amount.setVisibility(View.GONE);
            holder.useLabel.setVisibility(View.GONE);
        }

        // "rand" and "member" each show a badge with a different drawable, and any other type
        // hides it; redPacketType must be non-null for the switch.
        switch (packet.redPacketType) {
            case "rand":
                holder.randomIcon.setVisibility(View.VISIBLE);
                holder.randomIcon.setBackgroundResource(R.drawable.rp_random_icon);
                break;
            case "member":
                holder.randomIcon.setVisibility(View.VISIBLE);
                holder.randomIcon.setBackgroundResource(R.drawable.rp_exclusive_icon);
                break;
            default:
                holder.randomIcon.setVisibility(View.GONE);
                break;
        }
        // Status 0, 1 and -1 each pick a format string; any other status leaves the text empty.
        String statusText = "";
        if (packet.status == 0) {
            // messageDirect must be non-null, and only the exact value "SEND" takes the sender
            // wording, which also carries the taken and total money. Counts are passed as strings,
            // e.g. takenCount 3 and totalCount 5 become "3" and "5".
            if (messageDirect.equals("SEND")) {
                statusText = String.format(context.getString(R.string.group_money_available_sender),
                        packet.takenCount + "",
                        packet.totalCount + "",
                        packet.takenMoney, packet.redPacketAmount);
            } else {
                statusText = String.format(context.getString(R.string.group_money_available_receiver),
                        packet.takenCount + "",
                        packet.totalCount + "");
            }
        } else if (packet.status == 1) {
            // For status 1 the wording depends on whether the packet is "rand", which adds
            // timeLength; every other type uses the avg strings.
            if (packet.redPacketType.equals("rand")) {
                if (messageDirect.equals("SEND")) {
                    statusText = String.format(context.getString(R.string.group_money_unavailable_rand_sender),
                            packet.totalCount + "",
                            packet.redPacketAmount, packet.timeLength);
                } else {
                    statusText = String.format(context.getString(R.string.group_money_unavailable_rand_receiver),
                            packet.totalCount + "",
                            packet.timeLength);
                }

            } else {
                if (messageDirect.equals("SEND")) {
                    statusText = String.format(context.getString(R.string.group_money_unavailable_avg_sender),
                            packet.totalCount + "",
                            packet.redPacketAmount);
                } else {
                    statusText = String.format(context.getString(R.string.group_money_unavailable_avg_receiver),
                            packet.totalCount + "");
                }
            }
        } else if (packet.status == -1) {
            // Status -1 uses one format for sender and receiver alike, with the taken and total
            // counts and money.
            statusText = String.format(context.getString(R.string.group_money_expired),
                    packet.takenCount + "",
                    packet.totalCount + "",
                    packet.takenMoney, packet.redPacketAmount);
        }
        holder.status.setText(statusText);

    }

    private void bindItem(ItemViewHolder itemHolder, int position) {
        RedPacketInfo packet = items.get(position);

        itemHolder.receiverName.setText(packet.receiverNickname);
        itemHolder.amount.setText(String.format(context.getString(R.string.money_detail_money_unit), packet.redPacketAmount));
        itemHolder.time.setText(TimeFormatter.formatTime(packet.date));
        // An empty receiver avatar URL is replaced by "none" and written back into the stored
        // item, so Glide always gets a non-empty string; the default avatar serves as placeholder
        // and error image.
        if(TextUtils.isEmpty(packet.receiverAvatarUrl)){
            packet.receiverAvatarUrl = "none";
        }
        Glide.with(context)
                .load(packet.receiverAvatarUrl)
                .error(R.drawable.rp_avatar)
                .placeholder(R.drawable.rp_avatar)
                .transform(new AvatarTransformation(context))
                .into(itemHolder.avatarView);
        // The best-luck badge is set only for "rand" packets; for other types its visibility is
        // left as it was.
        if (packet.redPacketType.equals("rand")) {
            if (packet.isBest) {
                itemHolder.bestIcon.setVisibility(View.VISIBLE);
            } else {
                itemHolder.bestIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cases 2 and 3 only cast the holder, since the footers have no data to bind.
        int type = getItemViewType(position);
        if (type == 0) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (type == 1) {
            bindItem((ItemViewHolder) holder, position);
        } else if (type == 2) {
            RecordFooterViewHolder footerHolder = (RecordFooterViewHolder) holder;
        } else if (type == 3){
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType matches none of the four layouts.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_record_list_footer, parent, false);
            holder = new RecordFooterViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rp_details_list_footer, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    /**
     * Caches the header's views, looked up once per inflated layout so that binding does not
     * search the view tree again.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView senderName;
        TextView greeting;
        TextView amount;
        TextView status;
        ImageView avatar;
        TextView useLabel;
        ImageView randomIcon;

        HeaderViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            senderName = (TextView) itemView.findViewById(R.id.tv_money_sender);
            greeting = (TextView) itemView.findViewById(R.id.tv_greeting);
            status = (TextView) itemView.findViewById(R.id.tv_money_status);
            amount = (TextView) itemView.findViewById(R.id.tv_money_amount);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            useLabel = (TextView) itemView.findViewById(R.id.tv_money_use);
            randomIcon = (ImageView) itemView.findViewById(R.id.iv_group_random);
        }
    }

    /**
     * Caches a receiver row's views; bestIcon is a TextView in this layout.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView receiverName;
        TextView amount;
        TextView time;
        TextView bestIcon;
        ImageView avatarView;

        ItemViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            avatarView = (ImageView) itemView.findViewById(R.id.iv_item_avatar_icon);
            receiverName = (TextView) itemView.findViewById(R.id.tv_money_to_user);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            amount = (TextView) itemView.findViewById(R.id.tv_item_money_amount);
            bestIcon = (TextView) itemView.findViewById(R.id.tv_best_icon);
        }
    }

    /**
     * Holds the record footer layout; nothing in it is looked up or bound.
     */
    private static class RecordFooterViewHolder extends RecyclerView.ViewHolder {

        RecordFooterViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder{

        FooterViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {

        }
    }
}
