package garrorix.features.checked_in;

/**
 * Stores information about the build.
 */
public final class BuildConfig {
  /**
   * Boolean indicating whether or not the app was built as a debug build.
   */
  public static final boolean DEBUG = false;
  /**
   * Package name of this library.
   */
  public static final String LIBRARY_PACKAGE_NAME = "garrorix.features.checked_in";
  /**
   * The build type used to produce this build.
   */
  public static final String BUILD_TYPE = "release";
  /**
   * The product flavor of this build.
   */
  public static final String FLAVOR = "ami";
  /**
   * Version name of this build.
   */
  public static final String VERSION_NAME = "4.15.2";
  /**
   * Version code of this build.
   */
  public static final Integer VERSION_CODE = 8965;
  public static final String SERVER_URL = "https://mobile-v2.vendor.example/mobileserver/mobile/";
  public static final boolean ALBUMS_ENABLED = true;
}
