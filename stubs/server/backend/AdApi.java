// Stand-in for the app's own backend: the promoted market app and the ad source choice.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shapes fixed by MarketUpdateTask and AdSourceFetcher.
 *
 * <pre>
 * GET /ad/position?package=P
 *   {"data":{"data":[{"update_time":..,"name":..,"activity":..,"package":..,
 *                     "icon":"http://HOST/ad/img/market.png","url":..},...]}}
 *   the promotions of data/promotion.json, less any whose package is P (an app is not promoted
 *   to itself); the list may be empty
 * GET /ad/img/FILE              an image under data/ad/
 * GET /ad/source?device=D
 *   {"data":{"data":[{"source":"facebook"}]}}
 *   one of the sources of data/ad_source.json: a device without id gets the first, every other
 *   device a fixed one chosen by its id (String.hashCode modulo the count), so devices split
 *   evenly and each always gets the same answer
 * </pre>
 */
public class AdApi implements BackendServer.Api {
    private BackendServer server;

    @Override
    public void register(BackendServer s) {
        server = s;
        s.get("/ad/position", this::position);
        s.get("/ad/source", this::source);
        s.get("/ad/img/", ex -> BackendServer.sendFile(ex, server.dataFile("ad"), BackendServer.rest(ex, "/ad/img/")));
    }

    @SuppressWarnings("unchecked")
    private void position(HttpExchange ex) throws IOException {
        String asker = BackendServer.query(ex).getOrDefault("package", "");
        Map<String, Object> file = BackendServer.readJsonObject(server.dataFile("promotion.json"));
        List<Object> items = new ArrayList<>();
        for (Object o : (List<Object>) file.get("promotions")) {
            Map<String, Object> p = (Map<String, Object>) o;
            String pkg = BackendServer.str(p, "package", "");
            if (pkg.equals(asker)) {
                continue;
            }
            items.add(BackendServer.obj(
                    "update_time", BackendServer.str(p, "update_time", ""),
                    "name", BackendServer.str(p, "name", ""),
                    "activity", BackendServer.str(p, "activity", ""),
                    "package", pkg,
                    "icon", BackendServer.base(ex) + "/ad/img/" + BackendServer.str(p, "icon", ""),
                    "url", BackendServer.str(p, "url", "")));
        }
        BackendServer.sendJson(ex, BackendServer.obj("data", BackendServer.obj("data", items)));
    }

    @SuppressWarnings("unchecked")
    private void source(HttpExchange ex) throws IOException {
        String device = BackendServer.query(ex).getOrDefault("device", "").trim();
        List<Object> sources = (List<Object>) BackendServer.readJsonObject(server.dataFile("ad_source.json")).get("sources");
        List<Object> items = new ArrayList<>();
        if (!sources.isEmpty()) {
            int index = device.isEmpty() ? 0 : Math.floorMod(device.hashCode(), sources.size());
            items.add(BackendServer.obj("source", String.valueOf(sources.get(index))));
        }
        BackendServer.sendJson(ex, BackendServer.obj("data", BackendServer.obj("data", items)));
    }
}
