// Plain stand-in for ShareSDK (a sharing service that cannot be had): the SinaWeibo platform, usable when
// the app com.sina.weibo is installed.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super("com.sina.weibo");
    }
}
