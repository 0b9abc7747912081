// Plain stand-in for ShareSDK (a sharing service that cannot be had): the QQ platform, usable when
// the app com.tencent.mobileqq is installed.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super("com.tencent.mobileqq");
    }
}
