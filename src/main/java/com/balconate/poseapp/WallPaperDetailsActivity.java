/*
 * Shows one wallpaper full screen in a centre-cropped ImageView that Picasso fills from the image
 * URL, with a random placeholder colour until the image arrives. The wallpaper is read from the
 * list other screens left in AppConstants.detailWallpapers, not from the intent.
 */
package com.balconate.poseapp;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.Wallpaper;
import app.wallpaper.support.AppConstants;
import app.wallpaper.support.WallpaperRepository;

import com.squareup.picasso.Picasso;

/**
 * Shows the wallpaper at "pos" of AppConstants.detailWallpapers, which the caller filled, with its
 * category name as the title.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {
    public Wallpaper wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "pos" extra the first item is shown. An empty list, or a position past its
        // end, throws here.
        wallpaper = AppConstants.detailWallpapers.get(getIntent().getIntExtra("pos", 0));
        setTitle(wallpaper.getCategoryName());
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(image);
        // A WallpaperRepository is made here only for its colour, so it needs no click listener.
        Picasso.get().load(wallpaper.getImageUrl())
                .placeholder(new ColorDrawable(new WallpaperRepository(this).getPlaceholderColor()))
                .into(image);
    }
}
