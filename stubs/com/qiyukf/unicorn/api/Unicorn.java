// Plain stand-in for the Qiyu customer-service SDK (a service that cannot be had): init with an app key
// makes it available, its screen is a fragment with the title; no message arrives, so no unread count.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public class Unicorn {
    private static String appKey;

    public static void init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        appKey = key;
    }

    public static boolean isServiceAvailable() {
        return !TextUtils.isEmpty(appKey);
    }

    /** The stand-in's screen shows no avatars, so the options change nothing. */
    public static void updateOptions(YSFOptions ysfOptions) {
    }

    /** No agent sees the user in the stand-in. */
    public static void setUserInfo(YSFUserInfo ysfUserInfo) {
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean register) {
    }

    /** The container is for the SDK's icons; the stand-in puts none there. */
    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source,
                                                            ViewGroup iconContainer) {
        return ServiceMessageFragment.newInstance(title, source);
    }
}
