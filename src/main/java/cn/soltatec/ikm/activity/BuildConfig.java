package cn.soltatec.ikm.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.soltatec.ikm.activity";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 611;
  public static final String VERSION_NAME = "6.1.1";
}
