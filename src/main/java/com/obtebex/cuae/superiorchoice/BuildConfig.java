package com.obtebex.cuae.superiorchoice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obtebex.cuae.superiorchoice";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    @Deprecated
    public static final String PACKAGE_NAME = "com.obtebex.cuae.superiorchoice";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "1.0.29";
}
