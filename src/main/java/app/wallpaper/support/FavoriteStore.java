/*
 * Keeps categories and wallpapers in a local SQLite file through SQLiteOpenHelper, which opens the
 * database on first use and runs onCreate then to make both tables. The wallpapers of every
 * section share one table and are told apart by the section column, so clearing, reading and the
 * favourite methods all filter on it. Each write inserts one row without looking for an existing
 * one. Reads rebuild the model objects by column position.
 */
package app.wallpaper.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Category;
import app.model.Wallpaper;

import java.util.ArrayList;

/**
 * Local SQLite store: the categories, and the wallpapers of each section key ("latest" for the
 * home load, "fav" for the favourites).
 */
public class FavoriteStore extends SQLiteOpenHelper {
    private static final String FAVORITES = "fav";

    public FavoriteStore(Context context) {
        super(context, "wallpapers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the indexes that getCategories and getWallpapers read by. A
        // column added anywhere but the end would shift those indexes.
        db.execSQL("CREATE TABLE category (cid TEXT, name TEXT, image TEXT, thumb TEXT, total TEXT)");
        db.execSQL("CREATE TABLE wallpaper (section TEXT, id TEXT, cid TEXT, category_name TEXT, image TEXT,"
                + " thumb TEXT, views TEXT, total_rate TEXT, rate_avg TEXT, tags TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addCategory(Category category) {
        ContentValues values = new ContentValues();
        values.put("cid", category.getId());
        values.put("name", category.getName());
        values.put("image", category.getImageUrl());
        values.put("thumb", category.getThumbUrl());
        values.put("total", category.getWallpaperCount());
        // Nothing removes duplicates: adding the same category twice gives two rows.
        getWritableDatabase().insert("category", null, values);
    }

    public void clearCategories() {
        getWritableDatabase().delete("category", null, null);
    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        // Columns come back in table order (cid, name, image, thumb, total), matching the Category
        // constructor. Sorting by rowid returns rows in insertion order.
        try (Cursor c = getReadableDatabase().query("category", null, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                categories.add(new Category(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return categories;
    }

    public void addWallpaper(Wallpaper wallpaper, String section) {
        ContentValues values = new ContentValues();
        values.put("section", section);
        values.put("id", wallpaper.getId());
        values.put("cid", wallpaper.getCategoryId());
        values.put("category_name", wallpaper.getCategoryName());
        values.put("image", wallpaper.getImageUrl());
        values.put("thumb", wallpaper.getThumbUrl());
        values.put("views", wallpaper.getTotalViews());
        values.put("total_rate", wallpaper.getTotalRate());
        values.put("rate_avg", wallpaper.getAverageRate());
        values.put("tags", wallpaper.getTags());
        getWritableDatabase().insert("wallpaper", null, values);
    }

    public void clearWallpapers(String section) {
        // Only rows of the given section are deleted, so clearing "latest" leaves the "fav" rows
        // in place.
        getWritableDatabase().delete("wallpaper", "section = ?", new String[]{section});
    }

    /**
     * The wallpapers of a section: order "views" gives the most viewed first, "" the order they
     * were added in.
     */
    public ArrayList<Wallpaper> getWallpapers(String section, String order) {
        // views is stored as TEXT, and a text sort would put "9" above "10"; the cast puts 10
        // first. Any other order value, null included, falls back to insertion order.
        String orderBy = "views".equals(order) ? "CAST(views AS INTEGER) DESC" : "rowid";
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("wallpaper", null, "section = ?", new String[]{section}, null, null, orderBy)) {
            while (c.moveToNext()) {
                // Index 0 is the section and is skipped. The extra field is not stored, so it
                // comes back as "".
                wallpapers.add(new Wallpaper(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                        c.getString(6), c.getString(7), c.getString(8), "", c.getString(9)));
            }
        }
        return wallpapers;
    }

    public void addFavorite(Wallpaper wallpaper) {
        // Adding an id that is already a favourite inserts a second row. isFavorite still answers
        // true, and removeFavorite deletes both rows.
        addWallpaper(wallpaper, FAVORITES);
    }

    public void removeFavorite(String id) {
        getWritableDatabase().delete("wallpaper", "section = ? AND id = ?", new String[]{FAVORITES, id});
    }

    public boolean isFavorite(String id) {
        try (Cursor c = getReadableDatabase().query("wallpaper", new String[]{"id"}, "section = ? AND id = ?",
                new String[]{FAVORITES, id}, null, null, null)) {
            // True for one or more matching rows in the "fav" section.
            return c.getCount() > 0;
        }
    }
}
