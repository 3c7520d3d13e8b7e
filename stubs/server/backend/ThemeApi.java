// Stand-in for the app's own backend: the theme store (list, like/download counts, theme files).
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The catalogue is every directory data/themes/ID/ that holds a theme.json, in id order.
 *
 * <pre>
 * GET /theme/list?page=N        4 themes a page: {"data":"{\"data\":[THEME,...]}"}
 * GET /theme/action?theme_id=ID&amp;type=like|download   counts one like or download
 * GET /theme/latest             {"data":{"latestVersion":..}}, a hash of the catalogue's ids and versions
 * GET /theme/file/ID.theme      a ZIP of data/themes/ID/
 * GET /theme/img/PATH           a file under data/themes/ (banners, previews)
 * </pre>
 */
public class ThemeApi {
    static final int PAGE_SIZE = 4;

    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private File themesDir;

    void register(BackendServer server) {
        themesDir = server.dataFile("themes");
        server.route("/theme/list", this::list);
        server.route("/theme/action", this::action);
        server.route("/theme/latest", this::latest);
        server.route("/theme/file/", this::file);
        server.route("/theme/img/", ex -> BackendServer.sendFile(ex, themesDir, BackendServer.rest(ex, "/theme/img/")));
    }

    /** Reads the catalogue afresh, so a theme added to data/themes shows at once. */
    List<JSONObject> themes() throws IOException, JSONException {
        List<JSONObject> list = new ArrayList<>();
        File[] dirs = themesDir.listFiles(f -> new File(f, "theme.json").isFile());
        if (dirs == null) {
            return list;
        }
        Arrays.sort(dirs);
        for (File dir : dirs) {
            JSONObject theme = BackendServer.readJson(new File(dir, "theme.json"));
            theme.put("id", dir.getName()); // the directory name is the id
            list.add(theme);
        }
        return list;
    }

    private JSONObject find(String id) throws IOException, JSONException {
        for (JSONObject t : themes()) {
            if (t.optString("id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    private int count(String id, String type) {
        AtomicInteger n = counts.get(id + "|" + type);
        return n == null ? 0 : n.get();
    }

    private void list(HttpExchange ex) throws IOException, JSONException {
        String pageText = BackendServer.query(ex).getOrDefault("page", "1");
        int page;
        try {
            page = Integer.parseInt(pageText.trim());
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) {
            BackendServer.sendError(ex, 400, "page must be a number from 1: " + pageText);
            return;
        }
        String base = BackendServer.base(ex);
        List<JSONObject> all = themes();
        JSONArray items = new JSONArray();
        long from = (long) (page - 1) * PAGE_SIZE;
        for (long i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) {
            JSONObject t = all.get((int) i);
            String id = t.optString("id");
            JSONArray previews = new JSONArray();
            String[] names = new File(themesDir, id + "/previews").list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    if (BackendServer.contentType(name).startsWith("image/")) {
                        previews.put(base + "/theme/img/" + id + "/previews/" + name);
                    }
                }
            }
            items.put(new JSONObject()
                    .put("theme_id", id)
                    .put("name", t.optString("name", id))
                    .put("banner", base + "/theme/img/" + id + "/banner.png")
                    .put("describe", t.optString("description", ""))
                    .put("theme", base + "/theme/file/" + id + ".theme")
                    .put("show", t.optString("show", "1"))
                    .put("size", sizeText(zip(new File(themesDir, id)).length))
                    .put("version", t.optString("version", "1"))
                    .put("like", count(id, "like"))
                    .put("download", count(id, "download"))
                    .put("breviary", previews));
        }
        String inner = new JSONObject().put("data", items).toString();
        BackendServer.sendJson(ex, new JSONObject().put("data", inner));
    }

    private void action(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> q = BackendServer.query(ex);
        String id = q.getOrDefault("theme_id", "");
        String type = q.getOrDefault("type", "");
        if (!type.equals("like") && !type.equals("download")) {
            BackendServer.sendError(ex, 400, "type must be like or download");
            return;
        }
        if (find(id) == null) {
            BackendServer.sendError(ex, 404, "unknown theme_id: " + id);
            return;
        }
        counts.computeIfAbsent(id + "|" + type, k -> new AtomicInteger()).incrementAndGet();
        String inner = new JSONObject().put("data", new JSONObject()
                .put("theme_id", id).put("like", count(id, "like")).put("download", count(id, "download"))).toString();
        BackendServer.sendJson(ex, new JSONObject().put("data", inner));
    }

    private void latest(HttpExchange ex) throws IOException, JSONException {
        StringBuilder catalogue = new StringBuilder();
        for (JSONObject t : themes()) {
            catalogue.append(t.optString("id")).append(':').append(t.optString("version", "1")).append(';');
        }
        String version;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(catalogue.toString().getBytes(StandardCharsets.UTF_8));
            version = String.format("%040x", new BigInteger(1, digest)).substring(0, 12);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        BackendServer.sendJson(ex, new JSONObject().put("data", new JSONObject().put("latestVersion", version)));
    }

    private void file(HttpExchange ex) throws IOException, JSONException {
        String name = BackendServer.rest(ex, "/theme/file/");
        String id = name.endsWith(".theme") ? name.substring(0, name.length() - ".theme".length()) : "";
        if (id.isEmpty() || find(id) == null) {
            BackendServer.sendError(ex, 404, "no such theme file: " + name);
            return;
        }
        BackendServer.send(ex, 200, "application/zip", zip(new File(themesDir, id)));
    }

    /** The theme directory as a ZIP, entries in name order with a fixed time, so equal input gives equal bytes. */
    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            addEntries(out, dir, "");
        }
        return bytes.toByteArray();
    }

    private static void addEntries(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            String name = prefix + f.getName() + (f.isDirectory() ? "/" : "");
            ZipEntry entry = new ZipEntry(name);
            entry.setTime(946684800000L); // 2000-01-01
            out.putNextEntry(entry);
            if (f.isFile()) {
                out.write(Files.readAllBytes(f.toPath()));
            }
            out.closeEntry();
            if (f.isDirectory()) {
                addEntries(out, f, name);
            }
        }
    }

    static String sizeText(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fM", bytes / (1024.0 * 1024.0));
        }
        return String.format(Locale.ROOT, "%.1fK", bytes / 1024.0);
    }
}
