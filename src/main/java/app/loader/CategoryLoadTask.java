/*
 * Downloads the category list in the background, parses each JSON entry into a Category, and
 * caches every parsed entry in the local store. On the main thread, the cached categories are
 * cleared and the listener is told the load has started, both before the fetch. After the
 * background step, the listener receives the outcome as the text "true" or "false" together with
 * the collected list. An instance runs once, since an AsyncTask can be executed only once.
 */
package app.loader;

import android.content.Context;
import android.os.AsyncTask;

import app.listener.CategoryListener;
import app.model.Category;
import app.wallpaper.support.FavoriteStore;
import app.wallpaper.support.WallpaperRepository;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryLoadTask extends AsyncTask<String, String, Boolean> {
    public CategoryListener listener;
    public ArrayList<Category> categories;
    public FavoriteStore database;

    public CategoryLoadTask(Context context, CategoryListener listener) {
        this.listener = listener;
        this.categories = new ArrayList<>();
        this.database = new FavoriteStore(context);
    }

    @Override
    public Boolean doInBackground(String... strings) {
        // strings[0] is the request URL; any further arguments are ignored.
        String json = WallpaperRepository.fetchJson(strings[0]);
        try {
            JSONObject response = new JSONObject(json);
            JSONArray jsonArray = response.getJSONArray("HD_WALLPAPER");
            int count = 0;
            while (count < jsonArray.length()) {
                JSONObject object_data = jsonArray.getJSONObject(count);
                String categoryId = object_data.getString("cid");
                String categoryName = object_data.getString("category_name");
                // Spaces are percent-encoded so the value works as a URL, e.g. "new art.jpg"
                // becomes "new%20art.jpg".
                String categoryImage = object_data.getString("category_image").replace(" ", "%20");
                String categoryThumbnail = object_data.getString("category_image").replace(" ", "%20");
                String totalWallpapers = object_data.getString("category_total_wall");
                Category _category = new Category(categoryId, categoryName, categoryImage, categoryThumbnail, totalWallpapers);
                categories.add(_category);
                // Each category goes both to the returned list and to the store, so it can be read
                // back later without a network.
                database.addCategory(_category);
                count++;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // The listener gets the list whatever the outcome; String.valueOf turns the flag into
        // "true" or "false".
        listener.onCategoriesLoaded(String.valueOf(aBoolean), categories);
        super.onPostExecute(aBoolean);
    }

    @Override
    public void onPreExecute() {
        // Clearing runs before doInBackground starts, so the store ends up holding only categories
        // from this run.
        database.clearCategories();
        listener.onStart();
        super.onPreExecute();
    }
}
