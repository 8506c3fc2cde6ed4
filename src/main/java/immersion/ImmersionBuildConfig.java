package immersion;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ImmersionBuildConfig {
  /**
   * Build-time constants for this module: release build, DEBUG off, no flavor, VERSION_CODE -1 and
   * an empty VERSION_NAME.
   */
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.gyf.immersionbar.components";
  /** @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME */
  @Deprecated
  public static final String APPLICATION_ID = "com.gyf.immersionbar.components";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
