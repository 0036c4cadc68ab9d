/*
 * Reuses the shared grid but fills it from the home response. It runs WallpaperLoadTask on
 * HOME_URL, and when the lists arrive it shows the latest list for position 0 and the most viewed
 * list for any other position.
 */
package com.balconate.poseapp;

import android.os.Bundle;

import app.listener.HomeWallpapersListener;
import app.loader.WallpaperLoadTask;
import app.model.Wallpaper;
import app.wallpaper.support.AppConstants;

import com.lord.ganesha.wallpapers.R;

import java.util.ArrayList;

/**
 * All latest ("pos" 0) or all most viewed ("pos" 1) wallpapers of the home load.
 */
public class WallpaperActivity extends WallpaperListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final because the listener below reads it when the load finishes, after super.onCreate
        // has already built the grid.
        final int position = getIntent().getIntExtra("pos", 0);
        setTitle(position == 0 ? R.string.latest_all : R.string.most_viewed_all);
        new WallpaperLoadTask(this, new HomeWallpapersListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onWallpapersLoaded(String result, ArrayList<Wallpaper> latest, ArrayList<Wallpaper> mostViewed, ArrayList<Wallpaper> mostRated) {
                showWallpapers(position == 0 ? latest : mostViewed);
            }
        }).execute(AppConstants.HOME_URL);
    }
}
