package com.alvitec.js_native;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvitec.js_native";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20190916;
  public static final String VERSION_NAME = "k0.8.8+190916-dolby-vr-js";
  public static final String JSA_VERSION = "1.8.0.1-20181228R01";
  public static final String MEDIA_CORE_VERSION = "1.8.0.1-20181229R02";
  public static final String PSD_VERSION = "1.8.0.1-201812261550";
  public static final String BASE_VERSION = "JSlib_lvBase-20181228-1555-1801";
  public static final String AAC_VERSION = "0.1.5-20171107";
  public static final String IJK_VERSION = "k0.8.8+190916-dolby-vr-js";
}
