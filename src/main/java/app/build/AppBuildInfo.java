/*
 * Holds fixed build constants as compile-time values; VERSION_CODE is -1, while VERSION_NAME and
 * FLAVOR are empty strings.
 */
package app.build;

public final class AppBuildInfo {

  /**
   * Application ID.
   */
  public static final String APPLICATION_ID = "de.hdodenhof.circleimageview";

  /**
   * Carries the same string as APPLICATION_ID.
   */
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "de.hdodenhof.circleimageview";

  /**
   * Build type name.
   */
  public static final String BUILD_TYPE = "release";

  /**
   * Build flavor.
   */
  public static final String FLAVOR = "";

  /**
   * Version name.
   */
  public static final String VERSION_NAME = "";

  /**
   * Version code.
   */
  public static final int VERSION_CODE = -1;

  /**
   * False, in line with the release BUILD_TYPE.
   */
  public static final boolean DEBUG = false;
}
