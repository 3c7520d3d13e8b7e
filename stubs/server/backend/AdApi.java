// Stand-in for the app's own backend: the promoted market app and the ad source choice.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * <pre>
 * GET /ad/position?package=P    {"data":{"data":[PROMOTION,...]}}: data/promotion.json less P itself
 * GET /ad/img/FILE              an image under data/ad/
 * GET /ad/source?device=D       {"data":{"data":[{"source":..}]}}: one of data/ad_source.json, fixed per device
 * </pre>
 */
public class AdApi {
    private BackendServer server;

    void register(BackendServer s) {
        server = s;
        s.route("/ad/position", this::position);
        s.route("/ad/source", this::source);
        s.route("/ad/img/", ex -> BackendServer.sendFile(ex, server.dataFile("ad"), BackendServer.rest(ex, "/ad/img/")));
    }

    private void position(HttpExchange ex) throws IOException, JSONException {
        String asker = BackendServer.query(ex).getOrDefault("package", "");
        JSONArray promotions = BackendServer.readJson(server.dataFile("promotion.json")).getJSONArray("promotions");
        JSONArray items = new JSONArray();
        for (int i = 0; i < promotions.length(); i++) {
            JSONObject p = promotions.getJSONObject(i);
            String pkg = p.optString("package", "");
            if (pkg.equals(asker)) {
                continue;
            }
            items.put(new JSONObject()
                    .put("update_time", p.optString("update_time", ""))
                    .put("name", p.optString("name", ""))
                    .put("activity", p.optString("activity", ""))
                    .put("package", pkg)
                    .put("icon", BackendServer.base(ex) + "/ad/img/" + p.optString("icon", ""))
                    .put("url", p.optString("url", "")));
        }
        BackendServer.sendJson(ex, new JSONObject().put("data", new JSONObject().put("data", items)));
    }

    private void source(HttpExchange ex) throws IOException, JSONException {
        String device = BackendServer.query(ex).getOrDefault("device", "").trim();
        JSONArray sources = BackendServer.readJson(server.dataFile("ad_source.json")).getJSONArray("sources");
        JSONArray items = new JSONArray();
        if (sources.length() > 0) {
            int index = device.isEmpty() ? 0 : Math.floorMod(device.hashCode(), sources.length());
            items.put(new JSONObject().put("source", sources.getString(index)));
        }
        BackendServer.sendJson(ex, new JSONObject().put("data", new JSONObject().put("data", items)));
    }
}
