// Stand-in for the app's own backend: user feedback and the support team's replies.
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * POST /feedback/send    fields device, content        a message from the user
 * POST /feedback/reply   fields device, content        a reply from the support team
 * GET /feedback/replies?device=D
 *   {"error":0,"data":{"device":D,"messages":[MESSAGE,...],"latest_reply_time":..}}
 * MESSAGE = {"id":1,"device":D,"from":"user"|"support","content":"...","time":1714550400000}
 * </pre>
 */
public class FeedbackApi {
    private final List<JSONObject> messages = new ArrayList<>();
    private long lastTime;

    void register(BackendServer server) {
        server.route("/feedback/send", ex -> add(ex, "user"));
        server.route("/feedback/reply", ex -> add(ex, "support"));
        server.route("/feedback/replies", this::replies);
    }

    private void add(HttpExchange ex, String from) throws IOException, JSONException {
        Map<String, String> f = BackendServer.form(ex);
        String device = f.getOrDefault("device", "").trim();
        String content = f.getOrDefault("content", "").trim();
        if (device.isEmpty() || content.isEmpty()) {
            BackendServer.sendError(ex, 400, "device and content are required");
            return;
        }
        JSONObject message;
        synchronized (messages) {
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            message = new JSONObject().put("id", messages.size() + 1).put("device", device).put("from", from)
                    .put("content", content).put("time", lastTime);
            messages.add(message);
        }
        BackendServer.sendJson(ex, new JSONObject().put("error", 0).put("data", message));
    }

    private void replies(HttpExchange ex) throws IOException, JSONException {
        String device = BackendServer.query(ex).getOrDefault("device", "").trim();
        if (device.isEmpty()) {
            BackendServer.sendError(ex, 400, "device is required");
            return;
        }
        JSONArray mine = new JSONArray();
        long latestReply = 0;
        synchronized (messages) {
            for (JSONObject m : messages) {
                if (m.optString("device").equals(device)) {
                    mine.put(m);
                    if (m.optString("from").equals("support")) {
                        latestReply = m.optLong("time");
                    }
                }
            }
        }
        BackendServer.sendJson(ex, new JSONObject().put("error", 0).put("data", new JSONObject()
                .put("device", device).put("messages", mine).put("latest_reply_time", latestReply)));
    }
}
