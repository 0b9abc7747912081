/*
 * Forwards a supplier product for sale. It loads the product detail using intent extras and stored
 * preferences, fills the header and a MultipleTmpProductFragment with the sku prices, and enables
 * the create button once the product is present. Tapping create checks the prices and builds an
 * HttpCreateProductBean. If the prices are unchanged it reuses the previous temporary product id
 * and opens the share dialog; otherwise it sends a create request, whose 1003 response triggers a
 * forward request, whose 1004 response opens the share dialog. A global layout listener and the
 * SoftKeyboardLayout callback swap the create button for a keyboard control bar as the window
 * resizes.
 */
package com.cyneren.wfx.module.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpCreateProductBean;
import com.cyneren.wfx.bean.product.HttpProSku;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.CreateProLogic;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.SoftKeyboardLayout;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareTmpProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareTmpProductRepository;

import java.util.List;

import org.json.JSONObject;

/**
 * 转发销售
 */
public class CreateForwardActivity extends BaseActivity implements View.OnClickListener, SoftKeyboardLayout.SoftKeyboardVisibilityChangeListener, View.OnTouchListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * Null until a 1002 response carries a product, so createTmpProduct and initValue do nothing
     * before then.
     */
    private ProductBean productBean;
    private HttpProductBean httpProductBean;
    private ProductRequestController productRequestController;
    private String product_id;
    private String shop_id;
    private ImageButton ib_remove_pro;
    private SimpleDraweeView icon_product;
    private TextView tv_product_name;
    private TextView btn_immediately_create;
    /**
     * Taken from the loaded product; onClick refuses to create while it is empty.
     */
    private String supplier_id;
    /**
     * The most recently built request; its temporary product id is carried into the next tap and
     * into the share dialog.
     */
    private HttpCreateProductBean createProductBean;
    private String team_id;
    private EditText et_desc;
    private SoftKeyboardLayout rl_keyboard_view;
    private View control_keyboard;
    /**
     * Screen y of the create button at the previous layout pass; 0 means no pass has been recorded
     * yet.
     */
    private int lastPositionY = 0;
    private boolean isShowKeyboard = false;

    /**
     * Filled by the latest 1003 response and reused by the share dialog when the skus are
     * unchanged.
     */
    private String shareUrl;
    private String short_url;
    /**
     * Skus of the last submission, compared by checkIsSame; reset to null when a 1003 or 1004
     * request fails.
     */
    private List<HttpProSku> lastHttpSkuBeans = null;
    private String passport_id;

    /**
     * Once initializationSkuView runs, both fragment fields point to the same instance.
     */
    private BaseTmpProductFragment currentFragment;
    private MultipleTmpProductFragment fragmentMultipleCretePro;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes("转发销售");
        productRequestController = new ProductRequestController(this);
        // Uses productRequestController, so it must come after the controller is created.
        getDataByBundle();
        rl_keyboard_view = (SoftKeyboardLayout) findViewById(R.id.rl_keyboard_view);
        ib_remove_pro = (ImageButton) findViewById(R.id.ib_remove_pro);
        icon_product = (SimpleDraweeView) findViewById(R.id.iv_product_icon);
        tv_product_name = (TextView) findViewById(R.id.tv_product_dec);
        control_keyboard = findViewById(R.id.control_keyboard);
        btn_immediately_create = (TextView) findViewById(R.id.btn_immediately_create);
        et_desc = (EditText) findViewById(R.id.et_desc);
        ib_remove_pro.setOnClickListener(this);
        btn_immediately_create.setOnClickListener(this);
        // The button stays dimmed and disabled until the product detail has arrived.
        disableButton();
        rl_keyboard_view.setListener(this);
        findViewById(R.id.tv_control_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        btn_immediately_create.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int location[] = new int[2];
                btn_immediately_create.getLocationOnScreen(location);
                boolean flag = false;
                // The first layout pass only records a position, because there is nothing to
                // compare it with yet.
                if (lastPositionY != 0) {
                    int dx = lastPositionY - location[1];

                    // For example, if the button moves from y 1800 to y 1100, dx is 700 and
                    // onHideKeyBoard runs; a drop of 350 or more calls the empty onShowKeyBoard;
                    // smaller shifts are ignored.
                    if (dx > 350) {
                        flag = true;
                        onHideKeyBoard();
                    } else if (dx <= -350) {
                        flag = false;
                        onShowKeyBoard();
                    }
                }
                if (lastPositionY != 0 && flag != isShowKeyboard) {
                    if(fragmentMultipleCretePro != null && !flag) {
                        fragmentMultipleCretePro.checkAllPrice();
                        isShowKeyboard = flag;
                    }
                }
                // Recorded on every pass, so dx always measures the change since the previous
                // layout.
                lastPositionY = location[1];
            }
        });
    }

    public void enableButton() {
        btn_immediately_create.setEnabled(true);
        btn_immediately_create.setAlpha(1.0f);
    }

    public void disableButton() {
        btn_immediately_create.setEnabled(false);
        btn_immediately_create.setAlpha(0.6f);
    }

    private void onShowKeyBoard() {

    }

    private void onHideKeyBoard() {
        // The visibility guard makes repeated layout passes swap the views and notify the fragment
        // only once.
        if (btn_immediately_create.getVisibility() != View.GONE) {
            btn_immediately_create.setVisibility(View.GONE);
            control_keyboard.setVisibility(View.VISIBLE);
            if (currentFragment != null) {
                currentFragment.onShowKeyBoard();
            }
        }
    }

    @Override
    public void onSoftKeyboardHide() {
        // Called through the SoftKeyboardLayout listener registered in onCreate; it restores the
        // button that onHideKeyBoard removed.
        if (btn_immediately_create.getVisibility() != View.VISIBLE) {
            btn_immediately_create.setVisibility(View.VISIBLE);
            if (fragmentMultipleCretePro != null) {
                currentFragment.onHideKeyBoard();
                control_keyboard.setVisibility(View.GONE);
                btn_immediately_create.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only a focused EditText matters; the parent's visible rectangle serves as the hit
            // area, so touches on its siblings inside that parent keep the keyboard open.
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                ((View) v.getParent()).getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so hiding the keyboard does not swallow the touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
    }

    private void initializationSkuView() {
        // The fragment receives the already loaded product, so this must run only after
        // productBean is set.
        fragmentMultipleCretePro = new MultipleTmpProductFragment();
        fragmentMultipleCretePro.setProductBean(productBean);
        currentFragment = fragmentMultipleCretePro;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_create_pro_middle_pane, currentFragment);
        // Allows the commit to go through without throwing even if the activity state has already
        // been saved, since this runs from a network response.
        ft.commitAllowingStateLoss();
    }

    private void getDataByBundle() {
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // Without extras no request is sent, and the screen stays empty with the button
            // disabled.
            if (bundle != null) {
                PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
                product_id = bundle.getString("key_product_id");
                // The passport and shop ids come from stored preferences, not from the intent.
                passport_id = preferenceUtil.getPassport_id();
                team_id = bundle.getString("key_team_id");
                shop_id = preferenceUtil.getShopId();
                productRequestController.sendGetProductDetail(product_id, shop_id, team_id, false, false);
            }
        } catch (Exception e) {
            // Any failure is only logged; no request is sent and the button stays disabled.
            MLog.e(TAG, e.getMessage());
        }
    }

    private void initValue() {
        if (productBean != null) {
            List<PhotoBean> photoBeanList = productBean.getPhoto_arr();
            if (Utils.isListNotEmpty(photoBeanList)) {
                // The first photo is requested at 51 dp in both width and height.
                int pic_width = Utils.dp2px(this, 51);
                icon_product.setImageURI(Utils.qiniuUrlProcess(photoBeanList.get(0).getUrl(), pic_width, pic_width));
            }
            tv_product_name.setText(productBean.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_remove_pro:
                finishActivity();
                break;
            case R.id.btn_immediately_create:
                // shop_id comes from preferences and supplier_id only from a successful detail
                // response; either one being empty blocks creation.
                if (TextUtils.isEmpty(shop_id) || TextUtils.isEmpty(supplier_id)) {
                    showToast("数据获取失败，请重新进入");
                } else {
                    createTmpProduct();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the parent from intercepting the gesture until ACTION_UP; returning false leaves
        // normal handling to the view itself.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }

    @Override
    protected boolean takeBackAnimation() {
        // Applies the bottom pop-out animation on back; returning true reports that it was
        // handled.
        overridePendingTransition(R.anim.pop_bottom_out_and_fade_in, R.anim.pop_bottom_out_and_fade_out);
        return true;
    }

    /**
     * Does nothing until the product detail has loaded. A new request bean is built on every tap
     * whose prices pass the check.
     */
    private void createTmpProduct() {
        if (productBean != null) {
            // The cast holds because productBean is only set in the same response that creates
            // this fragment.
            MultipleTmpProductFragment multipleTmpProductFragment = (MultipleTmpProductFragment) currentFragment;
            // 检查sku填写是否符合规则
            if(multipleTmpProductFragment.checkAllPrice()) {
                return;
            }
            // Read before createProductBean is replaced, because the new bean starts without a
            // temporary product id.
            String lastTmpProductId = createProductBean != null ? createProductBean.getTmp_product_id() : null;
            createProductBean = new HttpCreateProductBean();
            List<SkuBean> skuBeanList = multipleTmpProductFragment.getSkuBeanList();
            List<HttpProSku> httpSkuBeans = CreateProLogic.parseSku2HttpBean(skuBeanList);
            createProductBean.setShop_id(shop_id);
            createProductBean.setPassport_id(passport_id);
            createProductBean.setSupplier_id(supplier_id);
            createProductBean.setTeam_id(team_id);
            createProductBean.setProduct_id(productBean.getProduct_id());
            createProductBean.setDesc(et_desc.getText().toString());
            createProductBean.setSku_arr(httpSkuBeans);
            // Unchanged prices skip the network and reuse the earlier id together with shareUrl
            // and short_url from the earlier response.
            if (checkIsSame(httpSkuBeans)) {
                createProductBean.setTmp_product_id(lastTmpProductId);
                showShareDialog();
            } else {
                productRequestController.postCreateTempProduct(createProductBean);
            }
        }
    }

    /**
     * Returns true only if every new sku price equals every previously submitted sku price;
     * otherwise remembers the new skus and returns false.
     */
    private boolean checkIsSame(List<HttpProSku> httpProSkus) {
        boolean result = false;
        // With no previous skus, the new list is stored and the result is false, so the first tap
        // always sends a create request.
        if (Utils.isListNotEmpty(lastHttpSkuBeans)) {
            for (HttpProSku httpProSku : lastHttpSkuBeans) {
                for (HttpProSku proSku : httpProSkus) {
                    // For example, with previous prices [10] and new prices [10, 12], the 12
                    // differs, so the new list is stored and false is returned. With new prices
                    // [10], every pair matches and true is returned.
                    if (!proSku.getC_price().equals(httpProSku.getC_price())) {
                        lastHttpSkuBeans = httpProSkus;
                        return result;
                    }
                }
            }
            return true;
        }
        // An empty previous list also counts as a change and is replaced by the new one.
        lastHttpSkuBeans = httpProSkus;
        return result;
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        hideLoadingDialog();
        showToast(msg);
        switch (connectionId) {
            case 1003:
            case 1004:
                // Forgetting the skus makes the next tap send a fresh create request instead of
                // reusing a failed result.
                lastHttpSkuBeans = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        switch (connectionId) {
            //获得产品详情
            case 1002:
                hideLoadingDialog();
                httpProductBean = JSON.parseObject(response, HttpProductBean.class);
                // A response without a product leaves supplier_id empty and the button disabled.
                if (httpProductBean != null && httpProductBean.getProduct() != null) {
                    productBean = httpProductBean.getProduct();
                    // Without a product the create button stays disabled.
                    supplier_id = productBean.getSupplier_id();
                    initValue();
                    initializationSkuView();
                    // The description field is prefilled only when the product has a non-empty
                    // one.
                    if (!TextUtils.isEmpty(productBean.getYl_desc())) {
                        et_desc.setText(productBean.getYl_desc());
                    }
                    enableButton();
                }
                break;
            case 1003:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    shareUrl = jsonObject.optString("url");
                    short_url = jsonObject.optString("short_url");
                    shareUrl = jsonObject.optString("url");
                    // The returned tmp_id is stored on the current request bean, which is then
                    // sent as the forward request.
                    createProductBean.setTmp_product_id(jsonObject.optString("tmp_id"));
                    productRequestController.sendCreateForward(createProductBean);
                } catch (Exception e) {
                    // A parse failure is only logged; the loading dialog is not hidden here.
                    MLog.e(TAG, e);
                }
                break;
            case 1004:
                // The forward succeeded, so the share dialog can use the url and id gathered from
                // the 1003 response.
                hideLoadingDialog();
                showShareDialog();
                break;
            default:
                break;
        }
    }

    private void showShareDialog() {
        ShareInfo shareInfo = new ShareInfo();
        // Relies on createProductBean already existing, which holds on both call paths: after a
        // create tap and after a 1004 response.
        shareInfo.setShare_infourls(shareUrl);
        shareInfo.setShort_url(short_url);
        shareInfo.setImgPath(ShareHelper.getShareImg(productBean));
        shareDialog = new ShareDialog(this);
        BaseSharePresenter presenter = new ShareTmpProductPresenter(shareDialog,
                new ShareTmpProductRepository(
                        productBean, shareInfo, ShareTmpProductRepository.getNeededBundle(team_id,
                        createProductBean.getSupplier_id(), createProductBean.getTmp_product_id())));
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_create_pro_page;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
