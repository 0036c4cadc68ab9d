/*
 * Immutable holder for one category's id, name, image URL, thumbnail URL and wallpaper count, all
 * kept as the strings they arrive as. FavoriteStore stores and reads back these five fields in
 * this same constructor order.
 */
package app.model;

/**
 * A wallpaper category as the category list gives it.
 */
public class Category {
    private final String id;
    private final String name;
    private final String imageUrl;
    private final String thumbUrl;
    private final String wallpaperCount;

    public Category(String id, String name, String imageUrl, String thumbUrl, String wallpaperCount) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.wallpaperCount = wallpaperCount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getWallpaperCount() {
        return wallpaperCount;
    }
}
