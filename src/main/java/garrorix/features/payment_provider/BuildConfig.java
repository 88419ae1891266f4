package garrorix.features.payment_provider;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "garrorix.features.payment_provider";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ami";
  public static final Integer VERSION_CODE = 8923;
  public static final String VERSION_NAME = "4.14.2";
  public static final String SERVER_URL = "https://api.server.example/mobileserver/mobile/";
  public static final boolean ALBUMS_ENABLED = true;
}
