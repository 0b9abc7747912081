/*
 * Converts a SharePlatform into the lowercase platform name sent when a share is reported. Both
 * moments options share one name. Every type not listed in the switch yields an empty string,
 * which callers take to mean there is nothing to report.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.presenter;

import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

/**
 *
 * 分享之后的一些要做的事情, 把分享类型转换成上报用的平台名
 */
public class AfterShareUtils {

    public static String getPlatformByType(SharePlatform shareType) {
        // Stays empty for any type without a case, for example SHARE_COPY. A null shareType makes
        // the switch throw NullPointerException.
        String platform = "";
        switch (shareType) {
            case SHARE_WECHAT_MOMENTS:
            case SHARE_NINE_TO_MOMENT:
                // 分享朋友圈
                platform = "wechat_moments";
                break;
            case SHARE_WECHAT:
                // 分享微信好友
                platform = "wechat";
                break;
            case SHARE_WEIBO:
                // 分享微博
                platform = "weibo";
                break;
            case SHARE_QQ:
                // 分享QQ好友
                platform = "qq";
                break;
            case SHARE_QQ_ZONE:
                // 分享QQ空间
                platform = "qzone";
                break;
        }
        return platform;
    }

}
