package garrorix.libraries.messaging;

public final class BuildConfig {

    public static final String LIBRARY_PACKAGE_NAME = "garrorix.libraries.messaging";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "ami";

    public static final String SERVER_URL = "https://mobile-v2.backend.example/mobileserver/mobile/";

    public static final Integer VERSION_CODE = 8965;

    public static final String VERSION_NAME = "4.15.2";

    public static final boolean DEBUG = false;

    public static final boolean ALBUMS_ENABLED = true;

}
