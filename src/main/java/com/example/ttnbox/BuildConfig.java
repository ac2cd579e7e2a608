package com.example.ttnbox;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.example.ttnbox";

  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 7;

  public static final String VERSION_NAME = "7.0";

  public static final String BASE_URL = "https://api.mediabox.example";
}
