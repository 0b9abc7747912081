/*
 * Lists the user's received or sent packets page by page, with the totals for the chosen tab and
 * the bound Alipay account. showRecords starts each tab from scratch: a fresh adapter and
 * counters, a new RPRecordPresenter for the tag, then the account and the first page are
 * requested. The presenter answers through the RPRecordContract.View callbacks below.
 * onRecordListSuccess sets the totals and, like onMoreRecordListSuccess, appends a page and
 * updates loaded and total; the scroll listener reads these to decide on the next page. The
 * loading flag keeps at most one page request in flight.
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
import com.ralnebex.redpacketsdk.contract.RPRecordContract;
import com.ralnebex.redpacketsdk.presenter.impl.RPRecordPresenter;
import com.ralnebex.redpacketui.ActivityStack;
import com.ralnebex.redpacketui.R;
import com.ralnebex.redpacketui.adapter.RedPacketDetailsAdapter;
import com.ralnebex.redpacketui.ui.detail.PayTipsDialog;

import java.util.ArrayList;

/**
 * The user's packets, received or sent, with their totals, and the bound Alipay account, which
 * can be unbound here. Scrolling to the end loads the next page.
 */
public class RPRecordActivity extends FragmentActivity implements RPRecordContract.View, View.OnClickListener {

    /**
     * Tab tags, passed to RPRecordPresenter and compared in onRecordListSuccess to pick the totals
     * text.
     */
    private static final int RECORD_RECEIVED = 1;
    private static final int RECORD_SENT = 2;
    /**
     * RPRecordPresenter's tag of a first page; any other tag appends a page.
     */
    private static final int EVENT_REFRESH = 20;
    private static final int EVENT_LOAD_MORE = 21;
    /**
     * Records asked per request; loaded, the next offset, grows by each page's size.
     */
    private static final int PAGE_SIZE = 20;

    private RPRecordPresenter presenter;
    private RedPacketDetailsAdapter adapter;
    private RecyclerView list;
    private TextView tvAccount, tvUnbind, tvTotal, tvReceived, tvSent;
    /**
     * Tab of the current presenter, set in showRecords before any result of that tab can arrive.
     */
    private int recordTag;
    /**
     * Records appended so far, which is also the offset of the next page request.
     */
    private int loaded;
    /**
     * Record count reported by the last page; it is 0 until the first page arrives, so the scroll
     * listener cannot load more before it.
     */
    private int total;
    /**
     * True while a page request is outstanding; a page result or onError clears it.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_record);
        ActivityStack.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_bar_title)).setText(R.string.rp_record_title);
        findViewById(R.id.tv_back_title).setOnClickListener(this);
        tvAccount = (TextView) findViewById(R.id.tv_record_account);
        tvUnbind = (TextView) findViewById(R.id.tv_record_unbind);
        tvUnbind.setOnClickListener(this);
        tvTotal = (TextView) findViewById(R.id.tv_record_total);
        tvReceived = (TextView) findViewById(R.id.tv_record_received);
        tvReceived.setOnClickListener(this);
        tvSent = (TextView) findViewById(R.id.tv_record_sent);
        tvSent.setOnClickListener(this);
        list = (RecyclerView) findViewById(R.id.rp_record_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads more only when idle, when records remain and the list cannot scroll
                // further down. With total 45, requests go out at offsets 20 and 40; after that
                // loaded is 45 and scrolling loads nothing more.
                if (!loading && loaded < total && !recyclerView.canScrollVertically(1)) {
                    // Set before the request so further scroll events during it do not ask for the
                    // same page again.
                    loading = true;
                    presenter.getRecordList(EVENT_LOAD_MORE, loaded, PAGE_SIZE);
                }
            }
        });
        showRecords(RECORD_RECEIVED);
    }

    private void showRecords(int tag) {
        if (presenter != null) {
            // The previous tab's presenter is detached before the new one is attached to this
            // view.
            presenter.detach(true);
        }
        recordTag = tag;
        tvReceived.setSelected(tag == RECORD_RECEIVED);
        tvSent.setSelected(tag == RECORD_SENT);
        adapter = new RedPacketDetailsAdapter(this);
        list.setAdapter(adapter);
        // Reset together with the new adapter, so offsets count only this tab's records; loading
        // set to true blocks the scroll listener until the first page answers.
        loaded = 0;
        total = 0;
        loading = true;
        presenter = new RPRecordPresenter(tag);
        presenter.attach(this);
        presenter.getAliUserInfo();
        presenter.getRecordList(EVENT_REFRESH, 0, PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back_title) {
            finish();
        } else if (id == R.id.tv_record_received) {
            showRecords(RECORD_RECEIVED);
        } else if (id == R.id.tv_record_sent) {
            showRecords(RECORD_SENT);
        } else if (id == R.id.tv_record_unbind) {
            // Confirming the dialog asks the current presenter to unbind; the screen changes only
            // in onUnboundAliSuccess.
            PayTipsDialog dialog = PayTipsDialog.newInstance("1008", tvAccount.getText().toString());
            dialog.setOnConfirmListener(new PayTipsDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    presenter.unBindAliUser();
                }
            });
            dialog.show(getSupportFragmentManager(), "PayTipsDialog");
        }
    }

    @Override
    public void onRecordListSuccess(RedPacketInfo head, ArrayList<RedPacketInfo> records, PageInfo pageInfo) {
        // head carries the tab's count and money totals, which fill the text of the current tab.
        int text = recordTag == RECORD_RECEIVED ? R.string.rp_record_received_total : R.string.rp_record_sent_total;
        tvTotal.setText(String.format(getString(text), head.totalCount, head.totalMoney));
        // The first page's records are appended the same way as later pages.
        onMoreRecordListSuccess(records, pageInfo);
    }

    @Override
    public void onMoreRecordListSuccess(ArrayList<RedPacketInfo> records, PageInfo pageInfo) {
        for (RedPacketInfo record : records) {
            record.itemType = 1;
        }
        adapter.addItems(records);
        // loaded grows by the size of the page actually returned, so a short page shifts the next
        // offset to match.
        loaded += records.size();
        total = pageInfo.total;
        loading = false;
    }

    @Override
    public void onAliUserInfoSuccess(String aliUserName, boolean isRefresh) {
        tvAccount.setText(String.format(getString(R.string.rp_record_account), aliUserName));
        // The unbind action is shown only once an account name is known; onUnboundAliSuccess hides
        // it again.
        tvUnbind.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnboundAliSuccess() {
        tvAccount.setText(R.string.rp_record_unbound);
        tvUnbind.setVisibility(View.GONE);
    }

    @Override
    public void onUserUnauthorized(String authInfo) {
        // Without authorization the user gets the "1002" tips dialog; authInfo is not used here.
        PayTipsDialog.newInstance("1002", "").show(getSupportFragmentManager(), "PayTipsDialog");
    }

    @Override
    public void onUploadAuthInfoSuccess() {
        // the presenter fetches the newly bound account itself
    }

    @Override
    public void onError(String code, String message) {
        // Clearing loading lets a later scroll retry the page that failed.
        loading = false;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // presenter is set in onCreate through showRecords, so it is present here.
        presenter.detach(true);
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
