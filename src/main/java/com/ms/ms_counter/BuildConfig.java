package com.ms.ms_counter;

/**
 * Автоматически созданный класс для доступа к параметрам сборки.
 * Не редактируйте.
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.ms.ms_counter";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0";
}
