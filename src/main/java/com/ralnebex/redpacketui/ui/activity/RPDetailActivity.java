/*
 * Shows a packet's details. onCreate hands off to b, which sets up the list, reads the packet from
 * the intent and asks RedPacketDetailPresenter for every share in one page. The presenter answers
 * through one View callback: a single share opens RandomDetailDialog, a group fills the adapter
 * with a head row, share rows and a footer, and an error shows a toast. onDestroy detaches the
 * presenter and removes the activity from ActivityStack.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.redpacketsdk.bean.PageInfo;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.contract.RedPacketDetailContract;
import com.ralnebex.redpacketsdk.presenter.impl.RedPacketDetailPresenter;
import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;
import com.ralnebex.redpacketui.ActivityStack;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.adapter.RedPacketDetailsAdapter;
import com.ralnebex.redpacketui.ui.detail.RandomDetailDialog;

import java.util.ArrayList;

/**
 * Details of the packet of the "red_packet_info" extra: one share in a dialog, or the sender,
 * greeting and status over the list of who got how much.
 */
public class RPDetailActivity extends FragmentActivity implements RedPacketDetailContract.View {

    private RedPacketDetailPresenter presenter;
    private RedPacketDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b(savedInstanceState);
    }

    /**
     * Builds the screen and asks for the details; subclasses add their own setup after calling it.
     */
    protected void b(Bundle savedInstanceState) {
        setContentView(R.layout.rp_activity_detail);
        // Registered here and removed in onDestroy, so the activity is in ActivityStack for
        // exactly the life of the screen.
        ActivityStack.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_bar_title)).setText(R.string.rp_detail_title);
        findViewById(R.id.tv_back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rp_detail_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RedPacketDetailsAdapter(this);
        list.setAdapter(adapter);
        // The extra is required: without it info is null and reading redPacketId below throws.
        RedPacketInfo info = getIntent().getParcelableExtra("red_packet_info");
        presenter = new RedPacketDetailPresenter();
        presenter.attach(this);
        // a packet has at most the maximum packet count of shares, so one page holds them all
        presenter.getPacketDetail(info.redPacketId, "", 0, RPPreferenceManager.getInstance().getMaxPacketCount());
    }

    @Override
    public void onSinglePacketDetailSuccess(RedPacketInfo redPacketInfo) {
        RandomDetailDialog.newInstance(redPacketInfo).show(getSupportFragmentManager(), "RandomDetailDialog");
    }

    @Override
    public void onGroupPacketDetailSuccess(RedPacketInfo head, ArrayList<RedPacketInfo> list, PageInfo pageInfo) {
        // itemType selects the adapter's row kind: 0 for the head, 1 for each share, 3 for the
        // closing footer.
        head.itemType = 0;
        adapter.addItem(head);
        for (RedPacketInfo share : list) {
            share.itemType = 1;
            // Shares are parsed from rows that have no Type key, so each one copies the head's
            // type.
            share.redPacketType = head.redPacketType;
        }
        adapter.addItems(list);
        RedPacketInfo footer = new RedPacketInfo();
        footer.itemType = 3;
        adapter.addItem(footer);
    }

    @Override
    public void onError(String code, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Undoes the presenter attach and the ActivityStack registration made in b.
        presenter.detach(true);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
