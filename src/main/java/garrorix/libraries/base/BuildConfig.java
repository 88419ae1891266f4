package garrorix.libraries.base;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "ami";
    public static final String LIBRARY_PACKAGE_NAME = "garrorix.libraries.base";
public static final Integer VERSION_CODE = 8347;
    public static final String VERSION_NAME = "4.1.1";



    public static final String SERVER_URL = "https://mobile.jukebox-service.example/mobileserver/mobile/";

    public static final boolean ALBUMS_ENABLED = true;
}
