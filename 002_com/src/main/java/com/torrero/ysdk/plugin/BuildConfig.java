package com.torrero.ysdk.plugin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.youhao.calabash";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jw";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Field from build type: release
  public static final Boolean TVDEBUG = true;
}
