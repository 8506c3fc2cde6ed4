package app.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class CommonBuildConfig {
  /**
   * Build-time constants for the common library module: release build, no flavor, version 2.2.1
   * with code 2.
   */
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.pribenia.common";
  /** @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME */
  @Deprecated
  public static final String APPLICATION_ID = "com.pribenia.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.2.1";
}
