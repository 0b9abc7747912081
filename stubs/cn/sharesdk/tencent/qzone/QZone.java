// Plain stand-in for ShareSDK (a sharing service that cannot be had): the QZone platform, usable when
// the app com.tencent.mobileqq is installed.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super("com.tencent.mobileqq");
    }
}
