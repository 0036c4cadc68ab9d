/*
 * Drives the app from the command line. main starts the server on the given data file, publishes
 * its address and the screenshot folder as system properties, and runs Session through JUnit so
 * that Robolectric provides Android. Session keeps a stack of open activities and runs each step
 * against the top one, pushing any activity the step started. After every step it waits, prints
 * the visible view tree and saves a PNG. The exit code is 0 only when the session passed.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.stub.WallpaperServer;
import app.ui.MainActivity;

import com.lord.ganesha.wallpapers.R;
import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a user would: the stand-in server from stubs/ on a loopback port, the app
 * pointed at it, MainActivity under Robolectric. Then it carries out the steps of -Dapp.taps
 * (separated by ';'): a view's text or "list_id#row" taps it, "search=text" types text into the
 * search item and submits it, "back" closes the screen. After the start and each step it prints
 * the visible views and writes a screenshot, shot-N.png.
 * Arguments: the server's data file, the screenshot folder.
 */
public class AppLauncher {

    public static void main(String[] args) throws IOException {
        WallpaperServer server = WallpaperServer.start(Paths.get(args[0]));
        // Set before the session loads any app class, because AppConstants reads this property
        // once, when it initialises BASE_URL.
        System.setProperty("wallpapers.baseUrl", server.baseUrl());
        // createDirectories also accepts an existing folder, and show writes its screenshots under
        // the returned path.
        System.setProperty("app.shots", Files.createDirectories(Paths.get(args[1])).toString());
        Result result = JUnitCore.runClasses(Session.class);
        // Each failure is printed with its stack trace, so a step that found nothing to tap shows
        // its message here.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        /**
         * The stack of open screens. Steps act on the top one, and MainActivity sits at the
         * bottom.
         */
        private final Deque<Activity> screens = new ArrayDeque<>();
        /**
         * Number for the next screenshot: shot-0.png is the start screen, shot-1.png follows the
         * first step, and so on.
         */
        private int shot;
        /**
         * How many toasts have already been reported, so show prints each new toast only after the
         * step that raised it.
         */
        private int messages;

        @Test
        public void run() throws IOException, InterruptedException {
            // Picasso's content provider is set up before any screen loads an image.
            Robolectric.setupContentProvider(PicassoProvider.class);
            screens.push(Robolectric.buildActivity(MainActivity.class).setup().get());
            show("start");
            // An empty property gives one empty step, which the check skips. "A; list#0 ;back"
            // runs three steps, each trimmed.
            for (String step : System.getProperty("app.taps", "").split(";")) {
                if (!step.trim().isEmpty()) {
                    perform(step.trim());
                    show(step.trim());
                }
            }
        }

        private void perform(String step) {
            Activity screen = screens.peek();
            View root = screen.getWindow().getDecorView();
            // Another screen must remain below, since show next reads the new top of the stack.
            if (step.equals("back")) {
                screen.finish();
                screens.pop();
            } else if (step.startsWith("search=")) {
                Toolbar bar = root.findViewById(androidx.appcompat.R.id.action_bar);
                MenuItem item = bar.getMenu().findItem(R.id.menu_search);
                // Expanding the item first puts the SearchView in place. setQuery with true then
                // submits the text, as pressing search would.
                item.expandActionView();
                ((SearchView) item.getActionView()).setQuery(step.substring("search=".length()), true);
            } else if (step.contains("#")) {
                String[] parts = step.split("#");
                // The part before # is a resource id name, so "rv_wall#2" looks up R.id.rv_wall
                // and taps its row at position 2.
                RecyclerView list = root.findViewById(screen.getResources().getIdentifier(parts[0], "id", screen.getPackageName()));
                // findViewByPosition returns null for a row that is not laid out, and tapOn turns
                // that into an error.
                tapOn(list.getLayoutManager().findViewByPosition(Integer.parseInt(parts[1])));
            } else {
                // Any other step is matched against the exact text of a visible view.
                tapOn(find(root, step));
            }
            // Runs the work the tap queued, so a started activity is recorded before the check
            // below.
            shadowOf(Looper.getMainLooper()).idle();
            // Only one started activity is taken per step. It is built and set up like a real
            // launch and becomes the top screen.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type;
                try {
                    type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                screens.push(Robolectric.buildActivity(type, next).setup().get());
            }
        }

        private static View find(View view, String text) {
            // Searches depth-first. The first shown TextView, buttons included, whose whole text
            // equals the step wins; a partial match does not count.
            if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static void tapOn(View target) {
            if (target == null) {
                throw new IllegalArgumentException("nothing on the screen to tap there");
            }
            AppTestBase.tap(target);
        }

        /** Lets loads and images arrive, then prints the visible views and writes a screenshot. */
        private void show(String step) throws IOException, InterruptedException {
            // Forty rounds of 50 ms looper time plus 50 ms of real sleep, about two seconds of
            // each, give background loads and image downloads time to post their results.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            Activity screen = screens.peek();
            View root = screen.getWindow().getDecorView();
            // Prints a header with the step, the screen's class and its title in quotes, followed
            // by the view tree.
            System.out.println("== " + step + ": " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
            print(root, "");
            // shownToastCount counts every toast of the run. Comparing it with messages prints
            // only the latest toast raised since the previous screen.
            if (ShadowToast.shownToastCount() > messages) {
                messages = ShadowToast.shownToastCount();
                System.out.println("   message: " + ShadowToast.getTextOfLatestToast());
            }
            // The bitmap takes the decor view's laid-out size. The NATIVE graphics mode on the
            // class gives real pixels when the view draws into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = Paths.get(System.getProperty("app.shots"), "shot-" + shot++ + ".png").toString();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file);
        }

        private static void print(View view, String indent) {
            // Hidden views are skipped together with their subtrees, so the printout lists only
            // what find could match.
            if (!view.isShown()) {
                return;
            }
            // Only positive ids are named, so views without one (View.NO_ID is -1) print no id. A
            // line then reads like RecyclerView #rv_wall, with quoted text added for text views.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
