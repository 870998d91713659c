package com.melvetra.lechao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melvetra.lechao";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 3602;
    public static final String VERSION_NAME = "3.6.2";
    public static final String CODEPUSH_KEY = "YOUR_CODEPUSH_KEY";
}
