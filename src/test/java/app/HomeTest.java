/*
 * Exercises MainActivity's HomeFragment, with its latest and most-viewed strips, and the screens
 * reached from it: details, view-all lists and search results. startLoaded waits until the latest
 * strip has an adapter before any test reads the strips. Online tests compare ids against the
 * served data; the offline test seeds FavoriteStore under "latest" and checks that both strips are
 * built from those rows. Lists are compared as id strings through ids, which keeps their order.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.model.Wallpaper;
import app.ui.HomeFragment;
import app.ui.MainActivity;
import app.wallpaper.support.AppConstants;
import app.wallpaper.support.FavoriteStore;
import app.wallpapers.ui.WallpaperAdapter;

import com.balconate.poseapp.SearchWallActivity;
import com.balconate.poseapp.WallPaperDetailsActivity;
import com.balconate.poseapp.WallpaperActivity;
import com.lord.ganesha.wallpapers.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

    private static MainActivity startLoaded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) shownFragment(activity);
        // A non-null adapter on the latest strip is taken as the sign the home load has been
        // applied.
        waitUntil(() -> home.latestList.getAdapter() != null);
        return activity;
    }

    /**
     * Maps wallpapers to ids in the same order, so toString gives a form such as "[2, 3, 1]" that
     * checks order as well as content.
     */
    private static ArrayList<String> ids(ArrayList<Wallpaper> wallpapers) {
        ArrayList<String> ids = new ArrayList<>();
        for (Wallpaper wallpaper : wallpapers) {
            ids.add(wallpaper.getId());
        }
        return ids;
    }

    @Test
    public void homeLoadFillsBothStripsAndStoresTheLatestRows() {
        MainActivity activity = startLoaded();
        HomeFragment home = (HomeFragment) shownFragment(activity);

        // Latest and most viewed start with different ids, "8" and "7", so the two strips are
        // ordered differently.
        assertEquals(8, home.latestList.getAdapter().getItemCount());
        assertEquals("8", home.latestWallpapers.get(0).getId());
        assertEquals("7", home.mostViewedWallpapers.get(0).getId());
        assertEquals(View.GONE, home.latestEmptyView.getVisibility());
        assertEquals(View.VISIBLE, home.mostViewedList.getVisibility());
        // All eight latest rows are also written to the store under "latest", the rows the offline
        // path reads.
        assertEquals(8, new FavoriteStore(activity).getWallpapers("latest", "").size());
    }

    @Test
    public void offlineHomeShowsTheStoredLatestRowsOrTheEmptyTexts() {
        goOffline();
        // Built after goOffline with an empty store, neither strip has rows, so both empty texts
        // show.
        HomeFragment empty = (HomeFragment) shownFragment(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(View.VISIBLE, empty.latestEmptyView.getVisibility());
        assertEquals(View.VISIBLE, empty.mostViewEmptyView.getVisibility());

        FavoriteStore store = new FavoriteStore(context());
        // Each pair is an id and its views: ids 1, 2, 3 with views 9, 120 and 45, stored in that
        // order.
        for (String[] row : new String[][]{{"1", "9"}, {"2", "120"}, {"3", "45"}}) {
            store.addWallpaper(new Wallpaper(row[0], "1", "Idols", "u", "u", row[1], "0", "0", "", "t"), "latest");
        }
        HomeFragment home = (HomeFragment) shownFragment(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Latest keeps the stored order.
        assertEquals("[1, 2, 3]", ids(home.latestWallpapers).toString());
        // The expected [2, 3, 1] is the same rows by views, highest first: 120, 45, 9.
        assertEquals("[2, 3, 1]", ids(home.mostViewedWallpapers).toString());
        // Offline, the most-viewed strip is filled from the stored latest rows, so its empty text
        // is hidden.
        assertEquals(View.GONE, home.mostViewEmptyView.getVisibility());
    }

    @Test
    public void tappingAStripItemOpensItInTheDetails() {
        MainActivity activity = startLoaded();
        HomeFragment home = (HomeFragment) shownFragment(activity);

        // Row 1 of the most-viewed strip must be laid out for findViewByPosition to return it.
        home.mostViewedList.getLayoutManager().findViewByPosition(1).performClick();
        WallPaperDetailsActivity details = launchNext(activity, WallPaperDetailsActivity.class);
        // The details screen receives the whole strip, in order, through the static
        // AppConstants.detailWallpapers, and opens on the tapped item.
        assertEquals(ids(home.mostViewedWallpapers), ids(AppConstants.detailWallpapers));
        assertEquals(home.mostViewedWallpapers.get(1).getId(), details.wallpaper.getId());
        // Its title is the wallpaper's category name.
        assertEquals(details.wallpaper.getCategoryName(), details.getTitle());

        home.latestList.getLayoutManager().findViewByPosition(0).performClick();
        // Row 0 of the latest strip opens id "8", the first latest wallpaper.
        assertEquals("8", launchNext(activity, WallPaperDetailsActivity.class).wallpaper.getId());
    }

    @Test
    public void viewAllButtonsListAllLatestOrAllMostViewed() {
        MainActivity activity = startLoaded();
        String[] firstIds = {"8", "7"};
        int[] buttons = {R.id.button_latest_all, R.id.button_mostview_all};
        // Runs the same check for both view-all buttons; firstIds[i] is the first id expected on
        // each list.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            WallpaperActivity all = launchNext(activity, WallpaperActivity.class);
            // Each list is expected to hold all eight wallpapers once loaded.
            waitUntil(() -> all.wallpapers.size() == 8);
            assertEquals(firstIds[i], all.wallpapers.get(0).getId());
        }
    }

    @Test
    public void anArrivedListHidesItsOwnLoadingRowAndNoOtherListsRow() {
        MainActivity activity = startLoaded();
        activity.findViewById(R.id.button_latest_all).performClick();
        WallpaperActivity all = launchNext(activity, WallpaperActivity.class);
        waitUntil(() -> all.wallpapers.size() == 8);

        // another list, still loading, shows its loading row
        WallpaperAdapter loading = new WallpaperAdapter(all, new ArrayList<>(all.wallpapers), null);
        // typeLoading selects the loading-row view type; the cast to ProgressViewHolder reaches
        // its progress bar.
        WallpaperAdapter.ProgressViewHolder loadingRow = (WallpaperAdapter.ProgressViewHolder) loading.onCreateViewHolder(all.wallpaperList, loading.typeLoading);
        // Position 8 is just past the eight wallpapers, where the test binds the loading row.
        loading.onBindViewHolder(loadingRow, 8);
        // Hiding progress on the arrived list must not reach the second adapter's row, so the
        // hidden state is per adapter.
        all.wallpaperAdapter.hideProgress();
        assertEquals(View.VISIBLE, loadingRow.progressBar.getVisibility());

        // the arrived list's loading row, however late it is made, is hidden
        WallpaperAdapter.ProgressViewHolder ownRow = (WallpaperAdapter.ProgressViewHolder) all.wallpaperAdapter.onCreateViewHolder(all.wallpaperList, all.wallpaperAdapter.typeLoading);
        // This row is created and bound only after hideProgress, so the adapter has to remember
        // the hidden state and apply it at bind time.
        all.wallpaperAdapter.onBindViewHolder(ownRow, 8);
        assertEquals(View.GONE, ownRow.progressBar.getVisibility());
    }

    @Test
    public void submittedSearchListsTheMatchesOrTheEmptyText() {
        MainActivity activity = startLoaded();
        // true submits the query, which opens SearchWallActivity instead of filtering in place.
        search(activity, "IDOL", true);
        SearchWallActivity found = launchNext(activity, SearchWallActivity.class);
        // Three matches for "IDOL"; the last, at index 2, is id "1".
        waitUntil(() -> found.wallpapers.size() == 3);
        assertEquals("1", found.wallpapers.get(2).getId());
        assertEquals(View.GONE, found.emptyView.getVisibility());

        search(activity, "nothing like it", true);
        SearchWallActivity none = launchNext(activity, SearchWallActivity.class);
        // A query matching nothing ends with the empty text shown.
        waitUntil(() -> none.emptyView.getVisibility() == View.VISIBLE);
    }
}
