package com.cyneren.wfx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.cyneren.lsbusiness";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "county";
    public static final int VERSION_CODE = 231;
    public static final String VERSION_NAME = "1.0.7";
    // Fields from build type: release
    public static final boolean LOG_DEBUG = false;
}
