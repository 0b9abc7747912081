package com.cyneren.wfx.comm.qiyukf;

import android.content.Context;

import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * The image loader handed to the customer-service SDK; the app's images go through Fresco. The
 * SDK stand-in shows no images, so it asks this loader for none.
 */
public class FrescoImageLoader implements UnicornImageLoader {

    private final Context context;

    public FrescoImageLoader(Context context) {
        // Only the application context is kept, so the loader never holds an activity.
        this.context = context.getApplicationContext();
    }
}
