package com.selriria.shopforce;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_PRODUCTION = true;
  public static final String APPLICATION_ID = "com.selriria.shopforce.phone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "6.5.7.2";

  public static final boolean LOG_DEBUG = false;
}
