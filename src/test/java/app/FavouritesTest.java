/*
 * Checks the favourites screen and the like buttons of wallpaper rows against FavoriteStore:
 * favourites are seeded into or read back from the store, the screen is opened by tapping the
 * favourites button on a fresh MainActivity, and each like tap is checked both in the store and by
 * the latest toast text.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Wallpaper;
import app.ui.MainActivity;
import app.ui.WallpaperFragment;
import app.wallpaper.support.FavoriteStore;

import com.balconate.poseapp.WallpaperActivity;
import com.lord.ganesha.wallpapers.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTestBase {

    /**
     * Builds a new activity on every call, so the screen reflects the store as it is at that
     * moment.
     */
    private static WallpaperFragment openFavourites() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button_favorites).performClick();
        return (WallpaperFragment) shownFragment(activity);
    }

    /**
     * findViewByPosition gives null for a row not laid out, so this throws NullPointerException if
     * the row is not yet bound.
     */
    private static View likeButton(RecyclerView list, int row) {
        return list.getLayoutManager().findViewByPosition(row).findViewById(R.id.button_wall_fav);
    }

    @Test
    public void favouritesShowTheLikedWallpapersOrTheEmptyText() {
        // With an empty store the screen shows only the empty text.
        assertEquals(View.VISIBLE, openFavourites().emptyView.getVisibility());

        new FavoriteStore(context()).addFavorite(new Wallpaper("3", "3", "Bal Ganesha", "u", "u", "45", "7", "4.8", "", "child"));
        WallpaperFragment favourites = openFavourites();
        assertEquals(View.VISIBLE, favourites.wallpaperList.getVisibility());
        assertEquals("3", favourites.wallpapers.get(0).getId());
    }

    @Test
    public void theLikeButtonOfAFavouriteUnlikesAndLikesItAgain() {
        FavoriteStore store = new FavoriteStore(context());
        store.addFavorite(new Wallpaper("3", "3", "Bal Ganesha", "u", "u", "45", "7", "4.8", "", "child"));
        WallpaperFragment favourites = openFavourites();
        View like = likeButton(favourites.wallpaperList, 0);

        // The seeded row starts liked, so the first tap unlikes it and removes it from the store.
        like.performClick();
        assertFalse(store.isFavorite("3"));
        assertEquals(context().getString(R.string.removed_from_fav), ShadowToast.getTextOfLatestToast());
        like.performClick();
        assertTrue(store.isFavorite("3"));
        assertEquals(context().getString(R.string.added_to_fav), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likingOnAListScreenAddsToFavourites() {
        // The list screen is opened directly with extra "pos" set to 1, without going through the
        // home screen.
        WallpaperActivity all = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent(context(), WallpaperActivity.class).putExtra("pos", 1)).setup().get();
        // More than one child means rows are bound, so row 0 can be found below.
        waitUntil(() -> all.wallpaperList.getChildCount() > 1);

        likeButton(all.wallpaperList, 0).performClick();
        assertEquals(context().getString(R.string.added_to_fav), ShadowToast.getTextOfLatestToast());
        // A favourites screen opened afterwards lists the liked wallpaper, id "7", first.
        assertEquals("7", openFavourites().wallpapers.get(0).getId());
    }
}
