/*
 * Shows a swipe-to-delete list of addresses, either the signed-in user's or a shop customer's.
 * From it the user can set a default address, pick one and return it to the caller, open one for
 * editing, or add a new one. Flags read from the intent and from DataSource set the title, choose
 * which request loads the list, and choose which set-default or delete request is sent. Network
 * replies come into onResponseSuccess keyed by connection id and rewrite address_arrEntityList,
 * which the adapter renders. Search copies the full list into tmpAddress_ArrEntity when the search
 * view opens, filters that copy on debounced text changes and restores it on close, so every
 * change made while searching must be applied to both lists.
 */
package com.cyneren.wfx.module.order.address;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.member.MemberAddressAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import swipelistview.SwipeMenu;
import swipelistview.SwipeMenuCreator;
import swipelistview.SwipeMenuItem;
import swipelistview.SwipeMenuListView;

/**
 * The activity is its own listener for the swipe menu, the bar button, row taps and the adapter's
 * detail callback, so all user input ends up in the methods below.
 */
public class MemberAddressActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener,
        View.OnClickListener, AdapterView.OnItemClickListener, MemberAddressAdapter.MemberAddressAdapterDelegate {
    private final String TAG = getClass().getName();
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    private CustomerRequestController customerRequestController;

    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;
    private MemberBean memberBean;

    /**
     * The adapter is built on this list, and the list is only ever cleared, refilled or edited in
     * place, never reassigned. After each change, refreshView notifies the adapter.
     */
    private List<Address_arrEntity> address_arrEntityList = new ArrayList<Address_arrEntity>();
    private SwipeMenuListView sp_list_view;

    private MemberAddressAdapter memberAddressAdapter;
    private String customerId = "";
    /**
     * The default is overwritten in getDataByBundle from DataSource. Together with
     * isManagerAddress, this value decides between the passport-based requests and the
     * shop/customer requests.
     */
    private int edit_type = 1003;
    private boolean isChooseAddress = false;
    /**
     * Set in goDetail so that the next onResume skips reloading. onResume then flips it back, so
     * only that one resume is skipped.
     */
    private boolean isGoForEditAddress = false;
    private boolean isManagerAddress = false;
    private Address_arrEntity detailBean;
    private String shopId;
    /**
     * The row index chosen in the swipe menu. It is kept until the delete reply arrives, because
     * the reply handler removes the row by this index.
     */
    private int deletePosition = -1;
    /**
     * The tapped row. choiceAddressSuccess reads it either right away, when the row is already the
     * default, or after the set-default reply arrives.
     */
    private int selectedPosition;
    private RelativeLayout layout_search_input;
    private MaterialSearchView search_view;
    /**
     * A snapshot of the full list taken when search opens. Searches filter it, and closing search
     * restores it, so deletes and default changes made during a search are mirrored here.
     */
    private List<Address_arrEntity> tmpAddress_ArrEntity = new ArrayList<>();
    /**
     * Every query text is pushed here; init subscribes with a 500 ms debounce so that filtering
     * runs only after typing pauses.
     */
    PublishSubject<String> mSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is set up, because it binds sp_list_view and the search
        // views and reads the mode flags used by setTitle.
        init();
        memberAddressAdapter = new MemberAddressAdapter(address_arrEntityList, this);
        memberAddressAdapter.setMemberAddressAdapterDelegate(this);
        sp_list_view.setAdapter(memberAddressAdapter);
        sp_list_view.setOnItemClickListener(this);


        customerRequestController = new CustomerRequestController(this);
        tv_bar_right_title.setOnClickListener(this);
        tv_bar_right_title.setOnClickListener(this);

        layout_search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchTitleClick();
            }
        });

        search_view.setHint("请输入用户名或者手机号码");
        search_view.setSubmitOnClick(true);
        // Opening search takes the snapshot of the visible list; closing search puts that snapshot
        // back, which undoes any filter.
        search_view.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                layout_search_input.setVisibility(View.GONE);
                tmpAddress_ArrEntity.clear();
                tmpAddress_ArrEntity.addAll(address_arrEntityList);
            }

            @Override
            public void onSearchViewClosed() {
                layout_search_input.setVisibility(View.VISIBLE);
                restoreData(tmpAddress_ArrEntity);
            }
        });

        search_view.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting goes through the same debounced path as typing, and also hides the
                // soft keyboard.
                startSearch(query);
                hideKeyboard();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke feeds the subject. If "13" then "138" are typed within 500 ms,
                // only one filter pass runs, using "138".
                startSearch(newText);
                return false;
            }
        });
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_view.getWindowToken(), 0);
    }

    protected void startSearch(String newText) {
        mSubject.onNext(newText);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_chooice_address;
    }

    private void init() {
        bindViewById();
        getDataByBundle();
        initSwipeMenuList();
        setTitle();
        // Debounce query input before filtering the cached address list
        mSubject.debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onSubmit(search_view.getSearchKey());
                    }
                }).subscribe();
    }

    private void bindViewById() {
        // setBackground on the next line replaces this resource, so the bar button shows the
        // skin's add icon.
        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_search);
        tv_bar_right_title.setBackground(SkinResourceUtil.getDrawable(R.drawable.topbar_add));
        layout_search_input = (RelativeLayout) findViewById(R.id.layout_search_input);
        sp_list_view = (SwipeMenuListView) findViewById(R.id.sp_listView);
        search_view = (MaterialSearchView) findViewById(R.id.search_view);
    }

    private void setTitle() {
        if (isManagerAddress) {
            tv_bar_title.setText("地址管理");
            // In manager mode the shop id comes from preferences here; in other modes
            // getDataByBundle loads it only when a customer id was passed.
            shopId = PreferenceUtil.getInstance().getShopId();
        } else {
            if (isChooseAddress) {
                tv_bar_title.setText("选择地址");
            } else {
                tv_bar_title.setText("收货地址");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search, which restores the full list through
        // onSearchViewClosed; only a second back leaves the screen.
        if (search_view.isSearchOpen()) {
            search_view.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void goDetail(Address_arrEntity bean) {
        // The object is remembered so that the fields returned under request code 0 can be copied
        // onto it in onActivityResult.
        detailBean = bean;
        Intent intent = new Intent(this, ActivityEditAddress.class);
        intent.putExtra("key_view_type", 0);
        intent.putExtra("key_address_arr", JSON.toJSONString(bean));
        intent.putExtra("key_customer_id", customerId);
        // Stops the onResume that follows from refetching, so the in-place edit applied in
        // onActivityResult stays visible.
        isGoForEditAddress = true;
        if (isChooseAddress) {
            intent.putExtra("key_choose_address", true);
        }
        startActivityForResult(intent, 0);
    }

    private void onSubmit(String query) {
        // With an empty snapshot there is nothing to filter, so only the view is refreshed; a
        // blank query shows the whole snapshot again.
        if (! Utils.isListNotEmpty(tmpAddress_ArrEntity)) {
            refreshView();
            return;
        } else {
            if (TextUtils.isEmpty(query)) {
                restoreData(tmpAddress_ArrEntity);
                return;
            }
        }
        // Filtering runs on a new thread, and the result comes back on the main thread. There the
        // tint is toggled by whether anything matched, and the visible list is replaced.
        Observable.create(new Observable.OnSubscribe<List<Address_arrEntity>>() {
            @Override
            public void call(Subscriber<? super List<Address_arrEntity>> subscriber) {
                subscriber.onNext(getSearchResult(query));
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<List<Address_arrEntity>>() {
                    @Override
                    public void call(List<Address_arrEntity> address_arrEntities) {
                        if (Utils.isListNotEmpty(address_arrEntities)) {
                            search_view.hideTint();
                        } else {
                            search_view.showTint();
                        }
                        restoreData(address_arrEntities);
                    }
                });

    }

    @NonNull
    private List<Address_arrEntity> getSearchResult(String query) {
        List<Address_arrEntity> addressArrEntities = new ArrayList<Address_arrEntity>();
        for (int i = 0; i < tmpAddress_ArrEntity.size(); i ++) {
            Address_arrEntity address_arrEntity = tmpAddress_ArrEntity.get(i);
            if (address_arrEntity.getMobile().contains(query) || AddressUtil.getName(this, address_arrEntity).contains(query)) {
                addressArrEntities.add(address_arrEntity);
            }
        }
        return addressArrEntities;
    }

    /**
     * Copies the elements into the adapter's list. Passing the snapshot itself leaves the snapshot
     * unchanged, since the two are separate lists.
     */
    private void restoreData(List<Address_arrEntity> tmpAddress_arrEntity) {
        address_arrEntityList.clear();
        address_arrEntityList.addAll(tmpAddress_arrEntity);
        refreshView();
    }

    protected void onSearchTitleClick() {
        search_view.showSearch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // In choose mode, a result from the editor (0) or from the add screen (1002) is handed
            // straight back to this screen's caller, and the screen closes.
            if (isChooseAddress && (requestCode == 0 || requestCode == 1002)) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                if (requestCode == 0) {
                    // The returned fields are copied onto the remembered object instead of
                    // replacing it, so every list holding that object shows the edit.
                    Address_arrEntity address = (Address_arrEntity) data.getExtras().get("address");
                    detailBean.setName(address.getName());
                    detailBean.setMobile(address.getMobile());
                    detailBean.setZipcode(address.getZipcode());
                    detailBean.setZip_code_path(address.getZip_code_path());
                    detailBean.setCity(address.getCity());
                    detailBean.setProvince(address.getProvince());
                    detailBean.setDistrict(address.getDistrict());
                    detailBean.setAddress1(address.getAddress1());

                    // While searching, the filter is run again, so an entry whose edited name or
                    // mobile no longer matches drops out.
                    if (search_view.isSearchOpen()) {
                        startSearch(search_view.getSearchKey());
                    } else {
                        refreshView();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, except the single
        // resume that follows a return from goDetail.
        if (!isGoForEditAddress) {
            requestGetList();
        } else {
            isGoForEditAddress = !isGoForEditAddress;
        }
    }

    private void requestGetList() {
        // The passport-based list is used for manager mode or an edit type of 1002; otherwise the
        // list is loaded by shop and customer id.
        if (edit_type == 1002 || isManagerAddress) {
            customerRequestController.getAddressList(PreferenceUtil.getInstance().getPassport_id());
        } else {
            customerRequestController.sendGetRequestGetDetail(shopId, customerId);
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        hideLoadingDialog();
        switch (connectionId) {
            // Reply 2007 is a member object. A null address array leaves the list empty rather
            // than failing.
            case 2007:
                memberBean = JSON.parseObject(response, MemberBean.class);
                address_arrEntityList.clear();
                if (memberBean.getAddress_arr() != null) {
                    address_arrEntityList.addAll(memberBean.getAddress_arr());
                }
                refreshView();
                break;
            // Reply 2100 is a bare address array; a null parse also leaves the list empty.
            case 2100:
                address_arrEntityList.clear();
                List<Address_arrEntity> tmpList = JSON.parseArray(response, Address_arrEntity.class);
                if (tmpList != null) address_arrEntityList.addAll(tmpList);
                refreshView();
                break;
            case 2105:
            case 2109:
                // The row is removed from the visible list by its stored index. During a search,
                // the same addr_id is then looked up in the snapshot and removed there too, so
                // closing search does not bring the row back.
                Address_arrEntity deleteBean = address_arrEntityList.get(this.deletePosition);
                address_arrEntityList.remove(this.deletePosition);
                // This local shadows the field and indexes the snapshot, not the visible list.
                int deletePosition = -1;
                if (search_view.isSearchOpen()) {
                    for (int i = 0 ; i < tmpAddress_ArrEntity.size() ; i ++) {
                        Address_arrEntity bean = tmpAddress_ArrEntity.get(i);
                        if (bean.getAddr_id().equals(deleteBean.getAddr_id())) {
                            deletePosition = i;
                            break;
                        }
                    }
                    tmpAddress_ArrEntity.remove(deletePosition);
                }

                refreshView();
                break;
            case 2107:
            case 2108:
                // Both set-default replies are handled the same way, using the row stored in
                // selectedPosition.
                choiceAddressSuccess();
                break;
        }
    }

    private void choiceAddressSuccess() {
        if (!isChooseAddress) {
            // The id is read before swap runs, because swap moves the row and leaves a copy in its
            // place.
            String addressId = address_arrEntityList.get(selectedPosition).getAddr_id();
            swap(address_arrEntityList, selectedPosition);
            swapCacheData(addressId);
            refreshView();
        } else {
            // In choose mode the picked address is returned as a Serializable extra, with the
            // customer id included only when one is set.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", address_arrEntityList.get(selectedPosition));
            if (!TextUtils.isEmpty(customerId)) {
                bundle.putString("customer_id", customerId);
            }
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Marks the chosen entry as default and clears the flag on the old first entry when it had it.
     * This assumes any current default sits at index 0. A JSON copy of the chosen entry is
     * reinserted at the front of the given list.
     */
    private void swap(List<Address_arrEntity> list, int selectedPosition) {
        Address_arrEntity defaultBean = list.get(0);
        Address_arrEntity bean = list.get(selectedPosition);
        bean.setDefault_tag(1);
        if (defaultBean.getDefault_tag() == 1) {
            defaultBean.setDefault_tag(0);
        }
        // The JSON round trip puts a fresh copy at the head. For example, [A(default), B, C] with
        // position 2 becomes [C', A, B], with C' flagged 1 and A flagged 0.
        String strBean = JSON.toJSONString(bean);
        list.remove(selectedPosition);
        list.add(0, JSON.parseObject(strBean, Address_arrEntity.class));
    }

    /**
     * While searching, repeats the move in the snapshot, then places the visible list's new head
     * at the snapshot's index 0, so both lists share one object for the new default. If no id
     * matches, index stays 0 and the current head is re-marked.
     */
    private void swapCacheData(String addressId) {
        if (search_view.isSearchOpen()) {
            int index = 0;
            for (int i = 0 ; i < tmpAddress_ArrEntity.size() ; i ++) {
                Address_arrEntity bean = tmpAddress_ArrEntity.get(i);
                if (bean.getAddr_id().equals(addressId)) {
                    index = i;
                    break;
                }
            }
            swap(tmpAddress_ArrEntity, index);
            tmpAddress_ArrEntity.set(0, address_arrEntityList.get(0));
        }
    }

    private void refreshView() {
        // The empty view defaults to the add-address prompt, and its text is replaced with the
        // no-results text while search is open.
        View emptyView = buildEmptyView();

        if (search_view.isSearchOpen()) {
            tv_empty_notice.setText("未搜索到相关内容");
        }
        // The list view shows this view when the adapter is empty and hides it otherwise.
        sp_list_view.setEmptyView(emptyView);
        memberAddressAdapter.notifyDataSetChanged();
    }

    private View buildEmptyView() {
        View emptyView = getEmptyView();

        tv_empty_notice.setText("添加新的地址");

        return emptyView;
    }

    private View getEmptyView() {
        // The notice view is looked up on every refresh and made visible; setEmptyView then
        // decides whether it actually shows.
        tv_empty_notice = (TextView) findViewById(R.id.tv_empty_notice);
        tv_empty_notice.setVisibility(View.VISIBLE);
        return tv_empty_notice;
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        // A failure only hides the loading dialog and shows the message. The lists and the stored
        // positions stay as they were.
        super.onResponseFail(errorCode, connectionId, msg);
        hideLoadingDialog();
        showToast(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the visible list, which during a search is the filtered one.
        Address_arrEntity address_arrEntity = address_arrEntityList.get(position);
        selectedPosition = position;

        // An entry that is already the default is returned at once in choose mode and otherwise
        // ignored. Any other entry first triggers a set-default request, and nothing changes
        // locally until the reply arrives.
        if (address_arrEntity.getDefault_tag() == 1) {
            if (isChooseAddress) {
                choiceAddressSuccess();
            }
        } else {
            if (edit_type != 1003 || isManagerAddress) {
                String passport_id = PreferenceUtil.getInstance().getPassport_id();
                customerRequestController.setCustomerDefaultAddress(passport_id, address_arrEntity.getAddr_id());
            } else {
                customerRequestController.setShopDefaultAddress(shopId, customerId, address_arrEntity.getAddr_id());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                Intent intent = new Intent(this, ActivityEditAddress.class);
                Bundle bundle = new Bundle();
                // The customer id is passed only on the shop path. Request code 1002 lets
                // onActivityResult forward the new address in choose mode.
                if (edit_type == 1003 && !isManagerAddress) {
                    bundle.putString("key_customer_id", customerId);
                }
                bundle.putBoolean("key_choose_address", isChooseAddress);
                intent.putExtras(bundle);
                intentToActivityForResult(intent, false, true, 1002);
                break;
        }
    }

    private void getDataByBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The edit type comes from DataSource, not from the intent, while the manager flag comes
        // from an intent extra.
        edit_type = DataSource.getAddressEditType();
        isManagerAddress = intent.getBooleanExtra("key_address_manager", false);
        if (bundle != null) {
            // customerId becomes null when the bundle lacks the key; the TextUtils.isEmpty check
            // below covers that case.
            customerId = bundle.getString("key_customer_id");
            isChooseAddress = bundle.getBoolean("key_choose_address", false);
        }
        if (!TextUtils.isEmpty(customerId)) {
            PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
            shopId = preferenceUtil.getShopId();
        }
    }

    private void initSwipeMenuList() {

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // A single red delete item is added, so it is always index 0 in onMenuItemClick.
                SwipeMenuItem swipeMenuItem = new SwipeMenuItem(getApplicationContext());
                swipeMenuItem.setBackground(new ColorDrawable(Color.RED));
                swipeMenuItem.setIcon(R.drawable.delete_address);
                // The item width is 48 dp, converted to pixels for the current screen density.
                swipeMenuItem.setWidth(Utils.dp2px(MemberAddressActivity.this, 48));
                menu.addMenuItem(swipeMenuItem);
            }
        };
        sp_list_view.setMenuCreator(creator);
        sp_list_view.setOnMenuItemClickListener(this);

    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {

        // Positions outside the visible list are ignored before any row is read.
        if (position > address_arrEntityList.size() || position < 0) {
            return;
        }
        switch (index) {
            case 0:
                // The index is stored because the delete reply is matched only by connection id;
                // the row is removed in onResponseSuccess.
                deletePosition = position;
                Address_arrEntity bean = address_arrEntityList.get(position);
                if (edit_type != 1003 || isManagerAddress) {
                    customerRequestController.sendRequestDeleteCustomerAddress(PreferenceUtil.getInstance().getPassport_id(),
                            bean.getAddr_id());
                } else {
                    customerRequestController.sendRequestDeleteShopAddress(shopId, customerId, bean.getAddr_id());
                }
                break;
        }
    }
}
