/*
 * Builds the home screen: two horizontal rows of wallpapers, latest and most viewed, each with a
 * button that opens the full list and an empty message when it has no items. With a network,
 * WallpaperLoadTask fills both lists and the adapters are built when it reports back; without one,
 * both rows are read from the local store's "latest" section. A tap on a row item is handed to
 * WallpaperRepository.performClick with the row's section name. The section listener given to the
 * repository copies that row into AppConstants.detailWallpapers before opening the details screen
 * at the tapped position.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpapers.ui.LatestAdapter;
import app.listener.HomeWallpapersListener;
import app.listener.ItemClickListener;
import app.listener.SectionClickListener;
import app.loader.WallpaperLoadTask;
import app.model.Wallpaper;
import app.wallpaper.support.AppConstants;
import app.wallpaper.support.FavoriteStore;
import app.wallpaper.support.WallpaperRepository;

import com.balconate.poseapp.SearchWallActivity;
import com.balconate.poseapp.WallPaperDetailsActivity;
import com.balconate.poseapp.WallpaperActivity;
import com.lord.ganesha.wallpapers.R;

import androidx.annotation.NonNull;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    public RecyclerView latestList;
    public RecyclerView mostViewedList;
    public ArrayList<Wallpaper> latestWallpapers;
    public ArrayList<Wallpaper> mostViewedWallpapers;
    public Button latestAllButton;
    public Button mostViewAllButton;
    public TextView latestEmptyView;
    public TextView mostViewEmptyView;
    public ProgressBar progressBar;
    public WallpaperLoadTask loader;
    public LatestAdapter latestAdapter;
    public LatestAdapter mostViewedAdapter;
    public LinearLayout contentLayout;
    public FavoriteStore database;
    public WallpaperRepository repository;
    public SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // The query travels through shared static state rather than the intent, so it must be
            // set before the activity starts.
            AppConstants.searchText = s;
            Intent intent = new Intent(getActivity(), SearchWallActivity.class);
            startActivity(intent);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            // Typing does nothing here; the search runs only on submit.
            return false;
        }
    };

    private void loadData() {
        // The lists created in onCreateView must already exist, because the online callback
        // appends to them.
        if (repository.isNetworkAvailable()) {
            loader = new WallpaperLoadTask(getActivity(), new HomeWallpapersListener() {
                @Override
                public void onStart() {
                    // The whole content block is hidden while loading; updateVisibility shows it
                    // again once the adapters are set.
                    contentLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onWallpapersLoaded(String result, ArrayList<Wallpaper> latest, ArrayList<Wallpaper> mostViewed, ArrayList<Wallpaper> mostRated) {
                    // Guards against the fragment detaching before the background load ends; the
                    // result string is not checked, and the most rated list is not used here.
                    if (getActivity() != null) {
                        latestWallpapers.addAll(latest);
                        mostViewedWallpapers.addAll(mostViewed);
                        setupAdapters();
                    }
                }
            });
            loader.execute(AppConstants.HOME_URL);
        } else {
            // Offline, both rows come from the cached "latest" section, since the loader stores no
            // other section.
            latestWallpapers = database.getWallpapers("latest", "");
            mostViewedWallpapers = database.getWallpapers("latest", "views");
            setupAdapters();
        }
    }

    private void updateVisibility() {
        // Always shows the content block and hides the progress bar, then picks list or empty
        // message for each row independently.
        contentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if (latestWallpapers.size() == 0) {
            latestEmptyView.setVisibility(View.VISIBLE);
            latestList.setVisibility(View.GONE);
        } else {
            latestList.setVisibility(View.VISIBLE);
            latestEmptyView.setVisibility(View.GONE);
        }

        if (mostViewedWallpapers.size() == 0) {
            mostViewEmptyView.setVisibility(View.VISIBLE);
            mostViewedList.setVisibility(View.GONE);
        } else {
            mostViewedList.setVisibility(View.VISIBLE);
            mostViewEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Setup adapters.
     */
    public void setupAdapters() {
        // Adapters are rebuilt over the current list objects, which matters offline, where
        // loadData has replaced them.
        latestAdapter = new LatestAdapter(getActivity(), latestWallpapers, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The section name must match a case in the listener set in onCreateView, "latest"
                // or "viewed"; any other value opens nothing.
                repository.performClick(position, "latest", false);
            }
        });

        AnimationAdapter latestAnimationAdapter = new SlideInRightAnimationAdapter(latestAdapter);
        // Items slide in from the right once each, over 500 ms, with a mild overshoot.
        latestAnimationAdapter.setFirstOnly(true);
        latestAnimationAdapter.setDuration(500);
        latestAnimationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        latestList.setAdapter(latestAnimationAdapter);

        mostViewedAdapter = new LatestAdapter(getActivity(), mostViewedWallpapers, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                repository.performClick(position, "viewed", false);
            }
        });

        AnimationAdapter mostViewAnimationAdapter = new SlideInRightAnimationAdapter(mostViewedAdapter);
        mostViewAnimationAdapter.setFirstOnly(true);
        mostViewAnimationAdapter.setDuration(500);
        mostViewAnimationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        mostViewedList.setAdapter(mostViewAnimationAdapter);
        updateVisibility();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        // The search item collapses to a toolbar icon until tapped.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        database = new FavoriteStore(getActivity());
        repository = new WallpaperRepository(getActivity(), new SectionClickListener() {
            @Override
            public void onSectionItemClick(int position, String section) {
                // Opens the details screen with the list of the clicked section
                switch (section) {
                    case "latest": {
                        Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        // Clearing before copying leaves only this row in the shared list, so
                        // "pos" indexes the same wallpaper that was tapped.
                        AppConstants.detailWallpapers.clear();
                        AppConstants.detailWallpapers.addAll(latestWallpapers);
                        intent.putExtra("pos", position);
                        startActivity(intent);
                        break;
                    }
                    case "viewed": {
                        Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppConstants.detailWallpapers.clear();
                        AppConstants.detailWallpapers.addAll(mostViewedWallpapers);
                        intent.putExtra("pos", position);
                        startActivity(intent);
                        break;
                    }
                }
            }
        });
        latestWallpapers = new ArrayList<>();
        mostViewedWallpapers = new ArrayList<>();
        latestAllButton = view.findViewById(R.id.button_latest_all);
        mostViewAllButton = view.findViewById(R.id.button_mostview_all);
        latestEmptyView = view.findViewById(R.id.tv_empty_home_latest);
        mostViewEmptyView = view.findViewById(R.id.tv_empty_home_mostview);

        latestList = view.findViewById(R.id.rv_home_latest);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        latestList.setHasFixedSize(true);
        LinearLayoutManager latestLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        latestList.setLayoutManager(latestLayoutManager);

        mostViewedList = view.findViewById(R.id.rv_home_mostview);
        mostViewedList.setHasFixedSize(true);
        LinearLayoutManager mostViewedLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mostViewedList.setLayoutManager(mostViewedLayoutManager);

        contentLayout = view.findViewById(R.id.ll_main_home);
        progressBar = view.findViewById(R.id.pb_home);
        AppConstants.homeFlag = false;
        latestAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WallpaperActivity.class);
                // The latest button passes 0 and the most viewed button passes 1.
                intent.putExtra("pos", 0);
                startActivity(intent);
            }
        });
        mostViewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WallpaperActivity.class);
                intent.putExtra("pos", 1);
                startActivity(intent);
            }
        });

        // Loading starts only after every view and list is bound, since its callbacks touch the
        // progress bar, the content layout and the lists.
        loadData();
        // Required for onCreateOptionsMenu to be called and the search item to appear.
        setHasOptionsMenu(true);
        return view;
    }
}
