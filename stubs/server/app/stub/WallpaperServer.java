/*
 * Stand-in for the app's wallpaper server, which can't be had here: a small HTTP server on a loopback
 * port (the JDK's com.sun.net.httpserver) that answers the app's requests from a data file (by
 * default stubs/data/wallpapers.tsv) and serves the PNG files beside it as the images. Every answer
 * is computed from the data, in the shapes CategoryLoadTask, WallpaperLoadTask and
 * WallpaperListLoadTask parse. Started by the launcher and by the tests, in their own JVM.
 */
package app.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class WallpaperServer {
    private final Path dataDir;
    private final Map<String, String> categoryNames = new LinkedHashMap<>();
    private final Map<String, String> categoryImages = new LinkedHashMap<>();
    private final List<String[]> wallpapers = new ArrayList<>();
    private final HttpServer server;

    private WallpaperServer(Path dataFile) throws IOException {
        dataDir = dataFile.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("category")) {
                categoryNames.put(f[1], f[2]);
                categoryImages.put(f[1], f[3]);
            } else if (f[0].equals("wallpaper")) {
                // id, cid, image, views, total_rate, rate_avg, tags
                wallpapers.add(new String[]{f[1], f[2], f[3], f[4], f[5], f[6], f[7]});
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port answering from dataFile. */
    public static WallpaperServer start(Path dataFile) throws IOException {
        return new WallpaperServer(dataFile);
    }

    /** The base URL to hand the app, ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String value = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8");
        try {
            Path image = path.startsWith("/images/") ? dataDir.resolve(Paths.get(path).getFileName().toString()) : null;
            if (image != null && Files.isRegularFile(image)) {
                send(exchange, 200, "image/png", Files.readAllBytes(image));
            } else if (path.equals("/home")) {
                JSONObject sections = new JSONObject()
                        .put("latest_wallpaper", list(w -> true, byNumber(0)))
                        .put("most_viewed_wallpaper", list(w -> true, byNumber(3)))
                        .put("most_rated_wallpaper", list(w -> true, byNumber(5)));
                sendJson(exchange, new JSONObject().put("HD_WALLPAPER", sections));
            } else if (path.equals("/categories")) {
                JSONArray categories = new JSONArray();
                for (String cid : categoryNames.keySet()) {
                    long count = wallpapers.stream().filter(w -> w[1].equals(cid)).count();
                    categories.put(new JSONObject().put("cid", cid).put("category_name", categoryNames.get(cid))
                            .put("category_image", baseUrl() + "images/" + categoryImages.get(cid))
                            .put("category_total_wall", String.valueOf(count)));
                }
                sendJson(exchange, new JSONObject().put("HD_WALLPAPER", categories));
            } else if (path.equals("/category")) {
                sendJson(exchange, new JSONObject().put("HD_WALLPAPER", list(w -> w[1].equals(value), byNumber(0))));
            } else if (path.equals("/search")) {
                String text = value.toLowerCase(Locale.ROOT);
                sendJson(exchange, new JSONObject().put("HD_WALLPAPER", list(w -> w[6].toLowerCase(Locale.ROOT).contains(text)
                        || categoryNames.getOrDefault(w[1], "").toLowerCase(Locale.ROOT).contains(text), byNumber(0))));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Orders by the numeric field at index, highest first. */
    private static Comparator<String[]> byNumber(int index) {
        return Comparator.comparingDouble((String[] w) -> Double.parseDouble(w[index])).reversed();
    }

    private JSONArray list(Predicate<String[]> filter, Comparator<String[]> order) throws JSONException {
        JSONArray array = new JSONArray();
        for (String[] w : wallpapers.stream().filter(filter).sorted(order).collect(Collectors.toList())) {
            String image = baseUrl() + "images/" + w[2];
            array.put(new JSONObject().put("id", w[0]).put("cid", w[1]).put("category_name", categoryNames.getOrDefault(w[1], ""))
                    .put("wallpaper_image", image).put("wallpaper_image_thumb", image).put("total_views", w[3])
                    .put("total_rate", w[4]).put("rate_avg", w[5]).put("wall_tags", w[6]));
        }
        return array;
    }

    private static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
