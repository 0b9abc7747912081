/*
 * Lets the user list a product in their shop or edit one already listed, with the choice made by
 * an intent flag. initView reads the intent, hides the save button and loads details in one of two
 * ways: edit mode calls NetworkRepository directly, while new listings go through
 * ProductRequestController, whose answer arrives in onResponseSuccess. refreshUI fills the views
 * and SKU list, shows the save button and watches layout changes to guess when the soft keyboard
 * opens or closes. Saving posts the SKUs and the category tags chosen on a separate screen, sets
 * result 203 or 204 and finishes.
 */
package com.cyneren.wfx.module.shop.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.bean.product.HttpCreateShopProduct;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.HttpShopProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.shop.publish.PublishProductSkuView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上架商品页面
 */
public class PublishProductActivity extends BaseActivity {

    /**
     * In edit mode product_id is the id used to load the shop product, not the id sent on save.
     */
    private String product_id, team_id;
    private SimpleDraweeView iv_product_icon;
    private TextView tv_product_dec, tv_product_category;
    private View tv_control_keyboard, btn_save, control_keyboard;
    private ProductRequestController productRequestController;
    /**
     * Filled either from the shop product's SKU wrappers in edit mode or from productBean's SKUs
     * in refreshUI.
     */
    private List<SkuBean> skuBeanList = new ArrayList<>();
    private List<ProductCategoryBean> categoryBeanList = new ArrayList<>();
    private ViewGroup publish_product_item_pane;
    private ProductBean productBean;
    private PublishProductSkuView publishProductSkuView;
    private String shop_id;
    private ScrollView sc_view;
    private boolean isEdit;
    /**
     * Set only in edit mode, once the detail request succeeds; the save click reads its
     * product_id.
     */
    private ShopProductArr shop_arr;
    /**
     * Highest retail price across the SKUs, computed by parseSkuList, where 0 means no price seen
     * yet; it is never reset, so a later save still compares against earlier values.
     */
    private double price = 0;
    /**
     * Screen Y of the save button from the previous layout pass; 0 means no measurement yet.
     */
    private int lastPositionY = 0;
    private boolean isShowKeyboard = false;

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("上架商品");
        iv_product_icon = (SimpleDraweeView) findViewById(R.id.iv_product_icon);
        tv_product_dec = (TextView) findViewById(R.id.tv_product_dec);
        tv_product_category = (TextView) findViewById(R.id.tv_product_category);
        tv_control_keyboard = findViewById(R.id.tv_control_keyboard);
        control_keyboard = findViewById(R.id.control_keyboard);
        publish_product_item_pane = (ViewGroup) findViewById(R.id.product_category);
        btn_save = findViewById(R.id.btn_save);
        sc_view = (ScrollView) findViewById(R.id.sc_view);
        publishProductSkuView = (PublishProductSkuView) findViewById(R.id.lv_sku_list);
        tv_control_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //利用隐藏软键盘。
                Utils.hideKeyboard(PublishProductActivity.this);
            }
        });
        // Must run before requestProductDetail, which depends on isEdit, product_id, shop_id and
        // team_id being set here.
        getData();

        skuBeanList = new ArrayList<>();
        productRequestController = new ProductRequestController(this);
        // The save button is hidden until refreshUI or onResponseFail shows it again.
        requestProductDetail();

        publish_product_item_pane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection, and the chosen list comes back in onActivityResult
                // with result code 22.
                UiHelper.startProductCategoryList(PublishProductActivity.this, categoryBeanList);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // productBean stays null until a detail response arrives, so nothing can be saved
                // without loaded data.
                if (productBean == null) {
                    showToast("获取数据失败，请关闭页面，再重新打开");
                    return;
                }
                // A retail price that the SKU view reports as out of range stops the save before
                // any request is sent.
                if (publishProductSkuView.isRetailPriceOutOfRange()) {
                    return;
                }
                HttpCreateShopProduct createProductBean = new HttpCreateShopProduct();
                createProductBean.supplier_id = productBean.getSupplier_id();
                createProductBean.team_id = team_id;
                createProductBean.passport_id = PreferenceUtil.getInstance().getPassport_id();
                // In edit mode the product id comes from the loaded shop product, because
                // product_id then holds the id used to fetch that product.
                createProductBean.product_id = isEdit ? shop_arr.product_id : product_id;
                createProductBean.shop_id = shop_id;
                // parseSkuList also updates price as a side effect, and the edit branch of
                // onResponse reads that value.
                createProductBean.sku_arr = parseSkuList();
                // Null, not an empty list, when no tags are chosen; parseSkuList does the same for
                // SKUs.
                createProductBean.tag_arr = parseTags();

                NetworkRepository.requestCreateBProduct(createProductBean, new BaseHttpCallBack<String>() {

                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        disMissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        String notice = "上架成功";
                        if(isEdit){
                            notice = "编辑成功";
                        }
                        showToast(notice);
                        if(isEdit){
                            // An edit returns result 204 carrying the highest SKU price, while a
                            // new listing returns 203 carrying the new bproduct_id.
                            getIntent().putExtra("key_shop_product", price);
                            setResult(204, getIntent());
                        }else{
                            String bproduct_id = "";
                            try {
                                // optString gives "" when the key is missing; if the response is
                                // not valid JSON the value also stays "".
                                bproduct_id =  new JSONObject(response).optString("bproduct_id", "");
                            } catch (JSONException e) {
                                e.printStackTrace();;
                            }
                            getIntent().putExtra("key_b_product_id", bproduct_id);
                            setResult(203, getIntent());
                        }
                        // finish comes after setResult so the caller receives the extras put on
                        // the intent above.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        String notice = "上架失败";
                        if(isEdit){
                            notice = "编辑失败";
                        }
                        showToast(notice);;
                    }
                });

            }
        });

    }

    /**
     * 解析标签数据
     *
     * @return
     */
    private List<HttpCreateShopProduct.HttpCreateTag> parseTags() {
        // Copies only tag_id and name from each selected category into the request form.
        List<HttpCreateShopProduct.HttpCreateTag> createSkus = null;
        if (com.cyneren.wfx.comm.Utils.isListNotEmpty(categoryBeanList)) {
            createSkus = new ArrayList<>(categoryBeanList.size());
            for (ProductCategoryBean item : categoryBeanList) {
                HttpCreateShopProduct.HttpCreateTag httpCreateSku = new HttpCreateShopProduct.HttpCreateTag();
                httpCreateSku.tag_id = item.tag_id;
                httpCreateSku.name = item.name;
                createSkus.add(httpCreateSku);
            }
        }
        return createSkus;
    }

    /**
     * 解析Sku
     *
     * @return
     */
    private List<HttpCreateShopProduct.HttpCreateSku> parseSkuList() {
        List<HttpCreateShopProduct.HttpCreateSku> createSkus = null;
        if (com.cyneren.wfx.comm.Utils.isListNotEmpty(skuBeanList)) {
            createSkus = new ArrayList<>(skuBeanList.size());
            for (SkuBean skuBean : skuBeanList) {
                HttpCreateShopProduct.HttpCreateSku httpCreateSku = new HttpCreateShopProduct.HttpCreateSku();
                httpCreateSku.price = skuBean.getRetail_price();
                httpCreateSku.sku_id = skuBean.getSku_id();
                // Double.parseDouble throws on a null or non-numeric retail price, and that aborts
                // the whole save click.
                double tmpPrice = Double.parseDouble(httpCreateSku.price);
                // Keeps the maximum. For example, with prices "12.5", "30" and "8", price goes
                // from 0 to 12.5, then to 30, and stays at 30.
                if(price == 0){
                    price = tmpPrice;
                }else{
                    if(price<tmpPrice){
                        price = tmpPrice;
                    }
                }
                createSkus.add(httpCreateSku);
            }
        }
        return createSkus;
    }

    private void requestProductDetail() {
        // Hidden so the user cannot save before a product has loaded.
        btn_save.setVisibility(View.GONE);
        if(isEdit){
            NetworkRepository.requestBProductDetail(product_id, new BaseHttpCallBack<HttpShopProductBean>() {

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    showToast("获取数据失败，请关闭页面，再重新打开");
                }

                @Override
                public void onResponse(HttpShopProductBean response) {
                    super.onResponse(response);
                    // response.b_product is used without a null check.
                    shop_arr = response.b_product;
                    productBean = response.b_product.product;

                    if(com.cyneren.wfx.comm.Utils.isListNotEmpty(response.b_product.tag_arr)){
                        categoryBeanList.addAll(response.b_product.tag_arr);
                    }
                    if(com.cyneren.wfx.comm.Utils.isListNotEmpty(response.b_product.sku_arr)){
                        // Each edit-mode SKU sits inside a wrapper and is unwrapped here;
                        // refreshUI skips productBean's SKUs in edit mode, so they are not added
                        // twice.
                        List<Product_Arr.SkuArrBean> skuList = response.b_product.sku_arr;
                        for (Product_Arr.SkuArrBean skuArrBean : skuList) {
                            SkuBean skuBean = skuArrBean.getSku();
                            skuBeanList.add(skuBean);
                        }
                    }
                    refreshUI();
                }
            });
        }else{
            // The answer arrives in onResponseSuccess with connectionId 1002, or in
            // onResponseFail.
            productRequestController.sendGetProductDetail(product_id, shop_id, team_id, false, false);
        }
    }

    /**
     * 得到数据
     */
    private void getData() {
        Intent intent = getIntent();
        product_id = intent.getStringExtra("product_id");
        team_id = intent.getStringExtra("team_id");
        // The shop id comes from stored preferences, not from the intent.
        shop_id = PreferenceUtil.getInstance().getShopId();
        isEdit = intent.getBooleanExtra("key_shop_is_edit", false);
    }

    private void refreshUI() {
        if (com.cyneren.wfx.comm.Utils.isListNotEmpty(productBean.getPhoto_arr())) {
            // Only the first photo is shown; its URL goes through qiniuUrlProcess with a 48dp
            // pixel size before it is parsed into a Uri.
            Uri product_img = com.cyneren.wfx.comm.Utils.parseStr2Uri(com.cyneren.wfx.comm.Utils.qiniuUrlProcess(((PhotoBean) productBean.getPhoto_arr().get(0)).getUrl(), com.cyneren.wfx.comm.Utils.dp2px(this, 48)));
            iv_product_icon.setImageURI(product_img);
        }
        tv_product_dec.setText(productBean.getTitle());
        setCategoryText();
        // Only new listings take their SKUs from productBean; edit mode filled skuBeanList in the
        // detail callback.
        if (!isEdit && com.cyneren.wfx.comm.Utils.isListNotEmpty(productBean.getSku_arr())) {
            skuBeanList.addAll(productBean.getSku_arr());
        }
        publishProductSkuView.setData(skuBeanList);

        btn_save.setVisibility(View.VISIBLE);

        sc_view.smoothScrollTo(0, 0);
        // A new listener is added on every refreshUI call. Each layout pass compares the save
        // button's current screen Y with the previous one. If Y drops from 1800 to 1000, gap is
        // 800 > 350, so onHideKeyBoard hides the button and shows the keyboard bar. If Y rises
        // from 1000 to 1800, gap is -800, so onShowKeyBoard reverses that. Shifts within 350 px
        // either way are ignored.
        btn_save.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                boolean show = false;
                int[] locations = new int[2];
                btn_save.getLocationOnScreen(locations);
                if (lastPositionY != 0) {
                    int gap = lastPositionY - locations[1];
                    if (gap > 350) {
                        show = true;
                        onHideKeyBoard();
                    } else if (gap <= -350) {
                        show = false;
                        onShowKeyBoard();
                    }
                }
                MLog.e("test", "location_x" + locations[0] + "location_y" + locations[1]);
                if (lastPositionY != 0 && show != isShowKeyboard) {
                    if(publishProductSkuView != null){
                        if(!show){
                            publishProductSkuView.checkCurrentInputPrice();
                            isShowKeyboard = show;
                        }
                    }
                }
                // The first pass only records a position, because lastPositionY is still 0.
                lastPositionY = locations[1];
            }
        });
    }


    /**
     * 显示键盘
     */
    private void onShowKeyBoard() {
        // The visibility check makes repeated layout passes do nothing; it re-checks the price
        // being typed and hides the keyboard bar.
        if(btn_save.getVisibility() != View.VISIBLE){
            btn_save.setVisibility(View.VISIBLE);
            if(publishProductSkuView != null){
                publishProductSkuView.checkCurrentInputPrice();
                control_keyboard.setVisibility(View.GONE);
                publishProductSkuView.setShowKeyBoard(false);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void onHideKeyBoard() {
       // The check on GONE keeps repeated passes from reapplying the same state.
       if(btn_save.getVisibility() != View.GONE){
           btn_save.setVisibility(View.GONE);
           control_keyboard.setVisibility(View.VISIBLE);
           publishProductSkuView.setShowKeyBoard(true);
       }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);

        switch (connectionId) {
            /**
             * 获取商品详情
             */
            case 1002:
                HttpProductBean httpProductBean = JSON.parseObject(response, HttpProductBean.class);
                productBean = httpProductBean.getProduct();
                // With no product in the response, refreshUI is skipped and the save button stays
                // hidden.
                if (productBean != null) {
                    refreshUI();
                }
                break;

        }
    }

    /**
     * 点击空白时，隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN and uses the bounds of the focused EditText's parent, so taps
        // inside that row keep the keyboard open; the event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                View tmpView = (View) v.getParent();
                tmpView.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //获取输入法管理器对象
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, and data is assumed non-null when the code is
        // 22.
        switch (resultCode) {
            /**
             * 选择品类标签
             */
            case 22:
                String jsonArr = data.getStringExtra("product_category_list");
                categoryBeanList.clear();
                tv_product_category.setText("");

                // Only the exact string "[]" counts as no selection; any other empty form goes
                // through parseArray.
                if (jsonArr.equals("[]")) {
                    setNoneCategory();
                } else {

                    tv_product_category.setTextColor(getResources().getColor(R.color.color_585758));
                    List<ProductCategoryBean> objList = JSON.parseArray(jsonArr, ProductCategoryBean.class);
                    categoryBeanList.addAll(objList);
                    setCategoryText();
                }
                break;

        }
    }

    /**
     * Joins category names with single spaces and no trailing space: "A", "B", "C" becomes "A B
     * C"; an empty list gives "".
     */
    private void setCategoryText() {
        int position = 0;
        int count = categoryBeanList.size();
        StringBuffer sb = new StringBuffer();
        for (ProductCategoryBean item : categoryBeanList) {
            sb.append(item.name);
            if (position < count - 1) {
                sb.append(" ");
            }
            position++;
        }
        tv_product_category.setText(sb.toString());
    }

    private void setNoneCategory() {
        tv_product_category.setText("");
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        showToast(msg);

        // Shows the save button again after a failed request; if productBean is still null, a tap
        // only shows the load-failure toast.
        btn_save.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_publish_product;
    }
}
