package com.mirito.easydealer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mirito.dealer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "rerelease";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.8";
  public static final String APP_CODE = "8";
  public static final String APP_VERSION = "1.0.8";
  public static final String PATCH_VERSION = "1.0.8-0";
  public static final String MESSAGE = "I am the base apk";
  public static final String TINKER_ID = "1.0.8-8";
  public static final String PATCH_CODE = "0";
  public static final String TALKINGDATA_ID = "YOUR_TALKINGDATA_APP_ID";
  public static final String PLATFORM = "all";
  public static final String UA_CODE = "MmsMobileAndroid";
  public static final String SANYAN_APPID = "YOUR_SANYAN_APP_ID";
  public static final int isSAAS = 1;

  public static final int SYSTEM_TYPE = 0;
}
