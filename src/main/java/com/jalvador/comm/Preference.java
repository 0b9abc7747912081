/*
 * Wraps one private SharedPreferences file in a process-wide singleton, with a get and a put
 * overload for each value type.
 */
package com.jalvador.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get/put over the app's one SharedPreferences file; PreferenceUtil names the keys.
 */
public class Preference {

    private static final String FILE_NAME = "jalvador_preference";
    private static Preference instance;
    private final SharedPreferences sp;

    private Preference(Context context) {
        // The application context is kept, so the singleton never holds an activity.
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Preference getInstance(Context context) {
        // Only the first call's context is used; later calls get the same instance whatever they
        // pass.
        if (instance == null) {
            instance = new Preference(context);
        }
        return instance;
    }

    /**
     * As with SharedPreferences itself, reading a key stored with another type throws
     * ClassCastException.
     */
    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background without reporting
        // failure.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
