/*
 * Base screen for the wallpaper lists. onCreate builds a two-column RecyclerView whose adapter
 * shares the wallpapers list; a subclass then starts a load, through load or through its own task.
 * Results go to showWallpapers, which appends them to that list and refreshes the grid. A tap
 * copies the list into AppConstants.detailWallpapers and opens WallPaperDetailsActivity at the
 * tapped index. Subclasses call super.onCreate before loading, because the views and adapter are
 * made there.
 */
package com.balconate.poseapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.listener.WallpaperListListener;
import app.loader.WallpaperListLoadTask;
import app.model.Wallpaper;
import app.wallpaper.support.AppConstants;
import app.wallpapers.ui.WallpaperAdapter;

import com.lord.ganesha.wallpapers.R;

import java.util.ArrayList;

/**
 * What the three list screens share: a two-column grid of wallpapers that fills once the list
 * arrives, and opens the details screen on a tap.
 */
public abstract class WallpaperListActivity extends AppCompatActivity {
    /**
     * The same list object the adapter was given. It is only appended to, never replaced, so the
     * adapter always sees its current contents.
     */
    public ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    public WallpaperAdapter wallpaperAdapter;
    public RecyclerView wallpaperList;
    public TextView emptyView;
    public WallpaperListListener listListener = new WallpaperListListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onWallpapersLoaded(String result, ArrayList<Wallpaper> loaded) {
            showWallpapers(loaded);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wallpaper);
        emptyView = findViewById(R.id.tv_empty_wall);
        wallpaperList = findViewById(R.id.rv_wall);
        wallpaperList.setLayoutManager(new GridLayoutManager(this, 2));
        wallpaperAdapter = new WallpaperAdapter(this, wallpapers, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Copied rather than shared, so the details screen's list stays fixed if this one
                // grows. The copy is made before startActivity because the details screen reads it
                // in onCreate.
                AppConstants.detailWallpapers.clear();
                AppConstants.detailWallpapers.addAll(wallpapers);
                Intent intent = new Intent(WallpaperListActivity.this, WallPaperDetailsActivity.class);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
        wallpaperList.setAdapter(wallpaperAdapter);
    }

    /**
     * Loads the list at url through listListener.
     */
    public void load(String url) {
        // The listener ignores the result flag, so a failed load shows whatever items were parsed
        // before the failure, possibly none.
        new WallpaperListLoadTask(listListener).execute(url);
    }

    public void showWallpapers(ArrayList<Wallpaper> loaded) {
        // Appends, so a second load on the same screen adds to the rows already shown.
        wallpapers.addAll(loaded);
        wallpaperAdapter.notifyDataSetChanged();
        wallpaperAdapter.hideProgress();
        // Checked after appending, so the empty text appears only when the whole list is empty,
        // not just this batch.
        emptyView.setVisibility(wallpapers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
