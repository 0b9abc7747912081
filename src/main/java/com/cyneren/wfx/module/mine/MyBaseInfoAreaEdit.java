/*
 * Binds an address TextView to a city picker that slides up over a cover view inside the host
 * activity. onCreate must run first: it finds the picker and the cover in the activity layout,
 * makes a tap on the text show the picker and makes a tap on the cover hide it. Each picker
 * selection writes the chosen names into the text and fills the province, city, district and zip
 * code fields. When the picker is hidden, a changed text can be sent to the server as the member's
 * new location.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.bean.address.ZoneBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.YLCityPicker;

import okhttp3.Call;

/**
 * 描述：个人资料修改地址
 */
public class MyBaseInfoAreaEdit implements YLCityPicker.OnSelectingListener {

    private final String TAG = getClass().getName();
    private BaseActivity activity;
    public YLCityPicker cityPicker;
    public boolean isShowAddressWindow;  // true为正在显示地址选择window  false为隐藏
    private View v_cover;
    private TextView et_address_target;  // 用来显示地址的TextView
    /**
     * Holds the text from the last dismissal; it starts as null, so the first dismissal always
     * counts as a change.
     */
    private String strLastLocation;
    private boolean needChangeUserInfo; // 是否在消失菜单数据时触发网络请求
    /**
     * 省
     */
    private String strProvince;
    /**
     * 市
     */
    private String strCity;
    /**
     * 区
     */
    private String strDistrict;

    /**
     * The activity layout must contain R.id.city_picker and R.id.v_cover, because both are used
     * without null checks.
     */
    public void onCreate(BaseActivity activity, TextView et_address_target, boolean needChangeUserInfo) {  // 是否在消失菜单数据时触发网络请求
        this.activity = activity;
        this.et_address_target = et_address_target;
        cityPicker = (YLCityPicker) activity.findViewById(R.id.city_picker);
        v_cover = activity.findViewById(R.id.v_cover);
        this.needChangeUserInfo = needChangeUserInfo;
        cityPicker.setOnSelectingListener(this);

        et_address_target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressWindow();
            }
        });
        v_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAddressWindow();
            }
        });
    }

    /**
     * Zip code of the deepest level picked: the district if present, else the city, else the
     * province.
     */
    public String zip_code;

    @Override
    public void selected(boolean selected) {
        // The selected flag is not read; only the picker's current path decides the result. A null
        // path leaves the text and every field untouched.
        ZoneBean[] zoneBeans = cityPicker.getZipCodePath();
        if (zoneBeans != null) {
            // Names are reset so that a shorter path does not keep a deeper level from an earlier
            // pick; zip_code is not reset, so it keeps its old value when the path is empty.
            strCity = "";
            strDistrict = "";
            strProvince = "";

            ZoneBean provicneBean = null;
            ZoneBean cityBean = null;
            ZoneBean districtBean = null;


            StringBuilder sb = new StringBuilder();
            StringBuilder sbpath = new StringBuilder();
            String fenge = ";";
            // Worked example: three beans with zip codes a, b and c give zip_code_path "a;b;c" and
            // zip_code "c", and the text shows the three names joined with no separator.
            if (zoneBeans.length >= 1) {
                provicneBean = zoneBeans[0];
                sb.append(zoneBeans[0].getName());
                sbpath.append(zoneBeans[0].getZip_code());
                zip_code = zoneBeans[0].getZip_code();
            }
            if (zoneBeans.length >= 2) {
                cityBean = zoneBeans[1];
                sb.append(zoneBeans[1].getName());
                sbpath.append(fenge).append(zoneBeans[1].getZip_code());
                zip_code = zoneBeans[1].getZip_code();
            }
            if (zoneBeans.length >= 3) {
                districtBean = zoneBeans[2];
                sb.append(zoneBeans[2].getName());
                sbpath.append(fenge).append(zoneBeans[2].getZip_code());
                zip_code = zoneBeans[2].getZip_code();
            }

            zip_code_path = sbpath.toString();
            // dismissAddressWindow compares and sends this shown text, so updating it here is what
            // marks a change.
            et_address_target.setText(sb.toString());

            if (provicneBean != null)
                strProvince = provicneBean.getName();

            if (cityBean != null)
                strCity = cityBean.getName();

            if (districtBean != null)
                strDistrict = districtBean.getName();
        }
    }

    public String getStrProvince() {
        return strProvince;
    }

    public MyBaseInfoAreaEdit setStrProvince(String strProvince) {
        this.strProvince = strProvince;
        return this;
    }

    public String getStrCity() {
        return strCity;
    }

    public MyBaseInfoAreaEdit setStrCity(String strCity) {
        this.strCity = strCity;
        return this;
    }

    public String getStrDistrict() {
        return strDistrict;
    }

    public MyBaseInfoAreaEdit setStrDistrict(String strDistrict) {
        this.strDistrict = strDistrict;
        return this;
    }

    public String getZip_code_path() {
        return zip_code_path;
    }

    public MyBaseInfoAreaEdit setZip_code_path(String zip_code_path) {
        this.zip_code_path = zip_code_path;
        return this;
    }

    /**
     * 格式1;2;3
     */
    public String zip_code_path;

    public String getZip_code() {
        return zip_code;
    }

    public MyBaseInfoAreaEdit setZip_code(String zip_code) {
        this.zip_code = zip_code;
        return this;
    }

    /**
     * 显示地址选择Window
     */
    private void showAddressWindow() {
        // The flag is set before showing so that dismissAddressWindow acts on the next cover tap.
        isShowAddressWindow = true;
        cityPicker.setVisibility(View.VISIBLE);
        v_cover.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils
                .loadAnimation(activity, R.anim.pop_bottom_in);
        cityPicker.setVisibility(View.VISIBLE);
        cityPicker.setAnimation(animation);
        cityPicker.startLayoutAnimation();
        // The keyboard is hidden so that it does not cover the picker.
        Utils.hideKeyboard(activity);
    }

    /**
     * 隐藏地址选择Window
     */
    public void dismissAddressWindow() {
        // The flag makes repeated calls harmless: once the picker is hidden, further calls do
        // nothing and send no request.
        if (isShowAddressWindow) {
            isShowAddressWindow = false;
            v_cover.setVisibility(View.GONE);
            cityPicker.setVisibility(View.GONE);
            Animation animation2 = AnimationUtils
                    .loadAnimation(activity, R.anim.pop_bottom_out);
            cityPicker.setAnimation(animation2);
            animation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

            });
            cityPicker.startLayoutAnimation();

            String str = et_address_target.getText().toString();
            // A request is sent only when the text differs from the last dismissed value and
            // needChangeUserInfo is true. strLastLocation is updated in both cases, so a later
            // dismissal with the same text sends nothing.
            if (!str.equals(strLastLocation)) {
                strLastLocation = str;
                if (needChangeUserInfo) {
                    requestNetDate_change(str);
                }
            }
        }


    }


    /**
     * 网络请求 地址变更
     */
    void requestNetDate_change(String location) {
        // Only the location field of MemberInfo is set before it is sent with the passport id
        // stored in preferences.
        String passport_id = PreferenceUtil.getInstance().getPassport_id();
        MemberInfo memberInfo = new MemberInfo();
        memberInfo.location = location;
        NetworkRepository.requestChangeUserInfo(passport_id, memberInfo, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // The loading dialog opened here is closed in both onError and onResponse, so a
                // request that ends either way clears it.
                activity.showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                activity.disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                activity.disMissLoadingDialog();
            }
        });
    }
}
