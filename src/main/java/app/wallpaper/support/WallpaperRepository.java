/*
 * Gathers what the screens need around their data: a static GET that returns a response body as
 * text, a connectivity check, a random placeholder colour, a short Toast, and forwarding of item
 * clicks. Only fetchJson is static. The other methods use the context and SectionClickListener
 * fields set by the constructor.
 */
package app.wallpaper.support;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import app.listener.SectionClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/**
 * Network access, placeholder colours and messages for the screens, and the hand-over of item
 * clicks to the SectionClickListener it was made with.
 */
public class WallpaperRepository {
    /**
     * Four fixed colours. getPlaceholderColor picks one with the shared Random, so neighbouring
     * cells can repeat a colour.
     */
    private static final int[] PLACEHOLDER_COLORS = {
            Color.rgb(0xEF, 0x9A, 0x9A), Color.rgb(0xFF, 0xCC, 0x80), Color.rgb(0xA5, 0xD6, 0xA7), Color.rgb(0x90, 0xCA, 0xF9)};
    private static final Random RANDOM = new Random();

    public Context context;
    public SectionClickListener clickListener;

    public WallpaperRepository(Context context) {
        this(context, null);
    }

    public WallpaperRepository(Context context, SectionClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * The body of a GET of url, or "" when it can't be read.
     */
    public static String fetchJson(String url) {
        // Streams the body in 8 KB chunks and decodes it as UTF-8 once it is complete. Any
        // IOException, including a malformed URL or an HTTP error status, gives "" instead.
        try (InputStream in = new URL(url).openConnection().getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }

    public int getPlaceholderColor() {
        return PLACEHOLDER_COLORS[RANDOM.nextInt(PLACEHOLDER_COLORS.length)];
    }

    public void showMessage(View view, String text) {
        // Takes its context from the view, not from the context field.
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void performClick(int position, String section) {
        // With the one-argument constructor clickListener is null, so this needs the constructor
        // that takes a listener.
        clickListener.onSectionItemClick(position, section);
    }

    public void performClick(int position, String section, boolean flag) {
        performClick(position, section);
    }
}
