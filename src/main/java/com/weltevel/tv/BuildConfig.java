package com.weltevel.tv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.weltevel.tv";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "DNSMarket";
  public static final int VERSION_CODE = 211;
  public static final String VERSION_NAME = "2.1.1";
  public static final int VERSION_TYPE = 3;
}
