package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.savedstate.SavedStateOwner;

import app.wallpaper.support.AppConstants;

import com.lord.ganesha.wallpapers.R;

/**
 * The start screen: Home, Categories and Favourites, switched by the three buttons below them.
 */
public class MainActivity extends AppCompatActivity implements SavedStateOwner, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A cell of the two-column grid is half the screen wide, in a portrait wallpaper's proportion.
        AppConstants.itemWidth = getResources().getDisplayMetrics().widthPixels / 2;
        // The multiply comes before the divide. A 1080-pixel-wide screen gives 540 by 810 cells,
        // and a width of 541 gives 541*3/2 = 811.
        AppConstants.itemHeight = AppConstants.itemWidth * 3 / 2;
        findViewById(R.id.button_home).setOnClickListener(this);
        findViewById(R.id.button_categories).setOnClickListener(this);
        findViewById(R.id.button_favorites).setOnClickListener(this);
        // On recreation the fragment manager brings back the fragment that was shown. Adding
        // HomeFragment here as well would replace it.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_categories) {
            show(new CategoriesFragment(this));
        } else if (view.getId() == R.id.button_favorites) {
            show(WallpaperFragment.newInstance(0));
        } else {
            // Any other view, the Home button included, shows a new HomeFragment.
            show(new HomeFragment());
        }
    }

    private void show(Fragment fragment) {
        // A search left open on one screen is closed, so that its text is not handed to the next.
        getSupportActionBar().collapseActionView();
        // No back stack entry is added, so Back leaves the activity rather than returning to the
        // previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
