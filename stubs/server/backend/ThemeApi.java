// Stand-in for the app's own backend: the theme store (list, like/download counts, theme files).
package backend;

import com.sun.net.httpserver.HttpExchange;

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
 * The catalogue is every directory data/themes/ID/ that holds a theme.json (fields id, name,
 * description, version, optional show, and the style fields the launcher reads), in id order.
 * Shapes are fixed by ThemeActivity, ThemeDetailActivity and NewThemeCheckThread.
 *
 * <pre>
 * GET /theme/list?page=N        (N from 1, default 1; 4 themes a page)
 *   {"data":"{\"data\":[THEME,...]}"}   the outer "data" is a JSON string; past the end: []
 *   THEME = {"theme_id":"t1","name":..,"banner":"http://HOST/theme/img/t1/banner.png",
 *            "describe":..,"theme":"http://HOST/theme/file/t1.theme","show":"1","size":"6.1K",
 *            "version":"1","like":0,"download":0,
 *            "breviary":["http://HOST/theme/img/t1/previews/1.png",...]}
 *   bad N: HTTP 400 {"error":400,"message":..}
 * GET /theme/action?theme_id=ID&amp;type=like|download
 *   counts one like or download: {"data":"{\"data\":{\"theme_id\":\"t1\",\"like\":1,\"download\":0}}"}
 *   unknown id: HTTP 404, bad type: HTTP 400, both {"error":..,"message":..} without "data"
 * GET /theme/latest
 *   {"data":{"latestVersion":"3f2a..."}}  a hash of the catalogue's ids and versions
 * GET /theme/file/ID.theme      a ZIP of data/themes/ID/ (files at the root, subdirectories kept)
 * GET /theme/img/PATH           an image under data/themes/ (banners, previews, icons)
 * </pre>
 * Like and download counts start at 0 and live in memory.
 */
public class ThemeApi implements BackendServer.Api {
    static final int PAGE_SIZE = 4;

    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private File themesDir;

    @Override
    public void register(BackendServer server) {
        themesDir = server.dataFile("themes");
        server.get("/theme/list", this::list);
        server.get("/theme/action", this::action);
        server.get("/theme/latest", this::latest);
        server.get("/theme/file/", this::file);
        server.get("/theme/img/", ex -> {
            String path = BackendServer.rest(ex, "/theme/img/");
            if (!BackendServer.contentType(path).startsWith("image/")) {
                BackendServer.sendError(ex, 404, "not an image: " + path);
                return;
            }
            BackendServer.sendFile(ex, themesDir, path);
        });
    }

    /** Reads the catalogue afresh, so a theme added to data/themes shows at once. */
    List<Map<String, Object>> themes() throws IOException {
        List<Map<String, Object>> list = new ArrayList<>();
        File[] dirs = themesDir.listFiles(f -> new File(f, "theme.json").isFile());
        if (dirs == null) {
            return list;
        }
        Arrays.sort(dirs);
        for (File dir : dirs) {
            Map<String, Object> theme = BackendServer.readJsonObject(new File(dir, "theme.json"));
            theme.put("id", dir.getName()); // the directory name is the id
            list.add(theme);
        }
        return list;
    }

    private Map<String, Object> find(String id) throws IOException {
        for (Map<String, Object> t : themes()) {
            if (t.get("id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    private int count(String id, String type) {
        AtomicInteger n = counts.get(id + "|" + type);
        return n == null ? 0 : n.get();
    }

    private void list(HttpExchange ex) throws IOException {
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
        List<Map<String, Object>> all = themes();
        List<Object> items = new ArrayList<>();
        long from = (long) (page - 1) * PAGE_SIZE;
        for (long i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) {
            Map<String, Object> t = all.get((int) i);
            String id = (String) t.get("id");
            List<String> previews = new ArrayList<>();
            String[] names = new File(themesDir, id + "/previews").list();
            if (names != null) {
                Arrays.sort(names);
                for (String name : names) {
                    if (BackendServer.contentType(name).startsWith("image/")) {
                        previews.add(base + "/theme/img/" + id + "/previews/" + name);
                    }
                }
            }
            items.add(BackendServer.obj(
                    "theme_id", id,
                    "name", BackendServer.str(t, "name", id),
                    "banner", base + "/theme/img/" + id + "/banner.png",
                    "describe", BackendServer.str(t, "description", ""),
                    "theme", base + "/theme/file/" + id + ".theme",
                    "show", BackendServer.str(t, "show", "1"),
                    "size", sizeText(zip(new File(themesDir, id)).length),
                    "version", BackendServer.str(t, "version", "1"),
                    "like", count(id, "like"),
                    "download", count(id, "download"),
                    "breviary", previews));
        }
        String inner = BackendServer.json(BackendServer.obj("data", items));
        BackendServer.sendJson(ex, BackendServer.obj("data", inner));
    }

    private void action(HttpExchange ex) throws IOException {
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
        String inner = BackendServer.json(BackendServer.obj("data", BackendServer.obj(
                "theme_id", id, "like", count(id, "like"), "download", count(id, "download"))));
        BackendServer.sendJson(ex, BackendServer.obj("data", inner));
    }

    private void latest(HttpExchange ex) throws IOException {
        StringBuilder catalogue = new StringBuilder();
        for (Map<String, Object> t : themes()) {
            catalogue.append(t.get("id")).append(':').append(BackendServer.str(t, "version", "1")).append(';');
        }
        String version;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(catalogue.toString().getBytes(StandardCharsets.UTF_8));
            version = String.format("%040x", new BigInteger(1, digest)).substring(0, 12);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        BackendServer.sendJson(ex, BackendServer.obj("data", BackendServer.obj("latestVersion", version)));
    }

    private void file(HttpExchange ex) throws IOException {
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
