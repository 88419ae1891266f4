package garrorix.libraries.notifications;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "garrorix.libraries.notifications";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ami";
  public static final Integer VERSION_CODE = 8347;
  public static final String VERSION_NAME = "4.1.1";
  public static final String SERVER_URL = "https://mobile.jukebox-server.example/mobileserver/mobile/";
  public static final boolean ALBUMS_ENABLED = true;
}
