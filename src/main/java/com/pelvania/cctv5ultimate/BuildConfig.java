package com.pelvania.cctv5ultimate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelvania.cctv5ultimate";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "CCTV";
  public static final int VERSION_CODE = 3000;
  public static final String VERSION_NAME = "3.0.0";
}
