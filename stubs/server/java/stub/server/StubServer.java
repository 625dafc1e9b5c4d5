// Stand-in for the app's server, for local runs and tests: answers the app's API from stubs/server/data.
package stub.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Serves the app's endpoints over HTTP on 127.0.0.1. Every answer is computed from data.json and the
 * request. Counters and reports live in memory only; nothing is written back to the data dir.
 */
public final class StubServer {
    /** Status codes: the app appends data only for OK and treats NO_DATA as "nothing (more) to show". */
    public static final String OK = "99", NO_DATA = "6", BAD_REQUEST = "2", BAD_TOKEN = "5";
    public static final int DEFAULT_PORT = 8765;

    private static final Pattern IMAGE_NAME = Pattern.compile("[A-Za-z0-9._-]+\\.png");
    private static final Gson OUT = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Path imageDir;
    private final Data data;
    private final Map<String, String> tokenByDevice = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private StubServer(int port, Path dataDir) throws IOException {
        imageDir = dataDir.resolve("images");
        Gson in = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        data = in.fromJson(Files.readString(dataDir.resolve("data.json")), Data.class);
        if (data.pageSize <= 0) data.pageSize = 10;
        for (Wallpaper w : data.wallpapers) readPngInfo(w);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with data from -Dstub.data or stubs/server/data. */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stub.data", "stubs/server/data")));
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stub server listening on http://127.0.0.1:" + s.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Reports received so far, oldest first; each holds the form fields of one wallpaper_report.php call. */
    public synchronized List<Map<String, String>> reports() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : reports) copy.add(new LinkedHashMap<>(r));
        return copy;
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object body;
            switch (name) {
                case "wallpaper_splash.php": body = splash(form); break;
                case "moreapps.php": body = moreApps(); break;
                case "moreapp_trading.php": body = tradingApps(); break;
                case "wallpaper_category.php":
                case "wallpaper_more_option.php":
                case "wallpaper_list.php":
                case "wallpaper_couner.php":
                case "wallpaper_report.php":
                    Map<String, Object> inner = tokenKnown(form.get("user_auth_token"))
                            ? authed(name, form) : status(BAD_TOKEN, "Invalid or missing user_auth_token");
                    body = wrap(name, inner);
                    break;
                default:
                    serveImage(ex, name);
                    return;
            }
            byte[] json = OUT.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, json.length);
            ex.getResponseBody().write(json);
        }
    }

    private Map<String, Object> authed(String name, Map<String, String> form) {
        switch (name) {
            case "wallpaper_category.php": return categories(offset(form));
            case "wallpaper_couner.php": return counter(form.get("image_id"), form.get("img_type"));
            case "wallpaper_report.php": return report(form);
            default: return wallpapers(form.get("cat_id"), offset(form), form.get("tag"));
        }
    }

    /** Puts an endpoint's inner status object into the envelope its response model expects. */
    private static Object wrap(String name, Map<String, Object> inner) {
        switch (name) {
            case "wallpaper_category.php": return Map.of("Wallpaper_Catgory", inner);
            case "wallpaper_report.php": return Map.of("Wallpaper_report", List.of(inner));
            case "wallpaper_couner.php": return inner;
            default: return Map.of("Wallpaper_List", inner);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> splash(Map<String, String> form) {
        String device = form.getOrDefault("mac_id", "").trim();
        String token = tokenByDevice.computeIfAbsent(device, d -> UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> m = status(OK, "Success");
        m.put("auth_token", token);
        m.put("version_status", data.versions);
        m.put("ads_status", data.ads);
        return m;
    }

    private boolean tokenKnown(String token) {
        return token != null && tokenByDevice.containsValue(token);
    }

    private Map<String, Object> categories(int offset) {
        List<Map<String, String>> items = new ArrayList<>();
        for (Category c : page(data.categories, offset)) {
            long count = data.wallpapers.stream().filter(w -> w.catId.equals(c.id)).count();
            Map<String, String> item = new LinkedHashMap<>();
            item.put("cat_id", c.id); // names match app/model/img_category/ImgCategory_innerJson
            item.put("cat_name", c.name);
            item.put("cat_count", String.valueOf(count));
            item.put("cat_image", c.image);
            item.put("type", "wallCategory");
            items.add(item);
        }
        Map<String, Object> m = items.isEmpty() ? status(NO_DATA, "No more categories") : status(OK, "Success");
        m.put("Category_List", items);
        return m;
    }

    /** One page of wallpapers, all or of one category, ordered by the tag the app sends. */
    private Map<String, Object> wallpapers(String catId, int offset, String tag) {
        boolean all = catId == null || catId.isBlank();
        if (!all && findCategory(catId) == null) return status(BAD_REQUEST, "Unknown cat_id " + catId);
        List<Wallpaper> chosen = new ArrayList<>();
        for (Wallpaper w : data.wallpapers) if (all || w.catId.equals(catId)) chosen.add(w);
        chosen.sort(order(tag));
        List<Map<String, String>> items = new ArrayList<>();
        for (Wallpaper w : page(chosen, offset)) items.add(describe(w));
        Map<String, Object> m = items.isEmpty() ? status(NO_DATA, "No more wallpapers") : status(OK, "Success");
        m.put("count", String.valueOf(items.size()));
        m.put("Wallpaper_Latest_List", items);
        return m;
    }

    /**
     * The app's default tag (secretKeyC) is hidden in its configuration, so the tag is matched
     * loosely: text containing "view", "down", "fav"/"like" or "share" sorts by that count,
     * highest first; anything else (including no tag) gives newest first. Ties fall back to
     * newest first.
     */
    static Comparator<Wallpaper> order(String tag) {
        String t = tag == null ? "" : tag.toLowerCase();
        Comparator<Wallpaper> newest = Comparator.comparing((Wallpaper w) -> w.date)
                .thenComparingLong(w -> numeric(w.id)).reversed();
        Comparator<Wallpaper> by;
        if (t.contains("view")) by = Comparator.comparingInt(w -> w.views);
        else if (t.contains("down")) by = Comparator.comparingInt(w -> w.downloads);
        else if (t.contains("fav") || t.contains("like")) by = Comparator.comparingInt(w -> w.likes);
        else if (t.contains("share")) by = Comparator.comparingInt(w -> w.shares);
        else return newest;
        return by.reversed().thenComparing(newest);
    }

    private Map<String, Object> counter(String imageId, String type) {
        Wallpaper w = findWallpaper(imageId);
        if (w == null) return status(BAD_REQUEST, "Unknown image_id " + imageId);
        String t = type == null ? "" : type.toLowerCase();
        int count;
        switch (t) {
            case "view": count = ++w.views; break;
            case "like": count = ++w.likes; break;
            case "down": count = ++w.downloads; break;
            case "share": count = ++w.shares; break;
            default: return status(BAD_REQUEST, "Unknown img_type " + type + " (view, like, down, share)");
        }
        Map<String, Object> m = status(OK, "Counter updated");
        m.put("image_id", w.id);
        m.put("img_type", t);
        m.put("count", String.valueOf(count));
        return m;
    }

    private Map<String, Object> report(Map<String, String> form) {
        String imageId = form.get("img_id");
        if (findWallpaper(imageId) == null) return status(BAD_REQUEST, "Unknown img_id " + imageId);
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : new String[]{"my_id", "img_id", "img_name", "report_email", "report_type", "report_desc"}) {
            r.put(k, form.getOrDefault(k, ""));
        }
        reports.add(r);
        return status(OK, "Thank you, your report for wallpaper " + imageId + " has been received");
    }

    private Object moreApps() {
        List<Map<String, String>> items = new ArrayList<>();
        for (App a : data.apps) items.add(describe(a, true));
        return Map.of("MoreApps", items);
    }

    private Object tradingApps() {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("New_App_for_you", section("new"));
        group.put("Trading_Apps", section("trading"));
        return Map.of("MoreApps", List.of(group));
    }

    private List<Map<String, String>> section(String name) {
        List<Map<String, String>> items = new ArrayList<>();
        for (App a : data.apps) if (name.equals(a.section)) items.add(describe(a, false));
        return items;
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        Path file = imageDir.resolve(name);
        if (!IMAGE_NAME.matcher(name).matches() || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, String> describe(Wallpaper w) {
        Category c = findCategory(w.catId);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("cat_id", w.catId);
        m.put("cat_name", c == null ? "" : c.name);
        m.put("image_id", w.id);
        m.put("image_name", w.image);
        m.put("image_download", String.valueOf(w.downloads));
        m.put("image_viewer", String.valueOf(w.views));
        m.put("image_like", String.valueOf(w.likes));
        m.put("image_width", String.valueOf(w.width));
        m.put("image_height", String.valueOf(w.height));
        m.put("image_size", String.valueOf(w.size));
        m.put("type", "wallLatestList");
        return m;
    }

    private static Map<String, String> describe(App a, boolean withDescription) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("app_name", a.name);
        if (withDescription) m.put("app_description", a.description);
        m.put("app_rating", a.rating);
        m.put("app_download", a.download);
        m.put("app_icon", a.icon);
        m.put("app_url", a.url);
        return m;
    }

    private <T> List<T> page(List<T> all, int offset) {
        if (offset >= all.size()) return List.of();
        return all.subList(offset, Math.min(all.size(), offset + data.pageSize));
    }

    private static int offset(Map<String, String> form) {
        long n = numeric(form.get("data_offset"));
        return (int) Math.max(0, Math.min(n, Integer.MAX_VALUE));
    }

    private static long numeric(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Category findCategory(String id) {
        for (Category c : data.categories) if (c.id.equals(id)) return c;
        return null;
    }

    private Wallpaper findWallpaper(String id) {
        for (Wallpaper w : data.wallpapers) if (w.id.equals(id)) return w;
        return null;
    }

    private static Map<String, Object> status(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", code);
        m.put("error_msg", message);
        return m;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new HashMap<>();
        if (raw == null || raw.isEmpty()) return form;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException badEscape) {
                form.put(k, v);
            }
        }
        return form;
    }

    /** Fills width, height (from the PNG header) and size (file length) of a wallpaper's image. */
    private void readPngInfo(Wallpaper w) throws IOException {
        Path file = imageDir.resolve(w.image);
        try (InputStream in = Files.newInputStream(file)) {
            DataInputStream d = new DataInputStream(in);
            d.skipBytes(16); // signature (8), IHDR length (4), "IHDR" (4)
            w.width = d.readInt();
            w.height = d.readInt();
        }
        w.size = Files.size(file);
    }

    // ---------------------------------------------------------------- data.json shape

    static final class Data {
        int pageSize;
        List<Map<String, String>> versions = List.of();
        List<Map<String, String>> ads = List.of();
        List<Category> categories = List.of();
        List<Wallpaper> wallpapers = List.of();
        List<App> apps = List.of();
    }

    static final class Category {
        String id, name, image;
    }

    static final class Wallpaper {
        String id, catId, image, date;
        int views, downloads, likes, shares;
        transient int width, height;
        transient long size;
    }

    static final class App {
        String name, description, rating, download, icon, url, section;
    }
}
