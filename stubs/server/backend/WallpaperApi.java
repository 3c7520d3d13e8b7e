// Stand-in for the app's own backend: the online wallpaper list and its images.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * <pre>
 * GET /wallpaper/list
 *   {"error":0,"data":[{"id":"w1","name":"Deep Blue","image":"http://HOST/wallpaper/img/w1.png"},...]}
 *   the rows of data/wallpapers.csv (id,name,file) whose image is in data/wallpapers/
 * GET /wallpaper/img/FILE       the image
 * </pre>
 */
public class WallpaperApi {
    private BackendServer server;

    void register(BackendServer s) {
        server = s;
        s.route("/wallpaper/list", this::list);
        s.route("/wallpaper/img/", ex -> BackendServer.sendFile(ex, server.dataFile("wallpapers"),
                BackendServer.rest(ex, "/wallpaper/img/")));
    }

    private void list(HttpExchange ex) throws IOException, JSONException {
        JSONArray items = new JSONArray();
        for (Map<String, String> row : BackendServer.readCsv(server.dataFile("wallpapers.csv"))) {
            if (server.dataFile("wallpapers/" + row.get("file")).isFile()) {
                items.put(new JSONObject().put("id", row.get("id")).put("name", row.get("name"))
                        .put("image", BackendServer.base(ex) + "/wallpaper/img/" + row.get("file")));
            }
        }
        BackendServer.sendJson(ex, new JSONObject().put("error", 0).put("data", items));
    }
}
