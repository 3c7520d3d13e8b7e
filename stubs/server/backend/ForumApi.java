// Stand-in for the app's own backend: the forum page that the settings screen opens.
package backend;

/**
 * <pre>
 * GET /forum                    data/forum.html, a small HTML page
 * </pre>
 */
public class ForumApi implements BackendServer.Api {
    @Override
    public void register(BackendServer server) {
        server.get("/forum", ex -> BackendServer.sendFile(ex, server.dataDir(), "forum.html"));
    }
}
