/*
 * Produces share data for a shop, either from a passed shop bean or, when none is given, from the
 * current user's stored shop profile. getShareInfo picks the source with a null check. Both paths
 * fill the same fields, set the tag to 2 and use the shop URL as both the long and the short link.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.view.share.ShareInfo;

/**
 * 分享店铺
 */
public class ShareShopRepository extends BaseShareModelRepository {

    private MyShopDataBean myShopDataBean;

    public ShareShopRepository(MyShopDataBean myShopDataBean) {
        this.myShopDataBean = myShopDataBean;
    }

    /**
     * Delegates with null, so getShareInfo always takes the preference-based path.
     */
    public ShareShopRepository() {
        this(null);
    }

    @Override
    public ShareInfo getShareInfo() {
        ShareInfo mShareInfo = null;

        // A non-null bean also needs a non-null vshop, because every field below is read from it.
        if (myShopDataBean == null) {
            mShareInfo = getMyShopShareInfo();
        } else {
            mShareInfo = new ShareInfo();
            String url = myShopDataBean.vshop.getShopUrl();
            //分享的地址
            mShareInfo.setShare_infourls(url);
            //分享的logo
            mShareInfo.setImgPath(myShopDataBean.vshop.pic_path);
            //分享的文案
            mShareInfo.setMessage(myShopDataBean.vshop.shop_desc);
            //分享出来的标题
            mShareInfo.setTitle(myShopDataBean.getTitle());
            //标签
            mShareInfo.setIsMAIFOUShare(2);
            //短连接
            mShareInfo.setShort_url(url);
        }

        return mShareInfo;
    }

    /**
     * Reads the logo, description and title from PreferenceUtil when called, so each call reflects
     * the profile stored at that moment.
     */
    private ShareInfo getMyShopShareInfo() {
        ShareInfo mShareInfo = new ShareInfo();
        //分享的地址
        mShareInfo.setShare_infourls(ServerUrl.SHOP.getShopShareUrl());
        //分享的logo
        mShareInfo.setImgPath(PreferenceUtil.getInstance().getShopLogo());
        //分享的文案
        mShareInfo.setMessage(PreferenceUtil.getInstance().getShopDesc());
        //分享出来的标题
        mShareInfo.setTitle(PreferenceUtil.getInstance().getShopTitle());
        //标签
        mShareInfo.setIsMAIFOUShare(2);
        //短连接
        mShareInfo.setShort_url(ServerUrl.SHOP.getShopShareUrl());
        return mShareInfo;
    }

}
