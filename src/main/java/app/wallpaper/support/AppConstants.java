package app.wallpaper.support;

import app.model.Wallpaper;
import app.ui.AppConfig;

import java.util.ArrayList;

/**
 * Server addresses and the values the screens share.
 */
public final class AppConstants {
    /**
     * AppConfig.BASE_URL, unless the system property "wallpapers.baseUrl" points the app at
     * another server (the stand-in server on this machine).
     */
    public static final String BASE_URL = System.getProperty("wallpapers.baseUrl", AppConfig.BASE_URL);
    /**
     * BASE_URL is joined with no separator, so it must end with "/", as in ".../" + "home".
     */
    public static final String HOME_URL = BASE_URL + "home";
    public static final String CATEGORY_URL = BASE_URL + "categories";
    /**
     * Callers append the id or query after "=" and encode it with Uri.encode first.
     */
    public static final String CATEGORY_WALLPAPERS_URL = BASE_URL + "category?cid=";
    public static final String SEARCH_URL = BASE_URL + "search?q=";

    /**
     * Size of one cell of the two-column grid, set at start from the screen width.
     */
    public static int itemWidth;
    public static int itemHeight;
    /**
     * Starts empty. The search screen uses it both as its title and as its query.
     */
    public static String searchText = "";
    /**
     * The list the details screen shows; its callers fill it just before starting it.
     */
    public static final ArrayList<Wallpaper> detailWallpapers = new ArrayList<>();
    public static boolean homeFlag;

    private AppConstants() {
    }
}
