// Stand-in for the maker's caller-theme server: the listing (built from the data folder) and its files.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Mounted at /callertheme/. "themes.json" answers (GET or POST) the listing the caller-theme
 * screens parse; any other path is a file of the data folder, sent with its Content-Length.
 */
public class CallerThemeHandler implements HttpHandler {
    public static final String PREFIX = "/callertheme/";
    private final File root;

    public CallerThemeHandler(File root) {
        this.root = root;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rel = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
        byte[] body;
        String type;
        if (rel.equals("themes.json")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PREFIX;
            body = listing(base).toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            File file = new File(root, rel);
            if (rel.isEmpty() || rel.contains("..") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = rel.endsWith(".mp4") ? "video/mp4" : rel.endsWith(".webp") ? "image/webp" : "image/jpeg";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** img/<folder>/themeImage/* are Caller_Images, img/themes/<n>.webp the themes, video/<folder>/themeImage/* Live_Wallpaper. */
    JsonObject listing(String base) {
        JsonObject json = new JsonObject();
        json.addProperty("img_baseurl", base + "img/");
        json.addProperty("base_url", base + "img/");
        json.addProperty("video_baseurl", base + "video/");
        json.addProperty("theme_category_url", "themes/");
        String[] themes = new File(root, "img/themes").list((d, n) -> n.matches("\\d+\\.webp"));
        json.addProperty("theme_category_cnt", themes == null ? 0 : themes.length);
        json.add("Caller_Images", items(new File(root, "img"), false));
        json.add("Live_Wallpaper", items(new File(root, "video"), true));
        return json;
    }

    private static JsonArray items(File dir, boolean video) {
        JsonArray array = new JsonArray();
        File[] folders = dir.listFiles(f -> f.isDirectory() && !f.getName().equals("themes"));
        if (folders == null) {
            return array;
        }
        Arrays.sort(folders);
        for (File folder : folders) {
            String[] names = new File(folder, "themeImage").list();
            if (names == null) {
                continue;
            }
            Arrays.sort(names);
            for (String name : names) {
                String stem = name.substring(0, name.lastIndexOf('.'));
                JsonObject item = new JsonObject();
                item.addProperty("folder_name", folder.getName());
                item.addProperty("thumbnail", video ? stem + ".jpg" : name);
                item.addProperty("themeImage", name);
                item.addProperty("name", stem);
                item.addProperty("contentType", name.endsWith(".mp4") ? "video" : "image");
                array.add(item);
            }
        }
        return array;
    }
}
