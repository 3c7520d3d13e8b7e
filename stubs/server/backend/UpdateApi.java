// Stand-in for the app's own backend: the latest app version.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Shape defined here (the app's update client is written to match). The latest version is read
 * from data/update.json (version_name, version_code, url, notes); a url starting with "/" is made
 * absolute on this server.
 *
 * <pre>
 * GET /update/check[?version_code=N | ?version_name=X.Y]
 *   {"error":0,"data":{"version_name":"1.1","version_code":2,
 *                      "url":"https://play.google.com/store/apps/details?id=...",
 *                      "notes":"...","has_update":true}}
 *   has_update is there only when the request gives its own version: true when the latest
 *   version_code is higher than N (or, given only a name, the latest name is higher, compared
 *   number by number: "1.10" &gt; "1.9"). A version that is not a number: HTTP 400.
 * </pre>
 */
public class UpdateApi implements BackendServer.Api {
    private BackendServer server;

    @Override
    public void register(BackendServer s) {
        server = s;
        s.get("/update/check", this::check);
    }

    private void check(HttpExchange ex) throws IOException {
        Map<String, Object> latest = BackendServer.readJsonObject(server.dataFile("update.json"));
        Map<String, String> q = BackendServer.query(ex);
        String name = BackendServer.str(latest, "version_name", "");
        long code = ((Number) latest.get("version_code")).longValue();
        String url = BackendServer.str(latest, "url", "");
        if (url.startsWith("/")) {
            url = BackendServer.base(ex) + url;
        }
        Map<String, Object> data = BackendServer.obj("version_name", name, "version_code", code,
                "url", url, "notes", BackendServer.str(latest, "notes", ""));
        try {
            if (q.containsKey("version_code")) {
                data.put("has_update", code > Long.parseLong(q.get("version_code").trim()));
            } else if (q.containsKey("version_name")) {
                data.put("has_update", compareNames(name, q.get("version_name")) > 0);
            }
        } catch (NumberFormatException e) {
            BackendServer.sendError(ex, 400, "not a version: " + e.getMessage());
            return;
        }
        BackendServer.sendJson(ex, BackendServer.obj("error", 0, "data", data));
    }

    /** Compares dotted versions number by number; a missing part counts as 0. */
    static int compareNames(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0;
            long r = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != r) {
                return Long.compare(p, r);
            }
        }
        return 0;
    }
}
