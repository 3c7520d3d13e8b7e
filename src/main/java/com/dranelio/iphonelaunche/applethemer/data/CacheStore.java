package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.Launcher;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;
import com.dranelio.iphonelaunche.applethemer.utils.StorageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The themes the app knows (online and downloaded), the one in use with its popup style, and the
 * tile bitmaps drawn from it.
 *
 * A theme file is a ZIP holding theme.json (id, name, version, description and the popup style),
 * icons/NAME.png (NAME = a drawable's resource name), previews/*.png and banner.png. A downloaded
 * file is unpacked under the theme dir, in a folder named by the theme id.
 */
public class CacheStore {
    /** Preference: a JSON object of theme id to downloaded theme file. */
    static final String THEME_FILES_KEY = "theme_files";
    /**
     * Preference: the id of the theme in use; null means none.
     */
    static final String CURRENT_THEME_KEY = "current_theme_id";
    /** Preference: a theme was applied and the launcher has not yet shown the switch. */
    public static final String SWITCH_PENDING_KEY = "theme_switch_pending";

    private static CacheStore instance;
    /**
     * Themes from the backend, held only in memory.
     */
    private final HashMap<String, ThemeInfo> onlineThemes = new HashMap<String, ThemeInfo>();
    /**
     * Icons drawn from the current theme, by resource id; emptied whenever the theme changes.
     */
    private final HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
    /**
     * The parsed theme.json of styleThemeId; the two change together, under this object's lock.
     */
    private JSONObject style;
    private String styleThemeId;

    public static CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }

    private static Context context() {
        return LaucherApplication.getInstance();
    }

    public void putTheme(String themeId, ThemeInfo theme) {
        onlineThemes.put(themeId, theme);
    }

    /**
     * The downloaded theme of that id (as its file describes it), else the online one.
     */
    public ThemeInfo getTheme(String themeId) {
        // A registered file must still exist; an unreadable unpacked theme falls back to the
        // online entry.
        if (getThemeFilePath(themeId) != null) {
            ThemeInfo theme = readTheme(themeId);
            if (theme != null) {
                return theme;
            }
        }
        return onlineThemes.get(themeId);
    }

    public ThemeInfo getOnlineTheme(String themeId) {
        return onlineThemes.get(themeId);
    }

    public String getCurrentThemeId() {
        return PrefUtils.getString(context(), CURRENT_THEME_KEY, null);
    }

    private JSONObject themeFiles() {
        try {
            // A missing or corrupt preference reads as no downloaded themes.
            return new JSONObject(PrefUtils.getString(context(), THEME_FILES_KEY, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public String getThemeFilePath(String themeId) {
        String path = themeFiles().optString(themeId, null);
        // A path whose file is gone counts as not downloaded, though its entry stays in the
        // preference.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return path;
    }

    /**
     * Unpacks the theme file and registers it under the theme id; a file that cannot be read is
     * not registered.
     */
    public void addDownloadedTheme(String path, String themeId) {
        // unpack clears the old folder first, so a failed download also removes the earlier
        // unpacked copy, and the preference stays unchanged.
        if (path == null || themeId == null || !unpack(path, themeId)) {
            return;
        }
        JSONObject files = themeFiles();
        try {
            files.put(themeId, path);
        } catch (JSONException e) {
            return;
        }
        PrefUtils.putString(context(), THEME_FILES_KEY, files.toString());
        // The same id may now hold other icons and style, so the drawn bitmaps are dropped.
        dropCache();
    }

    /**
     * Makes the downloaded theme current and has the launcher rebuild the home screen with it.
     */
    public boolean applyTheme(Context context, String themeId) {
        String path = getThemeFilePath(themeId);
        if (path == null) {
            return false;
        }
        // Both the file and a readable theme.json are needed before the theme becomes current.
        if (readTheme(themeId) == null) {
            return false;
        }
        PrefUtils.putString(context, CURRENT_THEME_KEY, themeId);
        // Saved before the broadcast goes out, so a receiver that reads it finds it already set.
        PrefUtils.putBoolean(context, SWITCH_PENDING_KEY, true);
        dropCache();
        context.sendBroadcast(new Intent(Launcher.RESET_ACTION));
        return true;
    }

    /**
     * The downloaded themes, each with packageName = its id.
     */
    public ArrayList<ThemeInfo> getInstalledThemes() {
        ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
        JSONObject files = themeFiles();
        ArrayList<String> ids = new ArrayList<String>();
        Iterator<String> keys = files.keys();
        while (keys.hasNext()) {
            ids.add(keys.next());
        }
        // Sorted by id so the order is stable; JSONObject keys come in no set order.
        Collections.sort(ids);
        for (String id : ids) {
            if (getThemeFilePath(id) != null) {
                ThemeInfo theme = readTheme(id);
                if (theme != null) {
                    themes.add(theme);
                }
            }
        }
        return themes;
    }

    /**
     * Drops what was drawn from the theme, so it is read again, and ends a pending switch.
     */
    public void reset() {
        dropCache();
        PrefUtils.putBoolean(context(), SWITCH_PENDING_KEY, false);
    }

    private synchronized void dropCache() {
        style = null;
        styleThemeId = null;
        bitmaps.clear();
    }

    private static File themeDir(String themeId) {
        return new File(StorageUtils.getThemeDir(), themeId);
    }

    private static JSONObject readJson(File file) {
        try {
            InputStream in = new FileInputStream(file);
            // Sized from the file length; only the bytes actually read are parsed, as UTF-8.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            in.close();
            return new JSONObject(new String(data, 0, off, "UTF-8"));
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The unpacked theme, or null when it is not there. */
    private ThemeInfo readTheme(String themeId) {
        File dir = themeDir(themeId);
        JSONObject json = readJson(new File(dir, "theme.json"));
        if (json == null) {
            return null;
        }
        ThemeInfo theme = new ThemeInfo();
        theme.themeId = themeId;
        theme.packageName = themeId;
        theme.name = json.optString("name", themeId);
        theme.description = json.optString("description", "");
        theme.version = json.optString("version", "1");
        // The banner URI is set whether or not banner.png exists.
        theme.banner = Uri.fromFile(new File(dir, "banner.png")).toString();
        String path = themeFiles().optString(themeId, null);
        if (path != null) {
            // The size of the ZIP, not of the unpacked folder, in units of 1024 bytes: 2560 bytes
            // give "2.5K".
            theme.size = String.format(Locale.ROOT, "%.1fK", new File(path).length() / 1024.0);
        }
        String[] names = new File(dir, "previews").list();
        if (names != null) {
            // File.list() has no set order; sorting by name puts 1.png before 2.png, but also
            // 10.png before 2.png.
            Arrays.sort(names);
            for (String name : names) {
                theme.localPreviewUris.add(Uri.fromFile(new File(dir, "previews/" + name)).toString());
            }
        }
        return theme;
    }

    /** Unpacks the theme file into its own folder, replacing what was there. */
    private static boolean unpack(String path, String themeId) {
        File dir = themeDir(themeId);
        // Old files go first, so none from an earlier download remain.
        delete(dir);
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(path));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // Folders are made from each file's parent path, so directory entries need no
                // handling.
                if (entry.isDirectory()) {
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                out.close();
            }
            in.close();
        } catch (IOException e) {
            // A broken archive leaves no partial folder behind.
            delete(dir);
            return false;
        }
        // An archive without theme.json at its root counts as failed, though its files stay
        // unpacked.
        return new File(dir, "theme.json").isFile();
    }

    private static void delete(File file) {
        // Children first, because File.delete removes only empty directories; listFiles is null
        // for a plain file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** theme.json of the current theme; empty when none is in use. */
    private synchronized JSONObject style() {
        String id = getCurrentThemeId();
        // Reads theme.json again when the current id differs from the one last read; with no theme
        // in use this runs on every call.
        if (style == null || id == null || !id.equals(styleThemeId)) {
            style = id == null ? null : readJson(new File(themeDir(id), "theme.json"));
            if (style == null) {
                // A missing or unreadable theme.json gives an empty style, so every getter returns
                // its default.
                style = new JSONObject();
            }
            styleThemeId = id;
            // Bitmaps belong to the theme they came from, so they go with it.
            bitmaps.clear();
        }
        return style;
    }

    /**
     * Each getter returns its default when the key is absent or no theme is in use; colors are
     * strings as stored, for example "#cccccc".
     */
    public int getShowTitle() {
        return style().optInt("show_title", 1);
    }

    public int getLineDivider() {
        return style().optInt("line_divider", 1);
    }

    public int getRowDivider() {
        return style().optInt("row_divider", 1);
    }

    public int getCornerRadius() {
        return style().optInt("corner_radius", 30);
    }

    public String getDividerColor() {
        return style().optString("divider_color", "#cccccc");
    }

    public String getBackgroundColor() {
        return style().optString("background_color", "#ffffff");
    }

    public String getTextColor() {
        return style().optString("text_color", "#222222");
    }

    public String getWeatherBackgroundColor() {
        return style().optString("weather_background_color", "#2b6cb0");
    }

    public String getWeatherTextColor() {
        return style().optString("weather_text_color", "#ffffff");
    }

    /**
     * The current theme's icon for that drawable (icons/NAME.png, NAME its resource name), else
     * the app's own drawable.
     */
    public synchronized Bitmap loadDrawable(int resId) {
        // Called first so the cache is emptied if the theme changed and styleThemeId is current.
        style();
        Bitmap bitmap = bitmaps.get(resId);
        if (bitmap != null) {
            return bitmap;
        }
        if (styleThemeId != null) {
            // Looked up by resource entry name, so renaming a drawable loses its themed icon.
            String name = context().getResources().getResourceEntryName(resId);
            File file = new File(themeDir(styleThemeId), "icons/" + name + ".png");
            if (file.isFile()) {
                // A file that fails to decode falls back to the app's own drawable.
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }
        if (bitmap == null) {
            bitmap = loadRaw(resId);
        }
        // The fallback is cached as well, so the theme folder is checked once per id.
        bitmaps.put(resId, bitmap);
        return bitmap;
    }

    /**
     * Never themed and never cached.
     */
    public Bitmap loadRaw(int resId) {
        return BitmapFactory.decodeResource(LaucherApplication.getInstance().getResources(), resId);
    }
}
