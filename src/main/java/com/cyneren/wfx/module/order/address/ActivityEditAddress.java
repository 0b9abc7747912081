/*
 * initView sets up the name, mobile and detail fields and a MyBaseInfoAreaEdit on the area line.
 * It then either fills them from the parsed address when editing or starts from an empty
 * Address_arrEntity. Save validates the fields and copies them and the picked area into that
 * address, and request picks method and URL by view type and by whether a customer id is present.
 * The address goes out as one JSON string in the data parameter. onSaved takes any addr_id and
 * customer_id from the parsed reply, updates the local customer table and posts MemberRefreshEvent
 * where the customer list changed, and then returns the address.
 */
package com.cyneren.wfx.module.order.address;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequestBuilder;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.comm.event.MemberRefreshEvent;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyBaseInfoAreaEdit;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * Writes a receiver address. "key_view_type" 0 edits the address of "key_address_arr" (JSON), 1
 * adds a new customer of the shop with this first address; otherwise a new address is added. With
 * "key_customer_id" the address belongs to that customer of the shop, without it to the user's
 * own address book. A saved address comes back as RESULT_OK with the "address" and "customer_id"
 * extras.
 */
public class ActivityEditAddress extends BaseActivity {

    /**
     * Any other key_view_type, including the -1 default, adds an address.
     */
    private static final int VIEW_TYPE_EDIT = 0;
    private static final int VIEW_TYPE_NEW_CUSTOMER = 1;

    private int viewType;
    private String customerId;
    /**
     * One object serves the whole screen: initView fills it for edits, save writes it, request
     * sends it and onSaved hands it back.
     */
    private Address_arrEntity address;
    private EditText addressNameEt, addressMobileEt, addressDetailEt;
    private MyBaseInfoAreaEdit areaEdit;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initView() {
        super.initView();
        viewType = getIntent().getIntExtra("key_view_type", -1);
        customerId = getIntent().getStringExtra("key_customer_id");
        addressNameEt = (EditText) findViewById(R.id.addressNameEt);
        addressMobileEt = (EditText) findViewById(R.id.addressMobileEt);
        addressDetailEt = (EditText) findViewById(R.id.addressDetailEt);
        TextView addressAreaTv = (TextView) findViewById(R.id.addressAreaTv);
        areaEdit = new MyBaseInfoAreaEdit();
        areaEdit.onCreate(this, addressAreaTv, false);
        setRightTitle("保存");
        tv_bar_right_title.setOnClickListener(this);

        String addressJson = getIntent().getStringExtra("key_address_arr");
        // An edit without the JSON shows an empty form under the new-address title.
        if (viewType == VIEW_TYPE_EDIT && !TextUtils.isEmpty(addressJson)) {
            setTitle("编辑地址");
            address = JSON.parseObject(addressJson, Address_arrEntity.class);
            addressNameEt.setText(address.getName());
            addressMobileEt.setText(address.getMobile());
            addressDetailEt.setText(address.getAddress1());
            // Missing parts are left out of the shown area rather than printed as null.
            addressAreaTv.setText(nullToEmpty(address.getProvince()) + nullToEmpty(address.getCity()) + nullToEmpty(address.getDistrict()));
            // The picker is primed with the saved area and zip codes, so saving without touching
            // it keeps them and passes the area check.
            areaEdit.setStrProvince(address.getProvince()).setStrCity(address.getCity()).setStrDistrict(address.getDistrict())
                    .setZip_code_path(address.getZip_code_path()).setZip_code(address.getZipcode());
        } else {
            setTitle(viewType == VIEW_TYPE_NEW_CUSTOMER ? "新增客户" : "新增地址");
            address = new Address_arrEntity();
        }
    }

    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bar_right_title) {
            save();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open area picker and only leaves the screen on the next press.
        if (areaEdit.isShowAddressWindow) {
            areaEdit.dismissAddressWindow();
        } else {
            super.onBackPressed();
        }
    }

    private void save() {
        String name = addressNameEt.getText().toString().trim();
        String mobile = addressMobileEt.getText().toString().trim();
        String detail = addressDetailEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写收货人姓名");
        } else if (!ValidateUtil.isMobile(mobile)) {
            showToast("手机号码不符合规范!");
        } else if (TextUtils.isEmpty(areaEdit.getZip_code_path())) {
            showToast("请选择所在地区");
        } else if (TextUtils.isEmpty(detail)) {
            showToast("请填写详细地址");
        } else {
            address.setName(name);
            address.setMobile(mobile);
            address.setAddress1(detail);
            address.setProvince(areaEdit.getStrProvince());
            address.setCity(areaEdit.getStrCity());
            address.setDistrict(areaEdit.getStrDistrict());
            address.setZip_code_path(areaEdit.getZip_code_path());
            address.setZipcode(areaEdit.getZip_code());
            request();
        }
    }

    private void request() {
        String shopId = PreferenceUtil.getInstance().getShopId();
        String passportId = PreferenceUtil.getInstance().getPassport_id();
        OkHttpRequestBuilder builder;
        // For edits and plain new addresses the whole address object is the payload; a new
        // customer wraps it.
        JSONObject data = (JSONObject) JSON.toJSON(address);
        if (viewType == VIEW_TYPE_NEW_CUSTOMER) {
            // For a new customer, name and mobile come from the address, which becomes the only
            // entry of address_arr.
            data = new JSONObject();
            data.put("truename", address.getName());
            data.put("mobile", address.getMobile());
            JSONArray addressArr = new JSONArray();
            addressArr.add(JSON.toJSON(address));
            data.put("address_arr", addressArr);
            builder = NetWorkManager.post().url(NetworkRepository.getRequestUrl(ServerUrl.CUSTOMER.SHOP_CUSTOMER, shopId, null, null));
        } else if (viewType == VIEW_TYPE_EDIT) {
            // Edit: the passport address URL filled with the user's passport id and the address
            // id, or, with a customer id, the shop customer URL built by getRequestUrl from
            // DELETE_ADDRESS.
            builder = NetWorkManager.put().url(TextUtils.isEmpty(customerId)
                    ? ServerUrl.CUSTOMER.POST_UPDATE_PASSPORT_ADDRESS.replace("${p_id}", passportId).replace("${addr_id}", address.getAddr_id())
                    : NetworkRepository.getRequestUrl(ServerUrl.CUSTOMER.DELETE_ADDRESS, shopId, customerId, address.getAddr_id()));
        } else {
            // Add: the passport's address URL, or, with a customer id, that customer's
            // CREATE_ADDRESS URL.
            builder = NetWorkManager.post().url(TextUtils.isEmpty(customerId)
                    ? ServerUrl.CUSTOMER.POST_CREATE_SHOP_ADDRESS.replace("${p_id}", passportId)
                    : NetworkRepository.getRequestUrl(ServerUrl.CUSTOMER.CREATE_ADDRESS, shopId, customerId, null));
        }
        builder.addParams("data", data.toJSONString()).buildRequest().build().execute(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // An empty body becomes an empty object, so onSaved finds no ids and the address
                // keeps the ones it had.
                onSaved(TextUtils.isEmpty(response) ? new JSONObject() : JSON.parseObject(response));
            }
        });
    }

    /**
     * The local customer list follows: a new customer is stored, a new address of a customer
     * counts in its address number.
     */
    private void onSaved(JSONObject result) {
        // An edit whose reply has no addr_id keeps the id it was opened with.
        if (!TextUtils.isEmpty(result.getString("addr_id"))) {
            address.setAddr_id(result.getString("addr_id"));
        }
        if (viewType == VIEW_TYPE_NEW_CUSTOMER) {
            // The id from the reply is also what goes back in the customer_id extra.
            customerId = result.getString("customer_id");
            MemberBean memberBean = new MemberBean();
            memberBean.setCustomer_id(customerId);
            memberBean.setShop_id(PreferenceUtil.getInstance().getShopId());
            memberBean.setTruename(address.getName());
            memberBean.setMobile(address.getMobile());
            // The new customer starts with one address, the one just saved.
            memberBean.setAddress_count(1);
            new CustomerDao().saveMember(memberBean);
            EventBus.getDefault().post(new MemberRefreshEvent());
        } else if (viewType != VIEW_TYPE_EDIT && !TextUtils.isEmpty(customerId)) {
            new CustomerDao().autoUpdateAddressCount(customerId);
            EventBus.getDefault().post(new MemberRefreshEvent());
        }
        showToast("保存成功");
        Intent data = new Intent();
        data.putExtra("address", address);
        data.putExtra("customer_id", customerId);
        setResult(RESULT_OK, data);
        finish();
    }
}
