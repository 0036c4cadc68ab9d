package app;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.HomeFragment;
import app.ui.MainActivity;
import app.wallpaper.support.FavoriteStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestBase {

    @Test
    public void homeLoadFillsBothStripsAndStoresTheLatestRows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) shownFragment(activity);
        waitUntil(() -> home.latestList.getAdapter() != null);

        assertEquals(8, home.latestList.getAdapter().getItemCount());
        assertEquals("8", home.latestWallpapers.get(0).getId());
        assertEquals("7", home.mostViewedWallpapers.get(0).getId());
        assertEquals(View.GONE, home.latestEmptyView.getVisibility());
        assertEquals(View.VISIBLE, home.mostViewedList.getVisibility());
        assertEquals(8, new FavoriteStore(activity).getWallpapers("latest", "").size());
    }
}
