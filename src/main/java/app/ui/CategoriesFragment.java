/*
 * Shows categories in a two-column grid with a search box that filters them, and opens a
 * category's wallpapers when one is tapped. With a network it runs CategoryLoadTask, which also
 * refreshes the local category cache; without one it reads that cache directly. Taps from
 * RecyclerItemClickListener are handed to WallpaperRepository.performClick. The repository is
 * built with categoryClickListener, which maps the tapped item back to the full list by id and
 * starts the category screen. That mapping is needed because searching filters the adapter.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpapers.ui.CategoryAdapter;
import app.listener.CategoryListener;
import app.listener.SectionClickListener;
import app.loader.CategoryLoadTask;
import app.model.Category;
import app.wallpaper.support.AppConstants;
import app.wallpaper.support.FavoriteStore;
import app.wallpaper.support.RecyclerItemClickListener;
import app.wallpaper.support.WallpaperRepository;

import com.balconate.poseapp.WallpaperByCatActivity;
import com.lord.ganesha.wallpapers.R;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {
    /**
     * Set by the constructor or by onAttach; setupAdapter passes it to the adapter.
     */
    public Context context;
    public RecyclerView categoryList;
    public ArrayList<Category> categories;
    public ProgressBar progressBar;
    public CategoryLoadTask categoryLoader;
    public CategoryAdapter categoryAdapter;
    public TextView emptyView;
    public WallpaperRepository repository;
    public SectionClickListener categoryClickListener;
    public FavoriteStore database;
    public SearchView searchView;
    /**
     * Attached to the search view only in onCreateOptionsMenu, so searchView is assigned whenever
     * these callbacks run.
     */
    public SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            // The filter runs only while the search view is expanded and the categories have
            // arrived.
            if (categoryAdapter != null && !searchView.isIconified()) {
                categoryAdapter.getFilter().filter(s);
                categoryAdapter.notifyDataSetChanged();
            }
            // Returning false leaves the search view's default handling of text changes in place.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Returning true marks the submit as handled, so the search view takes no default
            // action; filtering already happened while typing.
            return true;
        }
    };

    public CategoriesFragment(Context context) {
        this.context = context;
    }

    /**
     * Used when the system re-creates the fragment; onAttach then supplies the context.
     */
    public CategoriesFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces any context given to the constructor with the one the fragment is attached to.
        this.context = context;
    }

    /**
     * Index of the category with the given id, or 0 when none matches.
     */
    private int findCategoryIndex(String searchTerm) {
        // Linear scan by id where the first match wins; with ids "3", "7", "9" the term "7" gives
        // 1, while "42" falls back to 0 and so opens the first category.
        int index = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (searchTerm.equals(categories.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Update empty view.
     */
    private void updateEmptyView() {
        // Called after each adapter setup; an empty list swaps the grid for the empty message.
        if (categories.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
        } else {
            categoryList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Setup adapter.
     */
    public void setupAdapter() {
        // A new adapter is built over the current categories list each time, and the RecyclerView
        // holds the animation wrapper rather than the adapter itself.
        categoryAdapter = new CategoryAdapter(categories, context);
        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(categoryAdapter);
        // Items scale in only on first appearance, not when scrolled back into view, over 500 ms
        // with a slight overshoot.
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        categoryList.setAdapter(animationAdapter);
        updateEmptyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        // The search item collapses to a toolbar icon until tapped and is shown only when there is
        // room.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        categoryClickListener = new SectionClickListener() {
            @Override
            public void onSectionItemClick(int position, String section) {
                // The tapped category's id is mapped back to an index in the full list, because
                // the position refers to the filtered adapter rather than to categories.
                int searched_index = findCategoryIndex(categoryAdapter.getTitle(position));
                Intent intent = new Intent(getActivity(), WallpaperByCatActivity.class);
                // Id and name are read from the full list at the matched index, so both extras
                // describe the same category.
                intent.putExtra("cid", categories.get(searched_index).getId());
                intent.putExtra("cname", categories.get(searched_index).getName());
                startActivity(intent);
            }
        };

        // These fields are set before the load starts, because the loader callbacks write into
        // categories and the progress bar.
        database = new FavoriteStore(getActivity());
        repository = new WallpaperRepository(getActivity(), categoryClickListener);
        categories = new ArrayList<>();
        progressBar = view.findViewById(R.id.pb_cat);
        emptyView = view.findViewById(R.id.tv_empty_cat);
        categoryList = view.findViewById(R.id.rv_cat);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        categoryList.setLayoutManager(layoutManager);

        // Online, results arrive later through the listener; offline, the cached list is shown at
        // once.
        if (repository.isNetworkAvailable()) {
            categoryLoader = new CategoryLoadTask(getActivity(), new CategoryListener() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCategoriesLoaded(String result, ArrayList<Category> data) {
                    // Skips the update if the fragment is detached when the background load
                    // finishes; the result flag is not checked, so partial data is still shown.
                    if (getActivity() != null) {
                        categories.addAll(data);
                        progressBar.setVisibility(View.INVISIBLE);
                        setupAdapter();
                    }
                }
            });
            categoryLoader.execute(AppConstants.CATEGORY_URL);
        } else {
            // Replaces the list object; when the store returns null no adapter is set, and the
            // progress bar is hidden either way.
            categories = database.getCategories();
            if (categories != null) {
                setupAdapter();
            }
            progressBar.setVisibility(View.GONE);
        }

        categoryList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // categoryClickListener does not read the section, so an empty one is passed.
                repository.performClick(position, "");
            }
        }));
        // Required for onCreateOptionsMenu to be called and the search item to appear.
        setHasOptionsMenu(true);
        return view;
    }
}
