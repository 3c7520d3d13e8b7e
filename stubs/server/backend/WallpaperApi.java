// Stand-in for the app's own backend: the online wallpaper list and its images.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shape defined here (the app's wallpaper client is written to match). The list is
 * data/wallpapers.csv (id,name,file), the images are in data/wallpapers/.
 *
 * <pre>
 * GET /wallpaper/list
 *   {"error":0,"data":[{"id":"w1","name":"Deep Blue","image":"http://HOST/wallpaper/img/w1.png"},...]}
 *   in file order; a row whose image file is missing is left out
 * GET /wallpaper/img/FILE       the image (PNG)
 * </pre>
 */
public class WallpaperApi implements BackendServer.Api {
    private BackendServer server;

    @Override
    public void register(BackendServer s) {
        server = s;
        s.get("/wallpaper/list", this::list);
        s.get("/wallpaper/img/", ex -> BackendServer.sendFile(ex, server.dataFile("wallpapers"),
                BackendServer.rest(ex, "/wallpaper/img/")));
    }

    private void list(HttpExchange ex) throws IOException {
        List<Object> items = new ArrayList<>();
        for (Map<String, String> row : BackendServer.readCsv(server.dataFile("wallpapers.csv"))) {
            if (server.dataFile("wallpapers/" + row.get("file")).isFile()) {
                items.add(BackendServer.obj("id", row.get("id"), "name", row.get("name"),
                        "image", BackendServer.base(ex) + "/wallpaper/img/" + row.get("file")));
            }
        }
        BackendServer.sendJson(ex, BackendServer.obj("error", 0, "data", items));
    }
}
