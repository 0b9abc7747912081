/*
 * Shares a supplier's product through a URL built from a rule the caller supplies, instead of the
 * fixed product URL the parent uses. Text, image and QR fields come from productArr as in the
 * parent. The link, however, is built from product_id instead of bproduct_id, together with the
 * enterprise info stored in preferences.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

/**
 * 分享供应商的产品
 */
public class ShareSupplierProductRepository extends ShareProductRepository{

    //分享地址的规则
    private String productUrlRule;

    //这里还是需要传入一个产品的model
    public ShareSupplierProductRepository(Product_Arr productArr, String productUrlRule) {
        super(productArr);
        this.productUrlRule = productUrlRule;
    }

    /**
     * Does not call super, so this version replaces the parent's URL logic entirely.
     */
    @Override
    public ShareInfo getShareInfo() {

        ShareInfo shareinfo = new ShareInfo();

        EntInfo entInfo = EntInfo.obtain(
                PreferenceUtil.getInstance().getEnt_Info());

        //设置分享出去的地址,当然要和前面那个ShareProductRepository中有所区别,因为有供应商信息
        String urlTemp = WebViewProcessHelper.replaceRegexToKey(productUrlRule, "{PRODUCT_ID}", productArr.product_id);
        urlTemp = WebViewProcessHelper.replaceSpecialUrl(urlTemp);
        urlTemp = WebViewProcessHelper.replaceSpecialUrl(urlTemp, entInfo.vshop_id);

        //设置分享地址
        shareinfo.setShare_infourls(urlTemp);
        //设置图片
        shareinfo.setImgPath(productArr.img);
        //内容,是产品的描述
        shareinfo.setMessage(productArr.product.getYl_desc());
        //设置标题
        shareinfo.setTitle(productArr.title);
        //设置短连接,和长链接是一样的地址
        shareinfo.setShort_url(urlTemp);
        shareinfo.setShare_imageurls(ShareHelper.getUrls(productArr.product));
        shareinfo.setQrTitle(productArr.title);

        return shareinfo;
    }
}
