// Plain stand-in for ShareSDK (a sharing service that cannot be had): the WechatMoments platform, usable when
// the app com.tencent.mm is installed.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super("com.tencent.mm");
    }
}
