/*
 * Shows the wallpapers saved in the local store's "fav" section in a two-column grid, with an
 * empty message when there are none. The data is read synchronously while the view is created, so
 * the progress bar is hidden at once and no network is used. A tap is handed to
 * WallpaperRepository.performClick. The section listener given to the repository copies the whole
 * favorites list into AppConstants.detailWallpapers and opens the details screen at the tapped
 * position. Instances must come from newInstance, which stores the "pos" argument read in
 * onCreateView.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpapers.ui.FavoriteAdapter;
import app.listener.ItemClickListener;
import app.listener.SectionClickListener;
import app.model.Wallpaper;
import app.wallpaper.support.AppConstants;
import app.wallpaper.support.FavoriteStore;
import app.wallpaper.support.WallpaperRepository;

import com.balconate.poseapp.WallPaperDetailsActivity;
import com.lord.ganesha.wallpapers.R;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;

public class WallpaperFragment extends Fragment {
    public GridLayoutManager layoutManager;
    public RecyclerView wallpaperList;
    public ArrayList<Wallpaper> wallpapers;
    public FavoriteAdapter wallpaperAdapter;
    public ProgressBar progressBar;
    public TextView emptyView;
    public int position;
    public WallpaperRepository repository;
    public SectionClickListener clickListener;
    public FavoriteStore database;

    /**
     * New instance wallpaper fragment.
     *
     * @param i the position stored under "pos"
     * @return the wallpaper fragment
     */
    public static WallpaperFragment newInstance(int i) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", i);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Update empty view.
     */
    private void updateEmptyView() {
        if (wallpapers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            wallpaperList.setVisibility(View.GONE);
        } else {
            wallpaperList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        // getArguments is null unless the fragment was made by newInstance, so this line depends
        // on that factory.
        position = getArguments().getInt("pos");

        clickListener = new SectionClickListener() {
            @Override
            public void onSectionItemClick(int position, String section) {
                Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", position);
                // The shared list is cleared and refilled on every tap, so "pos" indexes into
                // exactly this favorites list.
                AppConstants.detailWallpapers.clear();
                AppConstants.detailWallpapers.addAll(wallpapers);
                startActivity(intent);
            }
        };

        database = new FavoriteStore(getActivity());
        repository = new WallpaperRepository(getActivity(), clickListener);
        wallpapers = new ArrayList<>();
        // A fresh list is filled from the store each time the view is created, so favorites
        // changed elsewhere appear when the view is rebuilt.
        wallpapers.addAll(database.getWallpapers("fav", ""));

        progressBar = view.findViewById(R.id.pb_wall);
        progressBar.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.tv_empty_wall);
        wallpaperList = view.findViewById(R.id.rv_wall);
        wallpaperList.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        wallpaperList.setLayoutManager(layoutManager);

        wallpaperAdapter = new FavoriteAdapter(getActivity(), wallpapers, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener given to the repository does not read the section, so an empty one
                // is passed.
                repository.performClick(position, "");
            }
        });

        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(wallpaperAdapter);
        // Cells scale in once each, over 500 ms, with a slight overshoot.
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        wallpaperList.setAdapter(animationAdapter);
        // Runs after the adapter is set, so the empty message reflects the list just loaded.
        updateEmptyView();
        return view;
    }
}
