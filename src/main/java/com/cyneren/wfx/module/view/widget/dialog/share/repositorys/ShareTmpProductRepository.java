/*
 * Builds share text for a product by editing a ShareInfo passed in at construction, and carries a
 * Bundle of team, supplier and template product ids as extras. getNeededBundle creates that
 * Bundle, the three-argument constructor stores it and getExtra returns it. getShareInfo first
 * writes fixed default text, then replaces title and message with the product's own share text
 * after placeholder substitution.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;

/**
 * 分享商品
 */
public class ShareTmpProductRepository extends BaseShareModelRepository {

    private ProductBean productBean;

    /**
     * The keys are fixed strings that readers of the extras must match; null ids are stored as
     * null values.
     */
    public static Bundle getNeededBundle(String team_id, String supplier_id, String temp_pro_id){

        Bundle extraBundle = new Bundle();
        extraBundle.putString("key_team_id", team_id);
        extraBundle.putString("key_supplier_id", supplier_id);
        extraBundle.putString("key_tmp_product_id", temp_pro_id);

        return extraBundle;
    }

    /**
     * Passes a null Bundle, so getExtra returns null for instances built this way.
     */
    public ShareTmpProductRepository(ProductBean productBean, ShareInfo shareinfo) {
        this(productBean, shareinfo, null);
    }

    public ShareTmpProductRepository(ProductBean productBean, ShareInfo shareinfo, Bundle bundle) {
        super(3, shareinfo);
        this.productBean = productBean;
        this.bundle = bundle;
    }

    private Bundle bundle;

    @Override
    public ShareInfo getShareInfo() {
        ShareInfo shareinfo1 = null;

        // Returns null when either the product or the inherited shareinfo is null. Otherwise it
        // edits that same object in place, so the caller's ShareInfo changes and every call
        // applies the edits again.
        if(productBean!=null && shareinfo != null) {
            shareinfo1 = shareinfo;
            shareinfo1.setQrTitle(productBean.getTitle());
            shareinfo1.setShare_imageurls(ShareHelper.getUrls(productBean));
            // The default message and title are overwritten below by the product's share
            // text when that text is not empty.
            shareinfo1.setMessage(ShareHelper.getShareText("{GOODS}，价格实惠，发货速度，热销ing", productBean.getTitle()));
            shareinfo1.setTitle("给您推荐一个极品好货");

            // Both placeholders are substituted in each text, {GOODS} with the product title and
            // {GOODS_URL} with its URL. For example, a share title "Buy {GOODS} at {GOODS_URL}"
            // with title "Tea" and url "u" becomes "Buy Tea at u". {GOODS} is not a substring of
            // {GOODS_URL}, so the first pass leaves the second token intact.
            String showMessage = productBean.getShare_desc();
            String shareTitle = productBean.getShare_title();
            String regularExpression = "{GOODS}";
            String regularExpression1 = "{GOODS_URL}";
            //实现替换
            showMessage = replaceWords(showMessage,regularExpression, productBean.getTitle());
            shareTitle = replaceWords(shareTitle,regularExpression, productBean.getTitle());

            showMessage = replaceWords(showMessage,regularExpression1, productBean.getUrl());
            shareTitle = replaceWords(shareTitle,regularExpression1, productBean.getUrl());

            if (!TextUtils.isEmpty(shareTitle)) shareinfo1.setTitle(shareTitle);
            if (!TextUtils.isEmpty(showMessage)) shareinfo1.setMessage(showMessage);
        }

        return shareinfo1;
    }

    @Override
    public Bundle getExtra() {
        return bundle;
    }

    /**
     * Empty or null input gives "" instead of null, so a product without share text keeps
     * the default title and message. A plain text replace is used, not a regex.
     */
    private String replaceWords(String origin, String regularExpression, String replaceTarget) {

        if (TextUtils.isEmpty(origin)) {
            return "";
        } else {
            //有特殊符号的
            if (origin.contains(regularExpression)) {
                // String.replace changes every occurrence. It throws NullPointerException if
                // replaceTarget is null while the token is present.
                origin = origin.replace(regularExpression, replaceTarget);
            }
            return origin;
        }
    }
}
