/*
 * Immutable record of one wallpaper, every field a string exactly as parsed, with the image URLs
 * already space-escaped by the load task. The load task and FavoriteStore pass response fields and
 * table columns in this constructor's argument order. Swapping two arguments would silently swap
 * their values.
 */
package app.model;

/**
 * A wallpaper as the load tasks build it from the server's fields.
 */
public class Wallpaper {
    private final String id;
    private final String categoryId;
    private final String categoryName;
    private final String imageUrl;
    private final String thumbUrl;
    /**
     * Counts and rates stay strings; FavoriteStore converts views to an integer only while
     * sorting.
     */
    private final String totalViews;
    private final String totalRate;
    private final String averageRate;
    /**
     * The field between rate_avg and wall_tags; no response supplies it.
     */
    private final String extra;
    private final String tags;

    /**
     * Takes ten strings with no checks; a null is kept as given.
     */
    public Wallpaper(String id, String categoryId, String categoryName, String imageUrl, String thumbUrl,
                     String totalViews, String totalRate, String averageRate, String extra, String tags) {
        this.id = id;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.totalViews = totalViews;
        this.totalRate = totalRate;
        this.averageRate = averageRate;
        this.extra = extra;
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public String getAverageRate() {
        return averageRate;
    }

    public String getTags() {
        return tags;
    }
}
