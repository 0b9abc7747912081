/*
 * Resolves colours, colour state lists and drawables by resource id through ContextCompat, always
 * against the application instance, so callers need no context of their own.
 */
package com.cyneren.wfx.logic;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cyneren.wfx.application.JalvadorApplication;

/**
 * Colours and drawables of the app's skin, looked up in the app's resources.
 */
public class SkinResourceUtil {

    /**
     * Requires JalvadorApplication.instance to be set before the first call; the colour comes back
     * as a packed ARGB int.
     */
    public static int getColor(int resId) {
        return ContextCompat.getColor(JalvadorApplication.instance, resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(JalvadorApplication.instance, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(JalvadorApplication.instance, resId);
    }
}
