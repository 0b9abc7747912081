/*
 * Shows the locally stored customer list grouped into lettered sections, with a side index bar, a
 * count footer, search and add buttons, and a long-press delete dialog that subclasses can
 * trigger. Loader 0 reads section labels and counts plus all member rows from CustomerDao in the
 * background, and onLoadFinished hands them to the adapter and side bar. Event-bus events and a
 * successful delete response restart the loader, so the list is reloaded from the database rather
 * than edited in place. Subclasses customise it through getPageTitle, onMemberItemClick and
 * onItemLongClickListener.
 */
package com.cyneren.wfx.module.mine.memeber;

import android.app.Dialog;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalvador.comm.MLog;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.CharacterParser;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.BackGroundUpdatedCustomerEvent;
import com.cyneren.wfx.comm.event.MemberRefreshEvent;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.logic.CustomerLogic;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyCustomerSearchActivity;
import com.cyneren.wfx.module.order.address.ActivityEditAddress;
import com.cyneren.wfx.module.view.adapter.member.MembersAdapter;
import com.cyneren.wfx.module.view.widget.SideBar;
import com.cyneren.wfx.module.view.widget.pinnedHeaderlistview.PinnedHeaderListView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import rx.subscriptions.CompositeSubscription;

public class BaseMemberListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2, SideBar.OnTouchingLetterChangedListener {
    private final String TAG = getClass().getName();
    /**
     * Set from the key_choose_address extra in onCreate. When true it is passed on to the search
     * and add screens, and MemberRefreshEvent no longer reloads the list.
     */
    protected boolean isChooseAddress = false;
    private TextView tv_bar_title, tv_bar_right_title;
    private PinnedHeaderListView lv_member;    //listview控件
    private MembersAdapter membersAdapter;
    private TextView tv_member_list_bottom;
    private RelativeLayout layout_search_input;

    private SideBar mSideBar;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private CustomerLogic customerLogic;
    /**
     * Ids of the member whose delete was last confirmed; onResponseSuccess reads
     * selected_customer_id to drop the local record after the server accepts the delete.
     */
    private String selected_shop_id = "";
    private String selected_customer_id = "";
    /**
     * Section sizes and titles, filled on the loader's background thread before the member cursor
     * is returned, then read in onLoadFinished; each load replaces both arrays.
     */
    private int[] counts = null;
    private String[] labels = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in the shared activity list here and removed in onDestroy; the two calls must
        // stay paired.
        DataSource.getLastActivities().add(this);
        customerLogic = new CustomerLogic();
        mRequestController_my = new MyRequestController(this);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        lv_member = (PinnedHeaderListView) findViewById(R.id.lv_member);
        layout_search_input = (RelativeLayout) findViewById(R.id.layout_search_input);
        mSideBar = (SideBar) findViewById(R.id.quickscroll);

        tv_bar_right_title.setOnClickListener(this);
        layout_search_input.setOnClickListener(this);
        tv_bar_title.setText(getPageTitle());
        tv_bar_right_title.setBackground(SkinResourceUtil.getDrawable(R.drawable.topbar_add));
        tv_bar_right_title.setText("");
        mSideBar.setOnTouchingLetterChangedListener(this);  //树立上下拖动索引监听

        isChooseAddress = getIntent().getBooleanExtra("key_choose_address", false);

        // The adapter starts with no cursor; rows appear only after the loader delivers one.
        membersAdapter = new MembersAdapter(this, null);
        lv_member.setAdapter(membersAdapter);
        lv_member.setOnItemClickListener(this);
        // Long presses go to an overridable hook so subclasses decide what they do; the default
        // returns true, which consumes the event.
        lv_member.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onItemLongClickListener(parent, view, position, id);
            }
        });
        // Footer built in code, 40dp high, that shows the customer count; setCustomerNum hides it
        // when the list is empty.
        tv_member_list_bottom = new TextView(this);
        tv_member_list_bottom.setGravity(Gravity.CENTER);
        tv_member_list_bottom.setHeight(Utils.dp2px(this, 40));
        tv_member_list_bottom.setTextColor(getResources().getColor(R.color.color_777));
        lv_member.addFooterView(tv_member_list_bottom);

        // Starts loader 0; because onStartLoading calls forceLoad, the query runs again whenever
        // the loader is started.
        getLoaderManager().initLoader(0, null, this);


    }

    /**
     * Reuses the layout's empty_view, setting its notice text and hiding the action item; it is
     * set after every load so the list falls back to it when there are no rows.
     */
    private View buildEmptyView() {
        View emptyView = getEmptyView();
        tv_empty_notice.setText("暂无客户");
        tv_action_item.setVisibility(View.GONE);

        return emptyView;
    }

    /**
     * Assigns the empty view's notice, action and image children to fields, sets the empty-person
     * image and makes the view visible.
     */
    private View getEmptyView() {
        View v = findViewById(R.id.empty_view);
        tv_empty_notice = (TextView) v.findViewById(R.id.tv_empty_notice);
        tv_action_item = (TextView) v.findViewById(R.id.tv_action_item);
        img_empty = (ImageView) v.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(R.drawable.empty_person);
        v.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        return new AsyncTaskLoader<Cursor>(BaseMemberListActivity.this) {

            @Override
            protected void onStartLoading() {
                super.onStartLoading();
                forceLoad();
            }

            // Runs off the main thread. It first reads the sections cursor: column 0 of each row
            // becomes a label and column 1 its count, so three rows give two arrays of length
            // three. That cursor is closed here, while the member cursor is returned open and
            // handed to the adapter.
            @Override
            public Cursor loadInBackground() {
                CustomerDao customerDao = new CustomerDao();
                Cursor cursor = customerDao.findSections();
                int size = cursor.getCount();
                labels = new String[size];
                counts = new int[size];
                for (int i = 0; i < size; i++) {
                    cursor.moveToNext();
                    labels[i] = cursor.getString(0);
                    counts[i] = cursor.getInt(1);
                }
                cursor.close();
                return customerDao.findAllMemberBean();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The labels and counts from this load go to both the side bar and the adapter, keeping
        // the index letters and list sections in step.
        mSideBar.setLetters(labels, true);
        membersAdapter.changeCursor(data, counts, labels);
        // Must run after changeCursor, since the footer count comes from the adapter.
        setCustomerNum();
        lv_member.setEmptyView(buildEmptyView());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the adapter from its cursor when the loader is reset, so the list stops reading
        // the old data.
        membersAdapter.swapCursor(null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys loader 0 when the window detaches, so no further results are delivered to this
        // activity.
        getLoaderManager().destroyLoader(0);
    }

    protected boolean onItemLongClickListener(AdapterView<?> parent, View view, final int position, long id) {
        return true;
    }

    protected String getPageTitle() {
        return "";
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // -1 means no matching section. "$" maps to the top row, and any other letter is looked up
        // in the adapter. Scrolling happens only when a section was found and the list has rows;
        // for example, touching "$" on a list of 10 customers scrolls to position 0.
        int position = -1;
        if (s.equals("$")) {
            position = 0;
        } else if (membersAdapter != null) {
            position = membersAdapter.getPositionForTitle(s);
        }
        MLog.e("test", position + " 选中的position");
        if (position != -1 && membersAdapter != null && membersAdapter.getCount() > 0) {
            lv_member.scrollToPosition(position);


        }
    }


    Handler handler = new Handler();

    //删除客户
    protected void deleteCustomer(int position) {
        // Negative positions are clamped to 0, and a position at or past the adapter count opens
        // no dialog.
        if (position < 0) position = 0;
        if (position < membersAdapter.getCount()) {
            // The member is taken when the dialog opens, so a reload while the dialog is open does
            // not change which member the click handler deletes.
            final MemberBean bean = membersAdapter.getItem(position);
            final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
            View view_dialog = (View) getLayoutInflater().inflate(R.layout.dialog_my_customer_delete, null);
            TextView text1 = (TextView) view_dialog.findViewById(R.id.txt_delete);
            text1.setText("删除");
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids are kept in fields because onResponseSuccess needs the customer id
                    // to remove the local record. If the shop id is empty, no request is sent and
                    // the dialog stays open.
                    selected_shop_id = bean.getShop_id();
                    selected_customer_id = bean.getCustomer_id();
                    if (!TextUtils.isEmpty(selected_shop_id)) {
                        requestNetDate_DeleteCustomer(selected_shop_id, selected_customer_id);
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(view_dialog);
            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void reQueryData() {
        // Restarting loader 0 reruns the whole query, refreshing the sections, side bar, adapter
        // and footer.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows outside 0..count-1 are ignored.
        if (position < membersAdapter.getCount() && position >= 0) {
            MemberBean memberBean = membersAdapter.getItem(position);
            MLog.e("test", CharacterParser.getInstance().getSelling(memberBean.getNickname() + "++++" + memberBean.getTruename()));
            onMemberItemClick(memberBean);
        }
    }

    protected void onMemberItemClick(MemberBean memberBean) {


    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.layout_search_input:
                // Search opens the customer search screen with request code 1002, passing the
                // choose-address flag as isForFoundPeople.
                Intent intent2 = new Intent(this, MyCustomerSearchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isForFoundPeople", isChooseAddress);
                intent2.putExtras(bundle);
                intentToActivityForResult(intent2, false, true, 1002);
                break;
            case R.id.tv_bar_right_title:
                // The add button opens the address editor in view type 1 and passes
                // key_choose_address only when it is true; its result also arrives under 1002.
                Intent intent = new Intent(this, ActivityEditAddress.class);
                intent.putExtra("key_view_type", 1);
                if (isChooseAddress)
                    intent.putExtra("key_choose_address", true);
                startActivityForResult(intent, 1002);

                break;

        }
    }

    /**
     * 删除客户
     */
    protected void requestNetDate_DeleteCustomer(String shop_id, String customer_id) {
        Map<String, Object> data = new HashMap<String, Object>();
        // The controller is recreated if it is null; the delete request goes out with an empty
        // parameter map plus the two ids.
        if (mRequestController_my == null) {
            mRequestController_my = new MyRequestController(this);
        }
        mRequestController_my.requestNetDate_delete_customer(data, shop_id, customer_id);
    }

    private void setCustomerNum() {
        int count = membersAdapter.getCount();
        // With zero customers the footer is hidden; with 12 it reads "12位客户".
        tv_member_list_bottom.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tv_member_list_bottom.setText(count + "位客户");
    }

    @Subscribe
    public void onEventMainThread(BackGroundUpdatedCustomerEvent backGroundUpdatedCustomerEvent) {
        // Any background customer update reloads the list from the database.
        reQueryData();
    }

    @Subscribe
    public void onEventMainThread(MemberRefreshEvent memberRefreshEvent) {
        // Skipped while picking an address, so this refresh only applies to the plain customer
        // list.
        if (!isChooseAddress)
            reQueryData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        hideLoadingDialog();
        handler.sendEmptyMessage(1);
        switch (connectionId) {
            // On connection 4035 the local record for selected_customer_id is removed before the
            // reload; otherwise the reload would still find the deleted customer.
            case 4035:
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "删除成功");
                customerLogic.deleteMemberBeanByCustomerId(selected_customer_id);
                reQueryData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataSource.getLastActivities().remove(this);
        // Releases any Rx subscriptions collected during the activity's life.
        compositeSubscription.unsubscribe();
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        hideLoadingDialog();
        // Every failure hides the loading dialog and shows the returned message as a toast.
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isSucess = (requestCode == 1002) && (resultCode == RESULT_OK);
        if (isSucess) {
            if (isChooseAddress) {
            }
        }
    }
}
