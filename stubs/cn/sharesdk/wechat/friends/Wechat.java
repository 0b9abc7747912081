// Plain stand-in for ShareSDK (a sharing service that cannot be had): the Wechat platform, usable when
// the app com.tencent.mm is installed.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super("com.tencent.mm");
    }
}
