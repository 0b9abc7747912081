/*
 * Shows and edits a shop's basic settings, working on the MyShopDataBean passed in through the
 * intent. After the inherited view setup, it fetches the shop's current details from the server,
 * copies them into that bean and fills the logo, name, description and QQ views. When a logo
 * upload finishes, the bean's pic_path is replaced and the whole bean is sent back as an update,
 * and the logo view is refreshed only once the server accepts it.
 */
package com.cyneren.wfx.module.shop.setting.shopInfoSetting;

import android.net.Uri;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.util.List;

import okhttp3.Call;

public class VShopSettingActivity extends BaseShopSettingActivity {

    @Override
    protected void initView() {
        // Inherited setup runs first, because showInfo later writes into the inherited views such
        // as iv_logo.
        super.initView();

        initData();
    }

    private void initData() {
        // The extra must hold a MyShopDataBean with a non-null vshop, or the next line throws a
        // NullPointerException.
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");
        // An empty ShopInfoBean lets showInfo read info.qq safely even when neither the intent nor
        // the server supplies info.
        if (myShopDataBean.vshop.info == null) {
            myShopDataBean.vshop.info = new ShopInfoBean();
        }

        requestVShopInfo();
    }

    private void requestVShopInfo() {

        // The loading dialog opened in onBefore is closed in both onError and onResponse, so it is
        // dismissed whichever way the request ends.
        NetworkRepository.requestVShop(myShopDataBean.vshop.v_shop_id, new BaseHttpCallBack<BShopInfoBean>() {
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
            public void onResponse(BShopInfoBean response) {
                super.onResponse(response);

                disMissLoadingDialog();

                // Fields are copied one by one into the bean, with title mapped to shop_title and
                // desc to shop_desc, so a later requestUpdateVShop sends these refreshed values.
                myShopDataBean.supplier.supplier_id = response.supplier_id;
                myShopDataBean.vshop.shop_banner = response.shop_banner;
                myShopDataBean.vshop.b_id = response.b_id;
                myShopDataBean.vshop.shop_title = response.title;
                myShopDataBean.vshop.passport_id = response.passport_id;
                myShopDataBean.vshop.shop_desc = response.desc;
                myShopDataBean.vshop.pic_path = response.pic_path;
                // This replaces the info created in initData; a shop without info keeps that
                // empty one, so showInfo and the decoration screens never see a null info.
                if (response.getShop_info() != null) {
                    myShopDataBean.vshop.info = response.getShop_info();
                }
                myShopDataBean.vshop.shop_url_rule = response.shop_url_rule;

                showInfo();

            }
        });

    }

    private void showInfo() {
        // The stored path goes through Utils.qiniuUrlProcess before it is parsed into the Uri
        // shown by the logo view.
        iv_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(myShopDataBean.vshop.pic_path)));
        tv_shop_name.setText(myShopDataBean.getTitle());
        tv_shop_desc.setText(myShopDataBean.vshop.shop_desc);
        // A null QQ leaves the view's existing text unchanged instead of clearing it.
        if (myShopDataBean.vshop.info.qq != null) {
            tv_shop_qq.setText(myShopDataBean.vshop.info.qq);
        }
    }

    @Override
    public void onUploadSuccess(List<String> result) {
        // Only the first uploaded path is used, and an empty result list would throw
        // IndexOutOfBoundsException.
        myShopDataBean.vshop.pic_path = result.get(0);
        requestUpdateVShopPicPath();
    }

    private void requestUpdateVShopPicPath() {

        // The whole bean is sent, so every field loaded by requestVShopInfo goes along with the
        // new pic_path.
        NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>() {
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
            public void onResponse(BShopInfoBean response) {
                super.onResponse(response);

                disMissLoadingDialog();
                com.cyneren.wfx.comm.commomUtil.Utils.showToastShort(VShopSettingActivity.this, "修改成功");

                iv_logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(myShopDataBean.vshop.pic_path)));
            }
        });


    }
}
