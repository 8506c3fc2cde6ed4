/*
 * Compile-time constants describing this build: package id, release build type, empty flavor,
 * version code and name, debug off.
 */
package app.config;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.pribenia.danamega";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 2;

  public static final String VERSION_NAME = "2.2.1";

  public static final boolean DEBUG = false;
}
