// Stand-in for the app's own backend: user feedback and the support team's replies.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shapes defined here (the app's feedback client is written to match). POST bodies are
 * application/x-www-form-urlencoded; the same fields may also be given in the query string.
 *
 * <pre>
 * POST /feedback/send    fields device, content        a message from the user
 * POST /feedback/reply   fields device, content        a reply from the support team (for tests
 *                                                      and manual use: "a reply is waiting")
 *   both answer {"error":0,"data":MESSAGE}
 *   missing or empty device or content: HTTP 400 {"error":400,"message":..}
 * GET /feedback/replies?device=D
 *   {"error":0,"data":{"device":D,"messages":[MESSAGE,...],"reply_count":1,"latest_reply_time":1714550400123}}
 *   all messages of that device, both ways, oldest first; latest_reply_time is the time of the
 *   newest support reply, 0 if none. Missing device: HTTP 400.
 * MESSAGE = {"id":1,"device":D,"from":"user"|"support","content":"...","time":1714550400000}
 *   time is milliseconds since 1970 (UTC); every message gets a later time than the one before.
 * </pre>
 * Messages live in memory (content cut to 2000 characters), so every started server starts empty.
 */
public class FeedbackApi implements BackendServer.Api {
    static final int MAX_CONTENT = 2000;

    private final List<Map<String, Object>> messages = new ArrayList<>();
    private long lastTime;

    @Override
    public void register(BackendServer server) {
        server.post("/feedback/send", ex -> add(ex, "user"));
        server.post("/feedback/reply", ex -> add(ex, "support"));
        server.get("/feedback/replies", this::replies);
    }

    private void add(HttpExchange ex, String from) throws IOException {
        Map<String, String> f = BackendServer.form(ex);
        String device = f.getOrDefault("device", "").trim();
        String content = f.getOrDefault("content", "").trim();
        if (device.isEmpty() || content.isEmpty()) {
            BackendServer.sendError(ex, 400, "device and content are required");
            return;
        }
        if (content.length() > MAX_CONTENT) {
            content = content.substring(0, MAX_CONTENT);
        }
        Map<String, Object> message;
        synchronized (messages) {
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            message = BackendServer.obj("id", messages.size() + 1, "device", device, "from", from,
                    "content", content, "time", lastTime);
            messages.add(message);
        }
        BackendServer.sendJson(ex, BackendServer.obj("error", 0, "data", message));
    }

    private void replies(HttpExchange ex) throws IOException {
        String device = BackendServer.query(ex).getOrDefault("device", "").trim();
        if (device.isEmpty()) {
            BackendServer.sendError(ex, 400, "device is required");
            return;
        }
        List<Object> mine = new ArrayList<>();
        int replyCount = 0;
        long latestReply = 0;
        synchronized (messages) {
            for (Map<String, Object> m : messages) {
                if (m.get("device").equals(device)) {
                    mine.add(m);
                    if (m.get("from").equals("support")) {
                        replyCount++;
                        latestReply = (Long) m.get("time");
                    }
                }
            }
        }
        BackendServer.sendJson(ex, BackendServer.obj("error", 0, "data", BackendServer.obj(
                "device", device, "messages", mine, "reply_count", replyCount, "latest_reply_time", latestReply)));
    }
}
