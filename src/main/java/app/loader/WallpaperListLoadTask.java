/*
 * Downloads one JSON list of wallpapers off the main thread and hands it to a
 * WallpaperListListener. onPreExecute calls the listener's onStart first. doInBackground then
 * fills the wallpapers field from the response's HD_WALLPAPER array. onPostExecute passes the
 * success flag, as the text "true" or "false", together with that same list.
 */
package app.loader;

import android.os.AsyncTask;

import app.listener.WallpaperListListener;
import app.model.Wallpaper;
import app.wallpaper.support.WallpaperRepository;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a single wallpaper list (a category's, or a search's) from the URL in strings[0], whose
 * response holds an HD_WALLPAPER array with the same fields as the home sections.
 */
public class WallpaperListLoadTask extends AsyncTask<String, String, Boolean> {
    public WallpaperListListener listener;
    public ArrayList<Wallpaper> wallpapers;

    public WallpaperListLoadTask(WallpaperListListener listener) {
        this.listener = listener;
        this.wallpapers = new ArrayList<>();
    }

    @Override
    public Boolean doInBackground(String... strings) {
        // fetchJson gives "" when the GET fails. Parsing "" throws below, so a network failure
        // ends as false, the same as a malformed response.
        String json = WallpaperRepository.fetchJson(strings[0]);
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object_data = jsonArray.getJSONObject(i);
                // Spaces in the image and thumbnail URLs become %20, so "a b.jpg" is loaded as
                // "a%20b.jpg". The extra field is always "". If a later item lacks a field, the
                // items already added stay in the list.
                wallpapers.add(new Wallpaper(object_data.getString("id"), object_data.getString("cid"),
                        object_data.getString("category_name"), object_data.getString("wallpaper_image").replace(" ", "%20"),
                        object_data.getString("wallpaper_image_thumb").replace(" ", "%20"), object_data.getString("total_views"),
                        object_data.getString("total_rate"), object_data.getString("rate_avg"), "", object_data.getString("wall_tags")));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // Runs on the main thread after doInBackground. The list reaches the listener even when
        // the flag is false.
        listener.onWallpapersLoaded(String.valueOf(aBoolean), wallpapers);
        super.onPostExecute(aBoolean);
    }

    @Override
    public void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
