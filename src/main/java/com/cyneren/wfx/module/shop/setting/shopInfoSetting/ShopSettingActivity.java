/*
 * Concrete shop settings screen that supplies the shop bean and handles logo uploads. It takes the
 * bean from the intent or builds the user's own shop, but fills the logo and texts from
 * PreferenceUtil rather than the bean. After the base class uploads a picked logo, onUploadSuccess
 * stores the URL in the bean and sends it to the server; on success the logo view and the cached
 * logo are updated.
 */
package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

import android.net.Uri;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.util.List;

import okhttp3.Call;

public class ShopSettingActivity extends BaseShopSettingActivity {

    @Override
    protected void initView() {
        super.initView();
        // initData must follow super.initView because it writes to the views that the base class
        // looks up.
        initData();
    }

    private void initData() {
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");
        if (myShopDataBean == null) {
            myShopDataBean = newMyOwnShop();
        }

        // Guarantees info exists, since the base class later reads info.qq when refreshing from a
        // child result.
        if (myShopDataBean.vshop.info == null) {
            myShopDataBean.vshop.info = new ShopInfoBean();
        }

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        // The displayed values come from the cached preferences, not from the bean passed in the
        // intent.
        iv_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(preferenceUtil.getShopLogo())));
        tv_shop_name.setText(preferenceUtil.getShopTitle());
        tv_shop_desc.setText(preferenceUtil.getShopDesc());
        tv_shop_qq.setText(preferenceUtil.getShopQQ());
    }

    private MyShopDataBean newMyOwnShop() {
        MyShopDataBean myShopDataBean = new MyShopDataBean();
        myShopDataBean.vshop = MyShopDataBean.Vshop.GetMyOwnShop();
        return myShopDataBean;
    }

    @Override
    public void onUploadSuccess(List<String> result) {
        // Only the first uploaded URL is used, and it is set on the bean before the request reads
        // it.
        myShopDataBean.vshop.pic_path = result.get(0);
        requestUpdateShopPicPath();
    }

    private void requestUpdateShopPicPath() {
        NetworkRepository.requestUpdateShopInfo(null, null, myShopDataBean.vshop.pic_path, null, null, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // There is no onAfter here, so the loading dialog is closed separately on error
                // and on response.
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                disMissLoadingDialog();
                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(ShopSettingActivity.this, "修改成功");
                iv_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(myShopDataBean.vshop.pic_path)));
                // The cached logo is updated so that the next initData shows the new image.
                PreferenceUtil.getInstance().setShopLogo(myShopDataBean.vshop.pic_path);
            }
        });
    }
}
