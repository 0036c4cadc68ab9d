/*
 * Runs the two load tasks directly, outside any screen, on input that partly succeeds or fails,
 * and records what their listeners report in results. Each test waits until exactly one report has
 * arrived, then checks the status string and what FavoriteStore holds afterwards.
 */
package app;

import static org.junit.Assert.assertEquals;

import app.listener.CategoryListener;
import app.listener.HomeWallpapersListener;
import app.loader.CategoryLoadTask;
import app.loader.WallpaperLoadTask;
import app.model.Category;
import app.model.Wallpaper;
import app.wallpaper.support.AppConstants;
import app.wallpaper.support.FavoriteStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

public class LoadTaskTest extends AppTestBase {
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private final ArrayList<String> results = new ArrayList<>();

    @Test
    public void aHomeResponseMissingASectionReportsFalseWithTheLatestRowsStored() throws Exception {
        // A local file whose JSON has only the latest section, with no most-viewed or most-rated
        // arrays.
        File partial = File.createTempFile("home", ".json");
        Files.write(partial.toPath(), ("{\"HD_WALLPAPER\":{\"latest_wallpaper\":[{\"id\":\"1\",\"cid\":\"1\",\"category_name\":\"Idols\","
                + "\"wallpaper_image\":\"a b.png\",\"wallpaper_image_thumb\":\"a.png\",\"total_views\":\"3\",\"total_rate\":\"1\","
                + "\"rate_avg\":\"5\",\"wall_tags\":\"idol\"}]}}").getBytes(StandardCharsets.UTF_8));
        ArrayList<Wallpaper> latest = new ArrayList<>();
        // The file URI is passed where a URL is expected, so the task reads the partial JSON
        // without a server.
        new WallpaperLoadTask(context(), new HomeWallpapersListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onWallpapersLoaded(String result, ArrayList<Wallpaper> l, ArrayList<Wallpaper> v, ArrayList<Wallpaper> r) {
                results.add(result);
                latest.addAll(l);
                // The missing most-viewed section arrives as an empty list, not null.
                assertEquals(0, v.size());
            }
        }).execute(partial.toURI().toString());
        waitUntil(() -> results.size() == 1);

        // The status is "false" although the latest rows were parsed.
        assertEquals("false", results.get(0));
        // The space in "a b.png" comes back percent-encoded as %20.
        assertEquals("a%20b.png", latest.get(0).getImageUrl());
        // The latest row is still written to the store despite the false status.
        assertEquals(1, new FavoriteStore(context()).getWallpapers("latest", "").size());
    }

    @Test
    public void aFailedCategoryLoadReportsFalseAndLeavesNothingStored() {
        FavoriteStore store = new FavoriteStore(context());
        // A category stored beforehand shows whether a failed load touches the store.
        store.addCategory(new Category("9", "Old", "u", "u", "1"));
        new CategoryLoadTask(context(), new CategoryListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCategoriesLoaded(String result, ArrayList<Category> categories) {
                // Appending the list size folds status and count into one string, so "false0"
                // means false with no categories.
                results.add(result + categories.size());
            }
        }).execute(AppConstants.BASE_URL + "missing");
        waitUntil(() -> results.size() == 1);

        assertEquals("false0", results.get(0));
        // The earlier "Old" category is gone too: after the failed load the store is empty, not as
        // it was.
        assertEquals(0, store.getCategories().size());
    }
}
