/*
 * Wallpaper list load callbacks: start notice, then outcome with the loaded wallpapers.
 */
package app.listener;

import app.model.Wallpaper;

import java.util.ArrayList;

public interface WallpaperListListener
{
    void onStart();

    void onWallpapersLoaded(String result, ArrayList<Wallpaper> wallpapers);
}
