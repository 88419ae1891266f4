package garrorix.features.choose_venue;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "garrorix.features.choose_venue";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "ami";

  public static final Integer VERSION_CODE = 8965;

  public static final String VERSION_NAME = "4.15.2";

  public static final String SERVER_URL = "https://mobile-v2.backend-host.example/mobileserver/mobile/";

  public static final boolean ALBUMS_ENABLED = true;
}
