/*
 * Opens the shared grid for the search text and shows that text as the title. The list loads from
 * SEARCH_URL with the text URL-encoded, so "lord ganesha" is sent as "lord%20ganesha".
 */
package com.balconate.poseapp;

import android.net.Uri;
import android.os.Bundle;

import app.wallpaper.support.AppConstants;

/**
 * The wallpapers that match AppConstants.searchText.
 */
public class SearchWallActivity extends WallpaperListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppConstants.searchText);
        load(AppConstants.SEARCH_URL + Uri.encode(AppConstants.searchText));
    }
}
