/*
 * Holds compile-time constants: application identity, build type and version, a debug flag, and
 * the base address of the wallpaper server.
 */
package app.ui;

public final class AppConfig {
    public static final String APPLICATION_ID = "com.lord.ganesha.wallpapers";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0.0";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;

    public static final String BASE_URL = "http://wallpapers.example/lord-ganesha-wallpapers/";
}
