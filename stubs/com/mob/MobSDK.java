// Plain stand-in for the MobSDK core under ShareSDK (a service that cannot be had): keeps the
// application context that the platforms check their client apps with.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
