/*
 * Keeps the hidden set as one preference string of newline-separated "package/activity" keys.
 * isHidden tests membership, setHidden rewrites the whole string, and getHiddenApps filters
 * AppRepository's apps through isHidden.
 */
package com.dranelio.iphonelaunche.applethemer.data;

import android.content.Context;

import com.dranelio.iphonelaunche.applethemer.LaucherApplication;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The apps the user hid from the home screen, saved as "package/activity" entries.
 */
public class HiddenAppManager {
    private static final String KEY = "hidden_apps";
    private static HiddenAppManager instance;

    public static HiddenAppManager getInstance() {
        if (instance == null) {
            instance = new HiddenAppManager();
        }
        return instance;
    }

    private static String keyOf(LauncherItem item) {
        return item.packageName + "/" + item.activityName;
    }

    private String saved(Context context) {
        return PrefUtils.getString(context, KEY, "");
    }

    public boolean isHidden(Context context, LauncherItem item) {
        // Wrapping both sides in newlines matches whole entries only. With "a/bb" saved, the key
        // "a/b" is not found, because "\na/bb\n" does not contain "\na/b\n".
        return ("\n" + saved(context) + "\n").contains("\n" + keyOf(item) + "\n");
    }

    public void setHidden(Context context, LauncherItem item, boolean hidden) {
        // Returns early when the state already matches, so the preference is not rewritten.
        if (hidden == isHidden(context, item)) {
            return;
        }
        StringBuilder kept = new StringBuilder();
        // Splitting an empty string gives one empty entry, which the length check drops. Any
        // existing copy of the key is also dropped, so the key is never stored twice.
        for (String entry : saved(context).split("\n")) {
            if (entry.length() > 0 && !entry.equals(keyOf(item))) {
                kept.append(entry).append('\n');
            }
        }
        if (hidden) {
            kept.append(keyOf(item)).append('\n');
        }
        // trim removes the trailing newline, so the stored string ends without an empty entry.
        PrefUtils.putString(context, KEY, kept.toString().trim());
    }

    /**
     * The hidden ones among AppRepository's apps.
     */
    public Collection<LauncherItem> getHiddenApps() {
        // Uses the application instance, so no caller context is needed; preferences are read once
        // per app.
        Context context = LaucherApplication.getInstance();
        ArrayList<LauncherItem> hidden = new ArrayList<LauncherItem>();
        for (LauncherItem item : AppRepository.getInstance().getAllApps()) {
            if (isHidden(context, item)) {
                hidden.add(item);
            }
        }
        return hidden;
    }
}
