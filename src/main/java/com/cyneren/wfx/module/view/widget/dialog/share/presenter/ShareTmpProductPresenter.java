/*
 * Reports a forward record to the server after a temporary product is shared. share first runs the
 * parent presenter's share, then looks up the chosen option by position and asks isRequestForward
 * about its platform. If approved, requestForward reads the team, supplier and product ids from
 * the repository's extra bundle and posts them with the current shop id.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareModelRepository;

public class ShareTmpProductPresenter extends ShareShopProductPresenter {
    public ShareTmpProductPresenter(ShareDialogContract.ShareView mView, ShareModelRepository modelRepository) {
        super(mView, modelRepository);
    }

    @Override
    public void share(int position) {
        super.share(position);
        ShareOptionBean option = modelRepository.getShareOptionBeen().get(position);
        SharePlatform type = option.type;
        if (isRequestForward(type)) {
            requestForward(type);
        }
    }

    /**
     * Returns true only when the repository has an extra bundle and the platform is neither
     * SHARE_PRODUCT_QR nor SHARE_WECHAT_MOMENTS; with no extra bundle the answer is always false.
     */
    protected boolean isRequestForward(SharePlatform type) {
        boolean result = true;
        boolean hasExtra = modelRepository.getExtra() != null;
        if (hasExtra) {
            if (type == SharePlatform.SHARE_PRODUCT_QR || type == SharePlatform.SHARE_WECHAT_MOMENTS) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    private void requestForward(SharePlatform shareType) {
        // Checked again because isRequestForward is protected and an override could approve a
        // platform even when there is no extra bundle.
        boolean hasExtra = modelRepository.getExtra() != null;
        if (hasExtra) {
            String team_id = modelRepository.getExtra().getString("key_team_id");
            String from_id = modelRepository.getExtra().getString("key_supplier_id");
            String f_id = modelRepository.getExtra().getString("key_tmp_product_id");

            String platform = AfterShareUtils.getPlatformByType(shareType);
            // Platforms that AfterShareUtils maps to an empty or null string are not reported.
            if (!TextUtils.isEmpty(platform)) {
                // When the team id is empty the source is "supplier" with the supplier id,
                // otherwise "team" with the team id; for example team_id "" and supplier id "s1"
                // sends ("supplier", "s1").
                NetworkRepository.postCreateFoward(
                        "bshop",
                        PreferenceUtil.getInstance().getShopId(),
                        platform,
                        TextUtils.isEmpty(team_id) ? "supplier" : "team",
                        TextUtils.isEmpty(team_id) ? from_id : team_id,
                        "tmp_product",
                        f_id,
                        null
                );

            }
        }
    }
}
