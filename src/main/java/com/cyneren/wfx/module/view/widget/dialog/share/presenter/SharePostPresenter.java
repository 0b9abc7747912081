/*
 * Shares a post. After the base share runs, it reports the forward to the server with the platform
 * name. QR and WeChat moments shares are excluded. setShareIndex must be called before sharing;
 * without it the report is skipped and an error is logged.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.text.TextUtils;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

/**
 * 推文的分享
 */
public class SharePostPresenter extends BaseSharePresenter {
    private ShareIndex shareIndex;

    public SharePostPresenter(ShareDialogContract.ShareView shareView, ShareModelRepository repository) {
        super(shareView, repository);
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public SharePostPresenter setShareIndex(ShareIndex shareIndex) {
        this.shareIndex = shareIndex;
        return this;
    }

    @Override
    public void share(int position) {
        // The base share runs first. The report below does not depend on its outcome.
        super.share(position);
        SharePlatform type = ((ShareOptionBean) modelRepository.getShareOptionBeen().get(position)).type;
        // These two types are never reported from here.
        if (type == SharePlatform.SHARE_PRODUCT_QR || type == SharePlatform.SHARE_WECHAT_MOMENTS) {
            return;
        }
        requestForwards(type);
    }

    private void requestForwards(SharePlatform type) {
        if (shareIndex == null) {
            MLog.e("PostSharePresenter", "是否忘记设置shareIndex了");
            return;
        }
        String platform = AfterShareUtils.getPlatformByType(type);
        // Types that map to an empty name are not reported; SHARE_COPY is one example.
        if (!TextUtils.isEmpty(platform)) {
            // Writes the platform into the shared ShareIndex before the request is sent.
            shareIndex.setPlatform(platform);
            requestNetData_forwards();
        }
    }

    private void requestNetData_forwards() {
        // 请求上传本地分享
        NetworkRepository.requestForwards(shareIndex, null);
    }
}
