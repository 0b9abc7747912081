/*
 * Group packet form: the user enters a count, a total amount and a greeting, and picks random or
 * even shares, or one member who gets the whole amount. submit checks the input in a fixed order
 * and shows an error tip at the first failure. When every check passes it fills redPacketData and
 * hands over to the base class's submitPacket. The member list comes asynchronously from the app's
 * RPGroupMemberListener and is shown in a dialog. Picking an entry sets packetType and the
 * receiver fields, and showPacketType redraws the type, member and count to match.
 */
package com.ralnebex.redpacketui.ui.detail;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.redpacketsdk.RPGroupMemberListener;
import com.ralnebex.redpacketsdk.RPValueCallback;
import com.ralnebex.redpacketsdk.RedPacket;
import com.ralnebex.redpacketsdk.bean.RPUserBean;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.adapter.GroupMemberAdapter;
import com.ralnebex.redpacketui.decoration.SectionHeaderDecoration;
import com.ralnebex.redpacketui.listener.SimpleTextWatcher;
import com.ralnebex.redpacketui.utils.ClickUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Form of a group packet: count and total amount, random ("rand") or even ("avg") shares, or the
 * whole amount for one chosen member ("member").
 */
public class GroupChatPacketFragment extends BaseRedPacketFragment {

    /**
     * Sort key of the added "anyone" entry; real members get only A–Z or "#", so this value
     * identifies it.
     */
    private static final String ANYONE_LETTERS = "$";

    private EditText etCount, etMoneyAmount, etGreetings;
    private TextView tvMoney, tvPacketType, tvSelectMember;
    private Button btnPutMoney;
    /**
     * One of "rand", "avg" or "member"; submit sends it as the packet type.
     */
    private String packetType = "rand";
    private AlertDialog memberDialog;

    public static GroupChatPacketFragment newInstance(RedPacketInfo redPacketInfo) {
        GroupChatPacketFragment fragment = new GroupChatPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("red_packet_info", redPacketInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View findTargetLayout(View view) {
        return view.findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_group_chat_packet;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // The title bar belongs to the host activity; error tips drop below it.
        titleBarView = getActivity().findViewById(R.id.title_bar);
        initLimits();
        etCount = (EditText) view.findViewById(R.id.et_packet_count);
        etMoneyAmount = (EditText) view.findViewById(R.id.et_money_amount);
        etGreetings = (EditText) view.findViewById(R.id.et_greetings);
        // greetings[0] is also the greeting used when the field is left empty.
        etGreetings.setHint(greetings[0]);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        tvMoney.setText(getString(R.string.rp_str_amount_zero));
        tvPacketType = (TextView) view.findViewById(R.id.tv_packet_type);
        tvPacketType.setOnClickListener(this);
        tvSelectMember = (TextView) view.findViewById(R.id.tv_select_member);
        tvSelectMember.setOnClickListener(this);
        btnPutMoney = (Button) view.findViewById(R.id.btn_group_put_money);
        btnPutMoney.setOnClickListener(this);
        view.findViewById(R.id.btn_layout).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_group_member_count)).setText(
                String.format(getString(R.string.rp_group_member_count), redPacketData.groupMemberCount));
        etMoneyAmount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                hideErrorTip();
                try {
                    // Live total preview: "12.5" shows ￥12.50, while empty or non-numeric text
                    // shows the zero amount.
                    tvMoney.setText(String.format("￥%s", formatMoney(Double.valueOf(s.toString()))));
                } catch (NumberFormatException e) {
                    tvMoney.setText(getString(R.string.rp_str_amount_zero));
                }
            }
        });
        showPacketType();
    }

    private void showPacketType() {
        int typeName = "avg".equals(packetType) ? R.string.rp_type_avg
                : "member".equals(packetType) ? R.string.rp_type_member : R.string.rp_type_rand;
        tvPacketType.setText(String.format(getString(R.string.rp_packet_type), getString(typeName)));
        // receiverNickname is shown only for "member"; other types show the "anyone" text.
        String member = "member".equals(packetType) ? redPacketData.receiverNickname : getString(R.string.rp_member_anyone);
        tvSelectMember.setText(String.format(getString(R.string.rp_select_member), member));
        // A member packet has exactly one share, so the count is set to 1 and locked.
        etCount.setEnabled(!"member".equals(packetType));
        if ("member".equals(packetType)) {
            etCount.setText("1");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_packet_type) {
            // Toggles between rand and avg; from "member" it goes to "rand", which re-enables the
            // count field with its value kept.
            packetType = "rand".equals(packetType) ? "avg" : "rand";
            showPacketType();
        } else if (id == R.id.tv_select_member) {
            loadMembers();
        } else if (id == R.id.btn_layout) {
            // Cycles through the greetings and wraps to 0: with three greetings, taps show 1, 2,
            // 0, 1 and so on.
            if (greetingIndex >= greetings.length) {
                greetingIndex = 0;
            }
            etGreetings.setText(greetings[greetingIndex++]);
        } else if (id == R.id.btn_group_put_money) {
            // A tap that ClickUtils.isFastClick() flags is ignored.
            if (ClickUtils.isFastClick()) {
                return;
            }
            hideKeyboard();
            submit();
        }
    }

    private void submit() {
        String amountText = etMoneyAmount.getText().toString().trim();
        String countText = etCount.getText().toString().trim();
        int count;
        double amount;
        try {
            // Empty fields count as 0, so they reach the count and amount checks below instead of
            // failing to parse.
            count = TextUtils.isEmpty(countText) ? 0 : Integer.parseInt(countText);
            amount = TextUtils.isEmpty(amountText) ? 0 : Double.valueOf(amountText);
        } catch (NumberFormatException e) {
            // An unparsable count or amount gives the amount error tip.
            showErrorTip(titleBarView, anchorView, mContext.getString(R.string.input_money_error));
            return;
        }
        int maxCount = RPPreferenceManager.getInstance().getMaxPacketCount();
        // The checks run in this order and only the first failing one is shown.
        if (count <= 0) {
            showErrorTip(titleBarView, anchorView, getString(R.string.rp_input_count));
        } else if (count > maxCount) {
            showErrorTip(titleBarView, anchorView, String.format(getString(R.string.rp_count_limited), maxCount));
        } else if (TextUtils.isEmpty(amountText)) {
            showErrorTip(titleBarView, anchorView, getString(R.string.input_money_amount));
        } else if (amount <= 0) {
            showErrorTip(titleBarView, anchorView, getString(R.string.input_money_error));
        } else if (amount / count < minAmount) {
            showErrorTip(titleBarView, anchorView,
                    String.format(getString(R.string.input_money_limited_minimum), formatAmount(minAmount)));
        } else if (amount / count > maxAmount) {
            showErrorTip(titleBarView, anchorView,
                    String.format(getString(R.string.input_money_limited), formatAmount(maxAmount)));
        } else {
            String greeting = etGreetings.getText().toString().trim();
            // The total amount as a two-decimal string, not the share.
            redPacketData.redPacketAmount = formatMoney(amount);
            redPacketData.totalCount = count;
            redPacketData.redPacketType = packetType;
            // An empty greeting takes the hint; line breaks are removed so the greeting stays on
            // one line.
            redPacketData.redPacketGreeting = (TextUtils.isEmpty(greeting) ? etGreetings.getHint().toString() : greeting)
                    .replaceAll("\n|\r", "");
            submitPacket(btnPutMoney);
        }
    }

    /**
     * Offers "anyone" and the group's members, sorted by first letter, from the app's
     * RPGroupMemberListener.
     */
    private void loadMembers() {
        RPGroupMemberListener listener = RedPacket.getInstance().getRPGroupMemberListener();
        // Without a listener registered on RedPacket the tap does nothing.
        if (listener == null) {
            return;
        }
        listener.getGroupMember(redPacketData.groupId, new RPValueCallback<List<RPUserBean>>() {
            @Override
            public void onSuccess(List<RPUserBean> result) {
                // The answer may arrive after the fragment is gone, in which case it is dropped.
                if (isAdded()) {
                    showMembers(result);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (isAdded()) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showMembers(List<RPUserBean> members) {
        List<RPUserBean> sorted = new ArrayList<>();
        for (RPUserBean member : members) {
            String name = member.userNickname == null ? "" : member.userNickname.trim();
            String letter = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.US);
            // Initials outside A–Z, such as digits, and missing names sort under "#".
            member.sortLetters = letter.matches("[A-Z]") ? letter : "#";
            sorted.add(member);
        }
        // "#" is mapped to "[", the character right after "Z", so those members come last;
        // Collections.sort is stable, so members with the same letter keep their received order.
        Collections.sort(sorted, new Comparator<RPUserBean>() {
            @Override
            public int compare(RPUserBean a, RPUserBean b) {
                // "#" (no letter) goes after Z
                return ("#".equals(a.sortLetters) ? "[" : a.sortLetters)
                        .compareTo("#".equals(b.sortLetters) ? "[" : b.sortLetters);
            }
        });
        RPUserBean anyone = new RPUserBean();
        anyone.userNickname = getString(R.string.rp_member_anyone);
        anyone.sortLetters = ANYONE_LETTERS;
        // Added after sorting so that "anyone" is always first.
        sorted.add(0, anyone);

        GroupMemberAdapter adapter = new GroupMemberAdapter(mContext);
        adapter.setMembers(sorted);
        adapter.setOnItemClickListener(new GroupMemberAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(RPUserBean member, int position) {
                // memberDialog is set when the dialog is shown below, before any item can be
                // clicked.
                memberDialog.dismiss();
                if (ANYONE_LETTERS.equals(member.sortLetters)) {
                    // Choosing "anyone" returns to random shares and clears the receiver.
                    packetType = "rand";
                    redPacketData.receiverId = "";
                    redPacketData.receiverNickname = "";
                    redPacketData.receiverAvatarUrl = "";
                } else {
                    // A chosen member makes a member packet addressed to that user.
                    packetType = "member";
                    redPacketData.receiverId = member.userId;
                    redPacketData.receiverNickname = member.userNickname;
                    redPacketData.receiverAvatarUrl = member.userAvatar;
                }
                showPacketType();
            }
        });
        RecyclerView list = new RecyclerView(mContext);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        list.addItemDecoration(new SectionHeaderDecoration<RecyclerView.ViewHolder>(adapter));
        // show() builds and displays the dialog and returns it, so the click handler can dismiss
        // it.
        memberDialog = new AlertDialog.Builder(mContext).setView(list).show();
    }
}
