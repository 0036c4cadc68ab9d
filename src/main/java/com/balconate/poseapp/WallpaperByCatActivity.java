/*
 * Opens the shared grid for one category. The "cname" extra becomes the title, and the "cid"
 * extra, URL-encoded, is appended to CATEGORY_WALLPAPERS_URL to load its list.
 */
package com.balconate.poseapp;

import android.net.Uri;
import android.os.Bundle;

import app.wallpaper.support.AppConstants;

/**
 * The wallpapers of the category "cid", titled "cname".
 */
public class WallpaperByCatActivity extends WallpaperListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("cname"));
        load(AppConstants.CATEGORY_WALLPAPERS_URL + Uri.encode(getIntent().getStringExtra("cid")));
    }
}
