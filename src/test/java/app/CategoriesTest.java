/*
 * Drives the categories screen of MainActivity through Robolectric: each test builds an activity,
 * taps the categories button and reads the shown CategoriesFragment's grid, adapter and empty
 * view. Rows appear only after loading, so tests poll with waitUntil for a row count or a non-null
 * adapter before asserting. The tests cover a load that is also written to FavoriteStore, the
 * screen coming back after recreation, an offline fallback to that store, in-place filtering by
 * typed text, and opening the category a filtered row stands for.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import app.model.Category;
import app.ui.CategoriesFragment;
import app.ui.MainActivity;
import app.wallpaper.support.FavoriteStore;
import app.wallpapers.ui.CategoryAdapter;

import com.balconate.poseapp.WallpaperByCatActivity;
import com.lord.ganesha.wallpapers.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class CategoriesTest extends AppTestBase {

    /**
     * Taps the categories button and casts the fragment then shown; the cast throws
     * ClassCastException if another fragment is still in place.
     */
    private static CategoriesFragment openCategories(MainActivity activity) {
        activity.findViewById(R.id.button_categories).performClick();
        return (CategoriesFragment) shownFragment(activity);
    }

    /**
     * setup() runs the activity through create, start and resume, so its views and first fragment
     * exist when this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void categoriesLoadIntoTheGridWithTheirCountsAndAreStored() {
        MainActivity activity = start();
        CategoriesFragment categories = openCategories(activity);
        // Three rows means the load has been bound; the assertions below read row views that exist
        // only then.
        waitUntil(() -> categories.categoryList.getChildCount() == 3);

        // Row 2 is the third category; the test expects its count text in the form "Items (2)".
        TextView count = categories.categoryList.getChildAt(2).findViewById(R.id.tv_cat_number);
        assertEquals("Items (2)", count.getText().toString());
        assertEquals(View.GONE, categories.emptyView.getVisibility());
        // A new store on the same activity sees three categories, so a successful load also writes
        // them to FavoriteStore, the same store the offline test seeds directly.
        assertEquals(3, new FavoriteStore(activity).getCategories().size());
    }

    @Test
    public void categoriesComeBackWhenTheScreenIsRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openCategories(controller.get());
        // recreate() replaces the activity with a new instance, so the fragment is looked up again
        // from controller.get(); the old reference points at the destroyed one.
        controller.recreate();
        CategoriesFragment restored = (CategoriesFragment) shownFragment(controller.get());
        // The cast above shows the categories screen survived recreation; three rows shows it
        // fills again.
        waitUntil(() -> restored.categoryList.getChildCount() == 3);
    }

    @Test
    public void aThumbnailArrivingForARowNoLongerInTheGridIsDropped() {
        CategoriesFragment categories = openCategories(start());
        // Waiting for the adapter ensures categories holds the loaded list before its first
        // thumbnail URL is read.
        waitUntil(() -> categories.categoryAdapter != null);
        // A one-element array lets the anonymous Callback set a flag that the lambda below reads;
        // a plain local would have to be effectively final.
        boolean[] fetched = {false};
        // fetch() puts the thumbnail into Picasso's cache without any target view.
        Picasso.get().load(categories.categories.get(0).getThumbUrl()).fetch(new Callback() {
            @Override
            public void onSuccess() {
                fetched[0] = true;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        waitUntil(() -> fetched[0]);

        // a row let go by the grid has no adapter position; its thumbnail, now cached, arrives at once
        CategoryAdapter adapter = categories.categoryAdapter;
        // The holder is made for the grid but never added to it, then bound as row 0; there is no
        // assertion, so the test passes as long as binding and the thumbnail's arrival throw
        // nothing.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(categories.categoryList, 0), 0);
    }

    @Test
    public void offlineCategoriesComeFromTheStoreOrShowTheEmptyText() {
        // goOffline is called before the activity is built, so it is in effect from the first
        // load.
        goOffline();
        CategoriesFragment empty = openCategories(start());
        // With nothing yet in the store, the offline screen shows the empty text.
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());

        // Seeding the store and opening a new activity shows the offline path reads FavoriteStore
        // rather than keeping the previous screen's state.
        new FavoriteStore(context()).addCategory(new Category("5", "Stored", "u", "u", "1"));
        CategoriesFragment stored = openCategories(start());
        assertEquals("Stored", stored.categoryAdapter.items.get(0).getName());
        assertEquals(View.VISIBLE, stored.categoryList.getVisibility());
    }

    @Test
    public void typingFiltersTheGridByNameAndClearingRestoresIt() {
        MainActivity activity = start();
        CategoriesFragment categories = openCategories(activity);
        waitUntil(() -> categories.categoryAdapter != null);

        // With false, unlike true in HomeTest, no new activity follows: the filter acts on this
        // adapter, and "GANESHA" is expected to leave two of the three categories.
        search(activity, "GANESHA", false);
        waitUntil(() -> categories.categoryAdapter.getItemCount() == 2);
        // An empty query brings back all three, so filtering keeps the full list to return to.
        search(activity, "", false);
        waitUntil(() -> categories.categoryAdapter.getItemCount() == 3);
    }

    @Test
    public void typingBeforeTheCategoriesArriveLetsThemArrive() {
        ArrayList<Runnable> heldLoads = new ArrayList<>();
        // overrideExecutor makes each AsyncTask's work only be appended to heldLoads, so the
        // category load stays pending while the query is typed.
        ShadowPausedAsyncTask.overrideExecutor(heldLoads::add);
        MainActivity activity = start();
        CategoriesFragment categories = openCategories(activity);
        // The query arrives while categoryAdapter is still null, the case this test guards.
        search(activity, "bal", false);

        // Running the held work lets the load finish; the adapter must still be created despite
        // the earlier query.
        heldLoads.forEach(Runnable::run);
        waitUntil(() -> categories.categoryAdapter != null);
    }

    @Test
    public void tappingAFilteredCategoryOpensThatCategory() {
        MainActivity activity = start();
        CategoriesFragment categories = openCategories(activity);
        waitUntil(() -> categories.categoryAdapter != null);
        search(activity, "chaturthi", false);
        // "chaturthi" leaves one row, so position 0 of the grid is that category and not the first
        // of the full list.
        waitUntil(() -> categories.categoryList.getChildCount() == 1);

        tap(categories.categoryList.getChildAt(0));
        WallpaperByCatActivity category = launchNext(activity, WallpaperByCatActivity.class);
        // The title and three wallpapers all of category id "2" show the tap opened the filtered
        // row's category.
        assertEquals("Ganesh Chaturthi", category.getTitle());
        waitUntil(() -> category.wallpapers.size() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("2", category.wallpapers.get(i).getCategoryId());
        }
    }
}
