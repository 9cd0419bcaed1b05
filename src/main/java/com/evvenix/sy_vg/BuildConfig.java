package com.evvenix.sy_vg;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvenix.sy_vg";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "wandoujiaMartket";
  public static final int VERSION_CODE = 100101;
  public static final String VERSION_NAME = "1.1.1";
  public static final boolean FEATURE_FLAG = false;
}
