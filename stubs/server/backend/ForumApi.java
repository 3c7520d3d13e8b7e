// Stand-in for the app's own backend: the forum page that the settings screen opens.
package backend;

/**
 * <pre>
 * GET /forum                    data/forum.html, a small HTML page
 * </pre>
 */
public class ForumApi {
    void register(BackendServer server) {
        server.route("/forum", ex -> BackendServer.sendFile(ex, server.dataDir(), "forum.html"));
    }
}
