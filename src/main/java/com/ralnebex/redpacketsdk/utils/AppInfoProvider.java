package com.ralnebex.redpacketsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device and app facts the SDK sends: a device id made once and kept in the preferences, and the
 * org and app names of the EASEMOB_APPKEY meta-data ("org#app").
 */
public class AppInfoProvider {

    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    private AppInfoProvider() {
    }

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Needs RPPreferenceManager.init first; the device id goes into every request header.
     */
    public void init(Context context) {
        // The id is made only when none is stored, so it stays the same across restarts and
        // repeated init calls.
        if (TextUtils.isEmpty(RPPreferenceManager.getInstance().getDeviceId())) {
            RPPreferenceManager.getInstance().setDeviceId(UUID.randomUUID().toString());
        }
    }

    public String getOrgName(Context context) {
        return appKeyPart(context, 0);
    }

    public String getAppName(Context context) {
        return appKeyPart(context, 1);
    }

    /**
     * Returns the part at index of the "org#app" key. For example, "myorg#myapp" gives "myorg" for
     * 0 and "myapp" for 1. Missing metadata, a missing key or too few parts give "".
     */
    private String appKeyPart(Context context, int index) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String appKey = metaData == null ? null : metaData.getString("EASEMOB_APPKEY");
            if (!TextUtils.isEmpty(appKey)) {
                String[] parts = appKey.split("#");
                // A key without "#" has only part 0, so the app name is then "".
                if (parts.length > index) {
                    return parts[index];
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
