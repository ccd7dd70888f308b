package com.beltevik;

/**
 * Build constants (what the Android build would generate). Values match the manifest; the flavor
 * is the XL build that common.isXLVersion() reports.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.beltevik";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "XINGLE";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
