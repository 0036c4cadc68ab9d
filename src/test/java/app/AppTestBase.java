package app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.stub.WallpaperServer;

import com.lord.ganesha.wallpapers.R;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in server once per JVM, points the app at it, and offers the waits and taps
 * the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so the server is started once and shared by every test that runs in this JVM.
     */
    private static WallpaperServer server;

    @Before
    public void startServer() throws IOException {
        // Only the first test starts the server; later tests reuse it and the URL already set.
        if (server == null) {
            server = WallpaperServer.start(Paths.get("stubs/data/wallpapers.tsv"));
            // Set before the first test builds an activity, so this property holds the server's
            // URL from then on.
            System.setProperty("wallpapers.baseUrl", server.baseUrl());
        }
        // Picasso.get() takes its context from this provider, which Robolectric does not create by
        // itself; it runs before every test because each test gets a new application.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo() returns null, the usual sign of being
        // offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until condition holds, failing after ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // A wall-clock deadline, since loads run on background threads against the real server;
        // idling the looper alone would not let them finish.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idle first, so results the background threads posted to the main thread are handled
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    protected static Fragment shownFragment(AppCompatActivity activity) {
        // Idling commits pending fragment transactions, so the fragment just asked for is the one
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The activity that activity started last, launched as the system would. */
    protected static <T extends AppCompatActivity> T launchNext(AppCompatActivity activity, Class<T> type) {
        // Each call takes the next started intent off the queue; if none was started this is null
        // and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types text into the action bar's search item, as a user would, and submits it or not. */
    protected static void search(AppCompatActivity activity, String text, boolean submit) {
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        MenuItem item = bar.getMenu().findItem(R.id.menu_search);
        // Expanded first so the SearchView is shown; with submit true, setQuery also submits the
        // text.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, submit);
    }

    /** A finger tap on the middle of target, dispatched to its window as a touch screen would. */
    protected static void tap(View target) {
        // Example: a 200x80 view at (40, 100) in its window is tapped at (140, 140).
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down at the same point, so the view sees a click rather than a drag.
        target.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The view posts its click handler rather than running it at once, so idling makes the
        // click take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
