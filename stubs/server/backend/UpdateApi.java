// Stand-in for the app's own backend: the latest app version.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * <pre>
 * GET /update/check
 *   {"error":0,"data":{"version_name":"1.1","version_code":2,"url":..,"notes":..}} from data/update.json;
 *   a url starting with "/" is made absolute on this server
 * </pre>
 */
public class UpdateApi {
    private BackendServer server;

    void register(BackendServer s) {
        server = s;
        s.route("/update/check", this::check);
    }

    private void check(HttpExchange ex) throws IOException, JSONException {
        JSONObject latest = BackendServer.readJson(server.dataFile("update.json"));
        String url = latest.optString("url", "");
        if (url.startsWith("/")) {
            url = BackendServer.base(ex) + url;
        }
        BackendServer.sendJson(ex, new JSONObject().put("error", 0).put("data", new JSONObject()
                .put("version_name", latest.optString("version_name", ""))
                .put("version_code", latest.optLong("version_code"))
                .put("url", url)
                .put("notes", latest.optString("notes", ""))));
    }
}
