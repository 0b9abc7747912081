/*
 * Drives one form for a group buy in two modes, chosen by whether the KEY_PT_PRODUCT_ID extra is
 * empty. In create mode, requestCheckGroupCombination checks the product first; only after that is
 * the save button made visible and the product detail loaded. In edit mode, the existing group buy
 * is fetched, its values fill the form, and its product and team ids replace the intent's. save()
 * then posts the same HttpCreateGroupBuyBean to either the create call or the update call.
 * showProduct keeps the shown image so that a created group buy can hand it to its success page.
 */
package com.cyneren.wfx.module.groupCombination;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.product.HttpShopProductBean;
import com.cyneren.wfx.bean.shop.HttpCreateGroupBuyBean;
import com.cyneren.wfx.bean.shop.HttpPTProductBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.combinationgroup.CreateGroupBuySuccessActivity;

import okhttp3.Call;

/**
 * Creates the group buy of a shop product (extras KEY_SHOP_PRODUCT, KEY_TEAM_ID, KEY_TYPE_TYPE,
 * "pt_product_type"), or edits a group buy (extra KEY_PT_PRODUCT_ID): its price, group size and
 * time limit. A product that can't be sold as a group buy closes the screen. A created group buy
 * opens its share page and comes back to the caller with RESULT_OK and its KEY_PT_PRODUCT_ID; a
 * saved one with RESULT_OK.
 */
public class EditGroupProductActivity extends BaseActivity {

    /**
     * Empty or null means create mode. It is never set after initView, so the mode stays fixed.
     */
    private String pt_product_id;
    /**
     * Taken from the intent in create mode and overwritten from the server reply in edit mode.
     */
    private String bproduct_id;
    private String team_id;
    /**
     * The image last passed to showProduct, sent to the success page as img_url.
     */
    private String img;
    /**
     * Both type and pt_product_type default to 0 when the extra is absent and go into the request
     * unchanged.
     */
    private int type;
    private int pt_product_type;

    private SimpleDraweeView productImg;
    private TextView productNameTv;
    private TextView productPriceTv;
    private EditText ptPriceEt;
    private EditText ptNumEt;
    private EditText ptHoursEt;
    private TextView saveTv;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_edit_group_product;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        pt_product_id = intent.getStringExtra(Constants.KEY_PT_PRODUCT_ID);
        bproduct_id = intent.getStringExtra(Constants.KEY_SHOP_PRODUCT);
        team_id = intent.getStringExtra(Constants.KEY_TEAM_ID);
        type = intent.getIntExtra(Constants.KEY_TYPE_TYPE, 0);
        pt_product_type = intent.getIntExtra("pt_product_type", 0);

        productImg = (SimpleDraweeView) findViewById(R.id.groupProductImg);
        productNameTv = (TextView) findViewById(R.id.groupProductNameTv);
        productPriceTv = (TextView) findViewById(R.id.groupProductPriceTv);
        ptPriceEt = (EditText) findViewById(R.id.ptPriceEt);
        ptNumEt = (EditText) findViewById(R.id.ptNumEt);
        ptHoursEt = (EditText) findViewById(R.id.ptHoursEt);
        saveTv = (TextView) findViewById(R.id.ptSaveTv);
        saveTv.setOnClickListener(this);

        if (TextUtils.isEmpty(pt_product_id)) {
            tv_bar_title.setText("发起拼团");
            saveTv.setText("发起拼团");
            // Nothing else loads until the check succeeds.
            checkProduct();
        } else {
            tv_bar_title.setText("编辑拼团");
            saveTv.setText("保存");
            requestGroupBuy();
        }
    }

    private void checkProduct() {
        NetworkRepository.requestCheckGroupCombination(bproduct_id, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Any failed check closes the screen, so an unsuitable product never reaches the
                // form.
                finish();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                saveTv.setVisibility(View.VISIBLE);
                requestProduct();
            }
        });
    }

    private void requestProduct() {
        NetworkRepository.requestBProductDetail(bproduct_id, new BaseHttpCallBack<HttpShopProductBean>() {
            @Override
            public void onResponse(HttpShopProductBean response) {
                super.onResponse(response);
                // A null reply or product leaves the header empty while the form stays usable.
                if (response != null && response.b_product != null) {
                    ShopProductArr product = response.b_product;
                    showProduct(product.title, product.img, "售价 ¥ " + product.getVip_priceBySpliteRule());
                }
            }
        });
    }

    private void requestGroupBuy() {
        NetworkRepository.requestPtProductDetail(pt_product_id, new BaseHttpCallBack<HttpPTProductBean>() {
            @Override
            public void onResponse(HttpPTProductBean response) {
                super.onResponse(response);
                if (response == null) {
                    return;
                }
                // Overwriting these means save() sends the group buy's own product and team, even
                // when the edit intent carried no such extras.
                bproduct_id = response.bproduct_id;
                team_id = response.team_id;
                // Edit mode shows no sale price line.
                showProduct(response.title, response.img, "");
                ptPriceEt.setText(response.pt_price);
                // pt_num and pt_hours are ints on the bean and need String.valueOf for setText,
                // because a bare int would be read as a resource id.
                ptNumEt.setText(String.valueOf(response.pt_num));
                ptHoursEt.setText(String.valueOf(response.pt_hours));
                saveTv.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showProduct(String title, String img, String price) {
        this.img = img;
        productNameTv.setText(title);
        productPriceTv.setText(price);
        // The image request is sized to dp2px of 75 in both modes.
        productImg.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(img, Utils.dp2px(this, 75))));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ptSaveTv) {
            save();
        }
    }

    private void save() {
        String price = ptPriceEt.getText().toString().trim();
        String num = ptNumEt.getText().toString().trim();
        String hours = ptHoursEt.getText().toString().trim();
        // All three fields are required after trimming; if any is blank, a toast shows and nothing
        // is sent.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(num) || TextUtils.isEmpty(hours)) {
            showToast("请填写拼团价、成团人数和成团时限");
            return;
        }
        HttpCreateGroupBuyBean bean = new HttpCreateGroupBuyBean();
        bean.bproduct_id = bproduct_id;
        bean.team_id = team_id;
        // The shop comes from stored preferences, not from the intent.
        bean.shop_id = PreferenceUtil.getInstance().getShopId();
        bean.type = type;
        bean.pt_product_type = pt_product_type;
        bean.pt_price = price;
        // Group size and hours are sent as ints, and the price as the trimmed text.
        bean.pt_num = Integer.parseInt(num);
        bean.pt_hours = Integer.parseInt(hours);
        // Both branches close this dialog in onAfter.
        showLoadingDialog("");
        if (TextUtils.isEmpty(pt_product_id)) {
            NetworkRepository.requestCreatePTProduct(bean, new BaseHttpCallBack<String>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    disMissLoadingDialog();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // The create reply is a JSON string whose pt_product_id field names the new
                    // group buy.
                    onCreated(JSON.parseObject(response).getString("pt_product_id"));
                }
            });
        } else {
            NetworkRepository.requestUpdatePinTuranInfo(pt_product_id, bean, new BaseHttpCallBack<String>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    disMissLoadingDialog();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    showToast("保存成功");
                    // An edit returns RESULT_OK with no data; only a creation sends back an id.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    private void onCreated(String pt_product_id) {
        Intent success = new Intent(this, CreateGroupBuySuccessActivity.class);
        success.putExtra(Constants.KEY_PT_PRODUCT_ID, pt_product_id);
        success.putExtra("img_url", img);
        // The success page is started before finish(), and the caller then receives the result
        // intent built below.
        startActivity(success);
        Intent data = new Intent();
        data.putExtra(Constants.KEY_PT_PRODUCT_ID, pt_product_id);
        setResult(RESULT_OK, data);
        finish();
    }
}
