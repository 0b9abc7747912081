/*
 * Fills a dialog with the details of one random red packet: names, avatars, amount, greeting and a
 * status line. The RedPacketInfo travels in the arguments under "red_packet_info", put there by
 * newInstance or setPacketInfo, and onCreate reads it back. bindData fills the views from it and
 * picks the status text based on whether messageDirect is "RECEIVE". Long names are cut to 30
 * UTF-8 bytes by truncateNickname. onResume sets the avatar row's top margin from the inherited
 * topMargin.
 */
package com.ralnebex.redpacketui.ui.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.ReceivePacketContract;
import com.ralnebex.redpacketsdk.presenter.IBasePresenter;
import com.ralnebex.redpacketsdk.presenter.impl.ReceivePacketPresenter;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.ui.base.BaseDialogFragment;
import com.ralnebex.redpacketui.utils.AvatarTransformation;

import java.io.UnsupportedEncodingException;

/**
 * Dialog showing the details of a random red packet.
 */
public class RandomDetailDialog extends BaseDialogFragment implements View.OnClickListener{
    /**
     * Stays null when there are no arguments; bindData dereferences it without a check.
     */
    private RedPacketInfo packetInfo;
    /**
     * Assigned in bindData and read in onResume, so bindData must have run before the dialog
     * resumes.
     */
    private View avatarLayout;

    public static RandomDetailDialog newInstance(RedPacketInfo packetInfo) {
        RandomDetailDialog dialog = new RandomDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("red_packet_info", packetInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Drops trailing characters until the UTF-8 encoding of the name fits in 30 bytes.
     */
    private String truncateNickname(String str) {
        // Removes one char per call and recurses until the byte count is 30 or less. For example,
        // 12 three-byte characters (36 bytes) lose two chars and end at 10 chars (30 bytes). An
        // encoding failure is only logged, and the string comes back as it was.
        try {
            if (str.getBytes("UTF-8").length > 30) {
                str = str.substring(0, str.length() - 1);
                str = truncateNickname(str);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    protected View getContentView(View rootView) {
        // The element inside the inflated layout that the base class treats as the dialog content.
        return rootView.findViewById(R.id.ll_random_detail);
    }

    public ReceivePacketContract.Presenter<ReceivePacketContract.View> createPresenter() {
        return new ReceivePacketPresenter();
    }

    @Override
    protected void bindData(View view, Bundle savedInstanceState) {
        final View closedLayout = view.findViewById(R.id.rl_random_detail_closed);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_random_detail_username);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_random_detail_greeting);
        avatarLayout = view.findViewById(R.id.layout_random_detail_avatar);
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_random_detail_avatar);
        TextView tvMoney = (TextView) view.findViewById(R.id.tv_random_detail_amount);
        TextView stateTv = (TextView) view.findViewById(R.id.tv_random_detail_state);
        LinearLayout fromLayout = (LinearLayout) view.findViewById(R.id.ll_random_detail_switch);
        ImageView fromAvatar = (ImageView) view.findViewById(R.id.iv_random_detail_from_icon);
        TextView fromTv = (TextView) view.findViewById(R.id.tv_random_detail_from_name);
        // 1, 0 and -1 select a status string; any other value leaves the text the layout gives.
        final int status = packetInfo.status;

        closedLayout.setOnClickListener(this);

        // Only the exact string "RECEIVE" shows the sender row; in that direction status 0 sets no
        // text.
        if (packetInfo.messageDirect.equals("RECEIVE")) {
            fromLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(packetInfo.senderAvatarUrl)) {
                Glide.with(context)
                        .load(packetInfo.senderAvatarUrl)
                        .error(R.drawable.rp_avatar)
                        .placeholder(R.drawable.rp_avatar)
                        .transform(new AvatarTransformation(context))
                        .into(fromAvatar);
            }
            if (!TextUtils.isEmpty(packetInfo.senderNickname)) {
                String fromName = truncateNickname(packetInfo.senderNickname);
                // A shorter result means characters were dropped, so "..." marks the cut, e.g. ten
                // kept chars plus "...".
                if (fromName.length() < packetInfo.senderNickname.length()) {
                    fromName = fromName + "...";
                }
                fromTv.setText(String.format(context.getString(R.string.random_from_username), fromName));
            }
            if (status == 1) {
                stateTv.setText(R.string.random_status_taken_receive);
            } else if (status == -1) {
                stateTv.setText(R.string.random_status_out);
            }
        } else {
            fromLayout.setVisibility(View.GONE);
            if (status == 0) {
                stateTv.setText(R.string.random_status_no_taken);
            } else if (status == 1) {
                stateTv.setText(R.string.random_status_taken);
            } else if (status == -1) {
                stateTv.setText(R.string.random_status_out);
            }
        }

        // Receiver name and avatar are filled for both directions, with the same truncation as the
        // sender name.
        if (!TextUtils.isEmpty(packetInfo.receiverNickname)) {
            String toName = truncateNickname(packetInfo.receiverNickname);
            if (toName.length() < packetInfo.receiverNickname.length()) {
                toName = toName + "...";
            }
            tvTitle.setText(String.format(context.getString(R.string.random_to_username), toName));
        }
        if (!TextUtils.isEmpty(packetInfo.receiverAvatarUrl)) {
            Glide.with(context)
                    .load(packetInfo.receiverAvatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(avatar);
        }

        // The amount string is inserted as-is into the detail_money_sign format.
        if (!TextUtils.isEmpty(packetInfo.redPacketAmount)) {
            tvMoney.setText(String.format(getString(R.string.detail_money_sign),
                    packetInfo.redPacketAmount));
        }
        if (!TextUtils.isEmpty(packetInfo.redPacketGreeting)) {
            tvMsg.setText(packetInfo.redPacketGreeting);
        }
    }

    /**
     * Replaces any earlier arguments; it must happen before onCreate, since only onCreate reads
     * them.
     */
    public void setPacketInfo(RedPacketInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("red_packet_info", info);
        setArguments(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_random_detail_dialog;
    }

    @Override
    public IBasePresenter getPresenter() {
        // Returns a new presenter on every call, with no instance kept.
        return createPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_random_detail_closed) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            packetInfo = getArguments().getParcelable("red_packet_info");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the avatar row's parent to give MarginLayoutParams. Only the top
        // margin changes; the other three are copied back unchanged.
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) avatarLayout.getLayoutParams();
        lp.setMargins(lp.leftMargin, topMargin, lp.rightMargin, lp.bottomMargin);
    }
}
