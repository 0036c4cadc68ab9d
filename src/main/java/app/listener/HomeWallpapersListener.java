/*
 * Home load callbacks: start notice, then outcome with latest, most viewed and most rated lists.
 */
package app.listener;

import app.model.Wallpaper;

import java.util.ArrayList;

public interface HomeWallpapersListener
{
    void onStart();

    void onWallpapersLoaded(String result, ArrayList<Wallpaper> latestWallpapers, ArrayList<Wallpaper> mostViewedWallpapers, ArrayList<Wallpaper> mostRatedWallpapers);
}
