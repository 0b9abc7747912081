/*
 * Share repository for a group-buy product, using UI type 6. requestShareInfo asks the server for
 * the share URL of the product id and hands the caller's callback to NetworkRepository unchanged.
 * onGetShareUrlBean turns a result into the ShareInfo that getShareInfo returns. Until then
 * getShareInfo returns null.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.cyneren.wfx.bean.GroupCombinationShareUrlBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;

import java.util.List;

public class ShareGroupBuyRepository extends BaseShareModelRepository {
    private String imageUrl;
    private String pt_product_id;

    /**
     * Returns this so it can be chained after the constructor; it must be called before
     * requestShareInfo, which passes the field as it is at that moment.
     */
    public ShareGroupBuyRepository setRequestShareCallBack(BaseHttpCallBack<GroupCombinationShareUrlBean> requestShareCallBack) {
        this.requestShareCallBack = requestShareCallBack;
        return this;
    }

    private BaseHttpCallBack<GroupCombinationShareUrlBean> requestShareCallBack;

    public ShareGroupBuyRepository(String imageUrl, String pt_product_id) {
        super(6);
        this.imageUrl = imageUrl;
        this.pt_product_id = pt_product_id;
    }

    @Override
    public List<ShareOptionBean> getShareOptionBeen() {
        return super.getShareOptionBeen();
    }

    @Override
    public void requestShareInfo() {
        NetworkRepository.requestPtShareUrl(pt_product_id, requestShareCallBack);
    }

    public void onGetShareUrlBean(GroupCombinationShareUrlBean bean) {
        // A null bean leaves any earlier share info in place.
        if (bean != null) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setImgPath(imageUrl);
            // Without pt_share the title and message stay unset, while the image and the URL are
            // still filled in.
            if (bean.pt_share != null) {
                shareInfo.setMessage(bean.pt_share.content);
                shareInfo.setTitle(bean.pt_share.title);
            }

            shareInfo.setShare_infourls(bean.pt_url);

            shareInfo.share_type = 2;
            // Replaces the info held by the base class, so the inherited getShareInfo returns it
            // from now on.
            this.shareinfo = shareInfo;
        }
    }

    @Override
    public ShareInfo getShareInfo() {
        return super.getShareInfo();
    }
}
