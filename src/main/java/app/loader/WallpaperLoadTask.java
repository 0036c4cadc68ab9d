/*
 * Downloads the home screen data in one request and splits it into three wallpaper lists: latest,
 * most viewed and most rated. The JSON object under "HD_WALLPAPER" holds one array per list, read
 * in that order, and every entry becomes a Wallpaper built from the same set of fields. Only the
 * latest list is written to the local store, under the "latest" section, which is cleared on the
 * main thread before the fetch. The listener then receives the outcome text and all three lists.
 */
package app.loader;

import android.content.Context;
import android.os.AsyncTask;

import app.listener.HomeWallpapersListener;
import app.model.Wallpaper;
import app.wallpaper.support.FavoriteStore;
import app.wallpaper.support.WallpaperRepository;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperLoadTask extends AsyncTask<String, String, Boolean> {
    public FavoriteStore database;
    public HomeWallpapersListener listener;
    public ArrayList<Wallpaper> latestWallpapers;
    public ArrayList<Wallpaper> mostViewedWallpapers;
    public ArrayList<Wallpaper> mostRatedWallpapers;

    public WallpaperLoadTask(Context context, HomeWallpapersListener listener) {
        this.database = new FavoriteStore(context);
        this.listener = listener;
        this.latestWallpapers = new ArrayList<>();
        this.mostRatedWallpapers = new ArrayList<>();
        this.mostViewedWallpapers = new ArrayList<>();
    }

    @Override
    public Boolean doInBackground(String... strings) {
        // strings[0] is the request URL; any further arguments are ignored.
        String json = WallpaperRepository.fetchJson(strings[0]);
        try {
            JSONObject dataObject = new JSONObject(json);
            // Here "HD_WALLPAPER" must be an object holding the three arrays; getJSONObject throws
            // if the shape differs, which ends the load with false.
            JSONObject mWallpapers = dataObject.getJSONObject("HD_WALLPAPER");
            JSONArray dataLatestArray = mWallpapers.getJSONArray("latest_wallpaper");

            int count = 0;
            while (count < dataLatestArray.length()) {
                JSONObject object_data = dataLatestArray.getJSONObject(count);
                String itemId = object_data.getString("id");
                String itemCategoryId = object_data.getString("cid");
                String itemCategoryName = object_data.getString("category_name");
                // Spaces in image and thumbnail addresses become "%20" so they load as URLs.
                String itemImageURL = object_data.getString("wallpaper_image").replace(" ", "%20");
                String itemImageThumbURL = object_data.getString("wallpaper_image_thumb").replace(" ", "%20");
                // getString also returns numeric JSON values as text, so counts and ratings stay
                // strings, e.g. 125 becomes "125".
                String itemTotalView = object_data.getString("total_views");
                String itemTotalRate = object_data.getString("total_rate");
                String itemAvgRate = object_data.getString("rate_avg");
                String itemTags = object_data.getString("wall_tags");

                Wallpaper wallpaper = new Wallpaper(itemId, itemCategoryId, itemCategoryName, itemImageURL, itemImageThumbURL,
                        itemTotalView, itemTotalRate, itemAvgRate, "", itemTags);
                latestWallpapers.add(wallpaper);
                // Only entries of this first array are cached, so the store's "latest" section is
                // the one offline screens can read back.
                database.addWallpaper(wallpaper, "latest");
                count++;
            }

            // The arrays are parsed one after another, so a failure here leaves the latest list
            // filled while the later lists stay empty or partial.
            JSONArray dataMostViewedArray = mWallpapers.getJSONArray("most_viewed_wallpaper");
            int i = 0;
            while (i < dataMostViewedArray.length()) {
                JSONObject object_data = dataMostViewedArray.getJSONObject(i);
                String itemId = object_data.getString("id");
                String itemCategoryId = object_data.getString("cid");
                String itemCategoryName = object_data.getString("category_name");
                String itemImageURL = object_data.getString("wallpaper_image").replace(" ", "%20");
                String itemImageThumbURL = object_data.getString("wallpaper_image_thumb").replace(" ", "%20");
                String itemTotalView = object_data.getString("total_views");
                String itemTotalRate = object_data.getString("total_rate");
                String itemAvgRate = object_data.getString("rate_avg");
                String itemTags = object_data.getString("wall_tags");

                Wallpaper wallpaper = new Wallpaper(itemId, itemCategoryId, itemCategoryName, itemImageURL, itemImageThumbURL,
                        itemTotalView, itemTotalRate, itemAvgRate, "", itemTags);

                // Most viewed entries, like the most rated ones below, are kept in memory only and
                // are not written to the store.
                mostViewedWallpapers.add(wallpaper);
                i++;
            }

            JSONArray dataMostRatedArray = mWallpapers.getJSONArray("most_rated_wallpaper");
            int j = 0;
            while (j < dataMostRatedArray.length()) {
                JSONObject object_data = dataMostRatedArray.getJSONObject(j);
                String itemId = object_data.getString("id");
                String itemCategoryId = object_data.getString("cid");
                String itemCategoryName = object_data.getString("category_name");
                String itemImageURL = object_data.getString("wallpaper_image").replace(" ", "%20");
                String itemImageThumbURL = object_data.getString("wallpaper_image_thumb").replace(" ", "%20");
                String itemTotalView = object_data.getString("total_views");
                String itemTotalRate = object_data.getString("total_rate");
                String itemAvgRate = object_data.getString("rate_avg");
                String itemTags = object_data.getString("wall_tags");

                Wallpaper wallpaper = new Wallpaper(itemId, itemCategoryId, itemCategoryName, itemImageURL, itemImageThumbURL,
                        itemTotalView, itemTotalRate, itemAvgRate, "", itemTags);

                mostRatedWallpapers.add(wallpaper);
                j++;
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
        // All three lists are passed whether the result is "true" or "false".
        listener.onWallpapersLoaded(String.valueOf(aBoolean), latestWallpapers, mostViewedWallpapers, mostRatedWallpapers);
        super.onPostExecute(aBoolean);
    }

    @Override
    public void onPreExecute() {
        // The "latest" section is emptied before the background work, so the cache reflects only
        // this response.
        database.clearWallpapers("latest");
        listener.onStart();
        super.onPreExecute();
    }
}
