package com.android.dravevel.emergent;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.android.dravevel.emergent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "emergency_sic";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.6";
}
