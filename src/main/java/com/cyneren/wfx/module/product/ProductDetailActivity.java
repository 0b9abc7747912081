/*
 * Shows a product's detail page in a web view and ties it to native share, cart and link-copy
 * controls. initParams reads the intent, which picks one of two loading paths. With a product id,
 * requestProductDetail builds the page URL, loads it and sends a product request. With only f_id,
 * getTmpProduct is called, and the response with connection id 2135 supplies the page URL and
 * product JSON. The response handlers fill productBean and shareInfo, which the share, sell and
 * copy actions need. In select modes, back press sends the page state through a JavaScript bridge
 * and finishes, and onActivityResult passes publish and edit results back to the page and to the
 * caller.
 */
package com.cyneren.wfx.module.product;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvadorUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.product.HttpProductBean;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.comm.ShopCartFlagController;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.http.controller.ProductRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.IWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.NativeSelectorMethod;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareTmpProductPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareProductRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareTmpProductRepository;

import org.json.JSONObject;

/**
 * 商品详情页面
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener,
        WebViewProcessHelper.HandleShareMenuListener {
    /**
     * Result codes are matched in onActivityResult by result code alone.
     * RESULT_CODE_B_SELECT_PRODUCT is what this screen returns to its caller after a publish
     * result.
     */
    public static final int REQUEST_CODE_B_SELECT_PRODUCT = 200;
    public static final int RESULT_CODE_B_SELECT_PRODUCT = 201;
    public static final int REQUEST_CODE_PUBLISH_PRODUCT = 0xca;
    public static final int RESULT_CODE_PUBLISH_PRODUCT = 0xcb;
    public static final int RESULT_CODE_EDIT_SHOP_PRODUCT = 0xcc;
    private final String TAG = "ProductDetailActivity";
    /**
     * Read from the intent; on the forward path it is replaced by the product_id field of the 2135
     * response.
     */
    private String product_id;

    private ProgressBar progressBar;
    private YLBaseWebView wv_view;
    private ImageView iv_share;
    private RelativeLayout rl_top_bar_cart;
    private ImageView iv_shop_cart, icon_shop_cart_tip;
    private boolean hasInit;
    private String shop_id;
    private ProductRequestController productRequestController;
    /**
     * Built only in the 2135 response handler; the forward branch of goSell does nothing while it
     * is null.
     */
    private ShareInfo shareInfo;
    /**
     * Null until a product response arrives (1002 or 2135); share, sell and link-copy all check it
     * before acting.
     */
    private ProductBean productBean;
    /**
     * From intent key_pselect: hides cart and share, appends /pselect/1 to the page URL and makes
     * back press report App.getState().
     */
    private boolean pselect;
    private boolean isBSelect = false;// 判断是否是B选品进入该页面
    /**
     * Passed in by the caller; its product field is refreshed on each 1002 response and it feeds
     * the shop-product share presenter.
     */
    private ShopProductArr productArr;
    private ShopCartFlagController shopCartFlagController;
    private String team_id;
    private boolean isFrom_forward;
    /**
     * Time of the last counted title tap; clickTime below counts the taps still needed, with 3
     * meaning no sequence in progress.
     */
    long mExitTime;// 记录时间（商品连续点击）
    int clickTime = 3;
    private ViewGroup rl_content;
    /**
     * Forward id, used only when no product id was given.
     */
    private String f_id;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_product_detial;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the branches below read product_id, f_id and pselect.
        initParams();
        productRequestController = new ProductRequestController(this);
        wv_view = (YLBaseWebView) findViewById(R.id.wv_view);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        rl_top_bar_cart = (RelativeLayout) findViewById(R.id.rl_top_bar_cart);
        icon_shop_cart_tip = (ImageView) findViewById(R.id.icon_shop_cart_tip);
        iv_shop_cart = (ImageView) findViewById(R.id.iv_shopcart);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rl_content = (ViewGroup) findViewById(R.id.rl_content);

        // The controller owns the cart badge: onResume shows it and onDetachedFromWindow cancels
        // its task.
        shopCartFlagController = new ShopCartFlagController(icon_shop_cart_tip);
        configWebView();
        rl_top_bar_cart.setVisibility(View.VISIBLE);
        tv_bar_right_title.setVisibility(View.GONE);

        iv_share.setOnClickListener(this);
        rl_top_bar_cart.setOnClickListener(this);
        iv_shop_cart.setOnClickListener(this);
        tv_bar_title.setOnClickListener(this);
        if (Utils.checkSpliteRule()) {
            iv_share.setVisibility(View.GONE);
        }
        // Forward mode needs an empty product id and a non-empty f_id; if both are empty the
        // normal path runs with an empty id.
        boolean isFromForward = TextUtils.isEmpty(product_id) && !TextUtils.isEmpty(f_id);
        // Share starts dimmed and disabled; only a 1002 response with a published, in-stock
        // product enables it.
        disableProductButtons();
        if (isFromForward) {
            this.setIsFrom_forward(true);
            productRequestController.getTmpProduct(f_id, false);
            rl_top_bar_cart.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
        } else {
            tv_bar_title.setText(getString(R.string.str_goods_detial_title));
            this.setIsFrom_forward(false);
            requestProductDetail();
        }

        // Runs after the branch above so product-select mode hides cart and share on either path.
        if (isPselect()) {
            rl_top_bar_cart.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
            iv_share.setEnabled(false);
        }

        wv_view.setNativeSelector(new NativeSelectorMethod());

        // Always returns false. In product-select or B-select mode it first pushes the page state
        // to native through the bridge and then finishes the activity.
        setOnBackPressedListener(new ActivityOnBackPressedListener() {
            @Override
            public boolean onBackClicked() {
                String js;
                boolean shouldFinished = false;
                if (isPselect()) {
                    js = "javascript:android.__yl_bridge_invoke('%s',App.getState())";

                    // Produces
                    // javascript:android.__yl_bridge_invoke('ylwfx:productSelect',App.getState()).
                    js = String.format(js, "ylwfx:productSelect");
                    wv_view.loadUrl(js);
                    shouldFinished = true;
                } else if (isBSelect) {
                    js = "javascript:android.__yl_bridge_invoke('%s',AppShow.getState())";
                    js = String.format(js, "ylwfx:shopProductSelect");
                    wv_view.loadUrl(js);
                    shouldFinished = true;
                }
                if (shouldFinished)
                    ProductDetailActivity.this.finish();
                return false;
            }
        });

        // One-time hint: the listener fires on every layout until the share icon is visible, then
        // shows the popup, unregisters itself and records that it was shown so later visits skip
        // it.
        if (PreferenceUtil.getInstance().shouldShowShareShopPop()) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (iv_share.getVisibility() == View.VISIBLE) {
                        showNotifyPopView(rl_content, iv_share, "\"转发销售\"在这里哦",
                                Utils.dp2px(ProductDetailActivity.this, 160));
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        PreferenceUtil.getInstance().setShareShopPopShown();
                    }
                }
            });
        }
    }

    private void configWebView() {
        // Software layering applies on API 11 and above, and render priority only below API 18.
        // No-cache mode makes every load fetch the page again.
        if (Build.VERSION.SDK_INT >= 11) {
            wv_view.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT < 18) {
            wv_view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        wv_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_view.setHandleMenuListener(this);

        // One process instance is shared by every intercepted URL of this page.
        final IWebViewProcess baseWebViewProcess = new BaseWebViewProcess();
        wv_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value makes it visible again and updates it, so
                // a reload shows the bar anew.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        wv_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag = false;
                // Links containing article/auth_server/id/ open in a separate web activity and are
                // consumed. Other links are consumed only when processInnerUrl reports it handled
                // them.
                if (url.contains("article/auth_server/id/")) {
                    UiHelper.startYLBaseWebViewActivity(ProductDetailActivity.this, url);
                    flag = true;
                } else
                    flag = WebViewProcessHelper.processInnerUrl(view, ProductDetailActivity.this, url,
                            baseWebViewProcess);
                return flag;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }

    /**
     * Loads a bare HTML document in place of the product page when there is no network.
     */
    private void loadFailPage() {
        wv_view.loadData("<html><head><head><body><body></html>", "text/html; charset=UTF-8", null);
    }

    @Override
    public void onHideShareMenu() {
        iv_share.setVisibility(View.GONE);
    }

    @Override
    public void onShowShareMenu() {
        iv_share.setVisibility(View.VISIBLE);
    }

    /**
     * Called from the web view's share menu. It builds the same temp-product share dialog as the
     * forward branch of goSell, but uses the passed shareInfo instead of the field.
     */
    @Override
    public void onShare(ShareInfo shareInfo) {
        if (shareInfo != null && productBean != null) {
            shareDialog = new ShareDialog(this);
            BaseSharePresenter presenter = new ShareTmpProductPresenter(shareDialog, new ShareTmpProductRepository(
                    productBean, shareInfo, ShareTmpProductRepository.getNeededBundle(team_id,
                    productBean.getSupplier_id(), f_id)));
            shareDialog.setPresenter(presenter);
            shareDialog.show();
        }
    }

    public boolean isFrom_forward() {
        return isFrom_forward;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ProductDetailActivity setIsFrom_forward(boolean isFrom_forward) {
        this.isFrom_forward = isFrom_forward;
        return this;
    }

    /**
     * 请求商品详情接口
     */
    private void requestProductDetail() {

        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        String YLDomainUrl = preferenceUtil.getYLDomainUrl();
        StringBuilder product_detail_web_url = new StringBuilder("http://" + YLDomainUrl + "/apps/show/"
                + product_id);

        if (!TextUtils.isEmpty(team_id)) {
            product_detail_web_url.append("/team_id/" + team_id);
        }
        if (isPselect()) {
            product_detail_web_url.append("/pselect/1");
        }
        if (isBSelect) {
            product_detail_web_url.append("/bselect/1");
        }
        loadDefaultUrl(product_detail_web_url.toString());
        // The native detail request is sent even when loadDefaultUrl has just shown the offline
        // page, so buttons can still be enabled from its response.
        productRequestController.sendGetProductDetail(product_id, shop_id, team_id, false, false);
    }

    private void loadDefaultUrl(String product_detail_web_url) {
        if (!JalvadorUtil.isNetworkConnected(this)) {
            loadFailPage();
        } else {
            MLog.e("product_detail_url", product_detail_web_url);
            WebViewUtil.loadDefaultUrl(product_detail_web_url, wv_view, ProductDetailActivity.this);
        }
    }

    private void initParams() {
        shop_id = PreferenceUtil.getInstance().getShopId();
        Intent intent = getIntent();
        product_id = intent.getStringExtra("key_product_id");
        productArr = (ShopProductArr) intent.getSerializableExtra("key_b_product_id");
        team_id = intent.getStringExtra("key_team_id");
        pselect = intent.getBooleanExtra("key_pselect", false);
        isBSelect = intent.getBooleanExtra("product_b_select", false);
        // Same intent as above, fetched again.
        f_id = getIntent().getStringExtra("f_id");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_title:
                // Three taps on the title copy the product link. Trace: tap at t=0 sets clickTime
                // 2, tap at 1500 ms sets 1 and resets the timer, tap at 2500 ms (1000 ms later)
                // copies and resets to 3. A gap over 2000 ms restarts the count at 2.
                if (clickTime == 3) {// 初始进入
                    clickTime = 3;
                    mExitTime = System.currentTimeMillis();
                    clickTime--;
                    showToast("再点" + 2 + "次复制商品链接");
                } else {
                    if (System.currentTimeMillis() - mExitTime <= 2000) {
                        if (System.currentTimeMillis() - mExitTime < 2000) {
                            if (clickTime == 1) {
                                clickTime = 3;
                                // With no product loaded the counter still resets to 3 but nothing
                                // is copied. team_id, if set, is added as a ?team_id= query.
                                if (null != productBean) {
                                    StringBuffer sb = new StringBuffer(productBean.getUrl());
                                    if (!TextUtils.isEmpty(team_id)) {
                                        sb.append("?" + "team_id=" + team_id);
                                    }
                                    Utils.copyContent(this, sb.toString());
                                    showToast("复制成功");
                                }
                            } else {
                                clickTime--;
                                mExitTime = System.currentTimeMillis();
                                showToast("再点" + clickTime + "次复制商品链接");

                            }
                        }
                    } else {
                        clickTime = 3;
                        mExitTime = System.currentTimeMillis();
                        clickTime--;
                        showToast("再点" + 2 + "次复制商品链接");
                    }
                }
                break;
            case R.id.iv_share:
                goSell();
                break;
            case R.id.rl_top_bar_cart:
            case R.id.iv_shopcart:
                Intent intent = new Intent(ProductDetailActivity.this, ShoppingCartActivity.class);
                intentToActivity(intent, false, true);
                break;
            // Both ids route to helpers that check productBean themselves.
            case R.id.btn_orded:
                skipToOrderView();
                break;
            case R.id.btn_product_sell:
                goSell();
                break;
            default:
                break;
        }
    }

    private void goSell() {
        // Forward mode shares the temporary product directly and needs both shareInfo and
        // productBean. Otherwise a new forward is created from the loaded product.
        if (isFrom_forward()) {
            if (shareInfo != null && productBean != null) {
                shareDialog = new ShareDialog(this);
                BaseSharePresenter presenter = new ShareTmpProductPresenter(shareDialog, new ShareTmpProductRepository(
                        productBean, shareInfo, ShareTmpProductRepository.getNeededBundle(team_id,
                        productBean.getSupplier_id(), f_id)));
                shareDialog.setPresenter(presenter);
                shareDialog.show();
            }
        } else {
            startCreateTmpProductPage();
        }
    }

    private void startCreateTmpProductPage() {
        if (productBean != null) {
            // In B-select mode the share uses productArr, whose product was refreshed by the 1002
            // response. Otherwise the create-forward screen opens with the product and team ids.
            if (isBSelect) {
                shareDialog = new ShareDialog(this);
                BaseSharePresenter presenter = new ShareShopProductPresenter(shareDialog,
                        new ShareProductRepository(productArr));
                shareDialog.setPresenter(presenter);
                shareDialog.show();
            } else {
                UiHelper.startCreateForwardActivity(this, productBean.getProduct_id(), team_id);
            }
        } else {
            showToast("数据请求失败，请重新刷新");
        }
    }

    /**
     * Shows the empty-stock toast when there is no product or its sku_arr is null.
     */
    private void skipToOrderView() {
        if (productBean == null) {
            showToast("商品库存为空");
        } else {
            if (productBean.getSku_arr() == null) {
                showToast("商品库存为空");
                return;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart badge each time the screen returns to the foreground.
        shopCartFlagController.displayShopCartFlag(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shopCartFlagController.cancelTask();
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // Connection ids select the handler: 1002 carries an HttpProductBean, 2135 the forward
        // page data.
        switch (connectionId) {
            case 1002:
                hideLoadingDialog();
                // If the parsed response contains no product, share stays disabled and the
                // quantity and published checks below are skipped.
                HttpProductBean mHttpProductBean = JSON.parseObject(response, HttpProductBean.class);
                productBean = mHttpProductBean.getProduct();
                if (productBean == null) {
                    disableProductButtons();
                    break;
                }
                if (productArr != null) {
                    productArr.product = productBean;
                }
                boolean isSellOut = false;
                // Example: quantity "0" parses to 0, which marks the product sold out and keeps
                // share disabled.
                if (Utils.str2Long(productBean.getQuantity()) <= 0) {
                    isSellOut = true;
                }
                // Share is enabled only when published is not "0" and stock is positive; the state
                // is set again on every response.
                if (productBean.getPublished().equals("0") || isSellOut) {
                    disableProductButtons();
                } else {
                    enableProductButtons();
                }
                break;
            // The URL is loaded first. Short URL, link, product id, title and first photo then
            // come from the same JSON. Any exception, such as a missing product object, skips the
            // remaining steps. finally hides the loading dialog even on the early return.
            case 2135:
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    Object url = jsonObject.opt("url");
                    if (url == null) return;
                    wv_view.loadUrl(url.toString());
                    JSONObject product = jsonObject.optJSONObject("product");
                    Object jsonProduct_id = jsonObject.opt("product_id");
                    shareInfo = new ShareInfo();
                    shareInfo.setShort_url(jsonObject.optString("short_url"));
                    shareInfo.setShare_infourls(jsonObject.optString("url"));
                    product_id = jsonProduct_id.toString();
                    // An unpublished forwarded product hides share instead of only disabling it.
                    if ("0".equals(product.optString("published"))) {
                        iv_share.setVisibility(View.GONE);
                    }
                    productBean = JSON.parseObject(product.toString(), ProductBean.class);
                    if (Utils.isListNotEmpty(productBean.getPhoto_arr())) {
                        shareInfo.setImgPath(productBean.getPhoto_arr().get(0).getUrl());
                    }
                    tv_bar_title.setText(productBean.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    hideLoadingDialog();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the publish and edit results whatever the request code. A publish passes the new
        // id (an empty string if no data came back) to the page's AppShow.add2shop and tells the
        // caller with RESULT_CODE_B_SELECT_PRODUCT. An edit reloads the page and passes its code
        // on.
        switch (resultCode) {
            case RESULT_CODE_PUBLISH_PRODUCT:
                String b_product_id = "";
                if (data != null) {
                    b_product_id = data.getStringExtra("key_b_product_id");
                }
                setResult(RESULT_CODE_B_SELECT_PRODUCT);
                String js = "javascript:AppShow.add2shop('" + b_product_id + "')";
                wv_view.loadUrl(js);
                break;
            case RESULT_CODE_EDIT_SHOP_PRODUCT:
                wv_view.reload();
                setResult(RESULT_CODE_EDIT_SHOP_PRODUCT);
                break;
        }
    }

    /**
     * Dims and disables share without changing its visibility, so hidden icons stay hidden.
     */
    private void disableProductButtons() {
        iv_share.setAlpha(0.6f);
        iv_share.setEnabled(false);
    }

    private void enableProductButtons() {
        iv_share.setAlpha(1f);
        iv_share.setEnabled(true);
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        // Every failure hides the loading dialog and shows the server message. Only the listed
        // connection ids also disable share.
        super.onResponseFail(errorCode, connectionId, msg);
        hideLoadingDialog();
        showToast(msg);
        switch (connectionId) {
            case 1002:
            case 2114:
            case 2115:
            case 5012:
                disableProductButtons();
                break;
        }
    }

    /**
     * Set only from the intent in initParams unless setPselect is called.
     */
    public boolean isPselect() {
        return pselect;
    }

    public void setPselect(boolean pselect) {
        this.pselect = pselect;
    }

}
