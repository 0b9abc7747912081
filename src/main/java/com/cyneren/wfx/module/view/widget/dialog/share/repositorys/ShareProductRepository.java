/*
 * Turns one product record into share data, using the product's share URL for both the long and
 * the short link and its title for both the title and the QR caption. getShareInfo builds a new
 * ShareInfo from productArr on each call.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;

/**
 * 分享商品
 */
public class ShareProductRepository extends BaseShareModelRepository {

    protected Product_Arr productArr;

    /**
     * Only this constructor sets productArr, which getShareInfo reads for every field.
     */
    public ShareProductRepository(Product_Arr productArr) {
        this.productArr = productArr;
        this.uiType = 3;
    }

    public ShareProductRepository(int uiType, ShareInfo shareinfo) {
        super(3, shareinfo);
    }

    @Override
    public ShareInfo getShareInfo() {

        ShareInfo shareinfo = new ShareInfo();
        shareinfo.setShare_infourls(ServerUrl.SHOP.getShopProductShareUrl(productArr.bproduct_id));
        shareinfo.setImgPath(productArr.img);
        shareinfo.setMessage(productArr.product.getYl_desc());
        shareinfo.setTitle(productArr.title);
        shareinfo.setShort_url(ServerUrl.SHOP.getShopProductShareUrl(productArr.bproduct_id));
        shareinfo.setShare_imageurls(ShareHelper.getUrls(productArr.product));
        shareinfo.setQrTitle(productArr.title);
        return shareinfo;
    }
}
