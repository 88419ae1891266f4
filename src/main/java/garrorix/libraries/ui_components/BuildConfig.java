package garrorix.libraries.ui_components;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final boolean ALBUMS_ENABLED = true;

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "ami";

  public static final String VERSION_NAME = "4.15.2";

  public static final java.lang.Integer VERSION_CODE = 8965;

  public static final String LIBRARY_PACKAGE_NAME = "garrorix.libraries.ui_components";

  public static final String SERVER_URL = "https://mobile-v2.server.example/mobileserver/mobile/";
}
