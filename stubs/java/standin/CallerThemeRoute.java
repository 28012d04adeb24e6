// Stand-in for the maker's caller-theme server: its listing, built from the data folder, and its files.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Route for host callertheme.example: "/themes.json" (GET or POST) is the listing the caller-theme
 * screens parse; any other path is a file of the host's data folder. img/&lt;folder&gt;/themeImage/* are
 * Caller_Images, img/themes/&lt;n&gt;.webp the themes, video/&lt;folder&gt;/themeImage/* Live_Wallpaper
 * (thumbnail &lt;name&gt;.jpg beside it in thumbnail/).
 */
public class CallerThemeRoute implements StandInServer.Route {
    public static final String HOST = "callertheme.example";

    @Override
    public byte[] answer(File hostDir, URI uri) throws IOException {
        String path = uri.getPath();
        if (path.equals("/themes.json")) {
            return listing(hostDir, "http://" + HOST + "/").toString().getBytes(StandardCharsets.UTF_8);
        }
        File file = new File(hostDir, path).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(hostDir.getCanonicalPath())) {
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }

    static JsonObject listing(File root, String base) {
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
