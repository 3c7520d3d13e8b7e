/*
 * Runs the launcher's search screen. Each edit of the box with non-blank text starts three
 * background threads, each given the trimmed text. The matches come from four sources: apps and
 * built-in tiles by title, phone numbers by a contacts-provider query, and files by a depth-first
 * walk of external storage. Each show method rebuilds one section from scratch with showRows.
 * Every row's clickable views carry an item in their tag, and a listener acts on that item. A
 * blank box starts no threads: it shows the recent apps and empties the contact and file sections.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.AdSizes;
import com.dranelio.iphonelaunche.applethemer.FacebookBannerAd;
import com.dranelio.iphonelaunche.applethemer.Launcher;
import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.data.AppRepository;
import com.dranelio.iphonelaunche.applethemer.data.CacheStore;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's search page. Typing searches the apps and built-in tiles, the contacts and the
 * files on background threads; SearchResultHandler shows each kind's results while they are for the
 * text in the box. With an empty box
 * the apps last opened from search are shown.
 */
public class SearchPage extends LinearLayout implements TextWatcher, View.OnClickListener {
    Handler handler = new SearchResultHandler(this);
    /**
     * Distinct message codes for the handler; the clear button posts clearTextMsg.
     */
    int combinedResultMsg = 1;
    int listResultMsg = 2;
    int contactResultMsg = 3;
    int clearTextMsg = 4;
    EditText searchInput;
    Launcher launcher;
    /**
     * The file walk stops after this many matches.
     */
    int maxFileResults = 30;
    private LinearLayout appList;
    private LinearLayout contactList;
    private LinearLayout fileList;

    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The view must be inflated inside the Launcher activity, since any other context makes
        // this cast throw.
        launcher = (Launcher) context;
        // Attaching to this layout makes the inflated children this view's own, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.search_page, this, true);
        searchInput = (EditText) findViewById(R.id.search_input);
        appList = (LinearLayout) findViewById(R.id.search_apps);
        contactList = (LinearLayout) findViewById(R.id.search_contacts);
        fileList = (LinearLayout) findViewById(R.id.search_files);
        // From here on every edit of the box runs afterTextChanged.
        searchInput.addTextChangedListener(this);
        findViewById(R.id.search_clear).setOnClickListener(this);

        FacebookBannerAd bannerAd = new FacebookBannerAd(context, context.getString(R.string.facebook_search_id),
                AdSizes.BANNER_HEIGHT_90);
        // The listener is set before loadAd so that the load's callbacks reach
        // SearchResultCallback.
        bannerAd.setAdListener(new SearchResultCallback(this));
        ((ViewGroup) findViewById(R.id.search_ad_layout)).addView(bannerAd);
        bannerAd.loadAd();
    }

    public void open() {
        setVisibility(VISIBLE);
        // Recent apps are refilled only for an empty box; with text in it, the results of the last
        // search stay as they are.
        if (searchInput.getText().length() == 0) {
            showAppResults(AppRepository.getInstance().getRecentApps());
        }
        searchInput.requestFocus();
    }

    public void close() {
        setVisibility(GONE);
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE;
    }

    // The clear button
    @Override
    public void onClick(View view) {
        // The box is not cleared here but by the handler when it takes this message, on the
        // handler's thread.
        handler.sendEmptyMessage(clearTextMsg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes a box of only spaces count as empty, so "   " shows recent apps and
        // starts no search.
        String filter = s.toString().trim();
        if (filter.length() == 0) {
            showAppResults(AppRepository.getInstance().getRecentApps());
            // A null row list empties the section and hides its title.
            showRows(contactList, R.id.search_contacts_title, null);
            showRows(fileList, R.id.search_files_title, null);
            return;
        }
        // Every edit starts three new threads, so typing "mus" one letter at a time starts nine,
        // and their results can arrive in any order.
        new Thread(new CombinedSearchRunnable(this, filter)).start();
        new Thread(new ContactSearchRunnable(this, filter)).start();
        new Thread(new ListSearchRunnable(this, filter)).start();
    }

    /**
     * kind 1: the apps whose label holds the filter; kind 2: the built-in tiles that
     * LauncherItem.onItemClick opens, the ad item included.
     */
    ArrayList search(Context context, int kind, String filter) {
        ArrayList<LauncherItem> items = new ArrayList<LauncherItem>();
        // Any kind other than 1 or 2 yields an empty list.
        if (kind == 1) {
            items.addAll(AppRepository.getInstance().getAllApps());
        } else if (kind == 2) {
            // Built-in items are made anew on each call; all except the weather item get a picture
            // through withIcon.
            items.add(withIcon(LauncherItem.createSettingsItem(), R.drawable.home_setting));
            items.add(withIcon(LauncherItem.createThemeItem(), R.drawable.app_theme));
            items.add(withIcon(LauncherItem.createWallpaperItem(), R.drawable.app_wallpaper));
            items.add(LauncherItem.createWeatherItem());
            items.add(withIcon(LauncherItem.createAdItem(), R.drawable.icon_vshare));
        }
        ArrayList results = new ArrayList();
        String lowerFilter = filter.toLowerCase();
        for (LauncherItem item : items) {
            // The match is a case-insensitive substring test: the filter "set" matches the title
            // "Settings". Items with a null title never match.
            if (item.title != null && item.title.toLowerCase().contains(lowerFilter)) {
                results.add(item);
            }
        }
        return results;
    }

    // A built-in tile's icon is blank until its tile class draws it: search shows the tile's picture.
    private LauncherItem withIcon(LauncherItem item, int iconRes) {
        item.icon = CacheStore.getInstance().loadDrawable(iconRes);
        return item;
    }

    void handleSelection(String text) {
        searchInput.setText(text);
        // The cursor is put after the new text so typing goes on from its end. setText also runs
        // afterTextChanged, which starts a fresh search.
        searchInput.setSelection(searchInput.getText().length());
    }

    ArrayList searchApps(String filter) {
        // Apps come first, so the built-in tiles follow them in the list.
        ArrayList results = search(getContext(), 1, filter);
        results.addAll(search(getContext(), 2, filter));
        return results;
    }

    /**
     * The files under the external storage whose name holds the filter.
     */
    ArrayList searchFiles(String filter) {
        ArrayList results = new ArrayList();
        // The filter is lowered once here, because findFiles compares it with names it has lowered
        // itself.
        findFiles(Environment.getExternalStorageDirectory(), filter.toLowerCase(), results);
        return results;
    }

    private void findFiles(File dir, String filter, ArrayList results) {
        File[] files = dir.listFiles();
        // listFiles gives null for a directory that can't be read, and that branch is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Checking the cap before every entry also ends each caller's loop once a deep
            // subdirectory has filled the list, so the walk stops at 30 matches.
            if (results.size() >= maxFileResults) {
                return;
            }
            // Directories are only walked into and are never matched by their own name.
            if (file.isDirectory()) {
                findFiles(file, filter, results);
            } else if (file.getName().toLowerCase().contains(filter)) {
                FileSearchItem item = new FileSearchItem(this);
                // The id is the item's index in the list, from 0 up to maxFileResults minus one.
                item.id = results.size();
                item.title = file.getName();
                item.summary = file.getParent();
                item.path = file.getAbsolutePath();
                // The extension is the part after the last dot, so "photo.JPG" gives "jpg". A name
                // with no dot makes lastIndexOf return -1, so the whole name is taken: "README"
                // gives "readme".
                String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
                item.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (item.mimeType == null) {
                    // An unknown extension falls back to the wildcard type.
                    item.mimeType = "*/*";
                }
                results.add(item);
            }
        }
    }

    /**
     * The phone numbers whose contact name or number holds the filter.
     */
    ArrayList searchContacts(String filter) {
        ArrayList results = new ArrayList();
        // LIKE with % on both sides tests for a substring. The filter is passed as a selection
        // argument rather than spliced into the SQL text.
        String like = "%" + filter + "%";
        Cursor cursor = getContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER },
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ? or "
                        + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?",
                new String[] { like, like }, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // The content resolver can return null; that gives an empty list.
        if (cursor == null) {
            return results;
        }
        // Each row is one phone number, so a contact with two numbers gives two items, in
        // display-name order.
        while (cursor.moveToNext()) {
            ContactSearchItem item = new ContactSearchItem(this);
            item.label = cursor.getString(0);
            item.number = cursor.getString(1);
            results.add(item);
        }
        // The cursor is closed once every row has been read.
        cursor.close();
        return results;
    }

    /**
     * One row per app: its icon starts it (SearchAppClickListener), its label goes into the box
     * (SearchAppTextClickListener).
     */
    void showAppResults(List results) {
        ArrayList<View> rows = new ArrayList<View>();
        for (Object result : results) {
            LauncherItem item = (LauncherItem) result;
            // Rows are inflated without attaching them, so the list changes only once, when
            // showRows adds them all.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.search_app_row, appList, false);
            ImageView icon = (ImageView) row.findViewById(R.id.search_app_icon);
            icon.setImageBitmap(item.icon);
            // The listener finds the app through the view's tag.
            icon.setTag(item);
            icon.setOnClickListener(new SearchAppClickListener(this));
            // The label gets its own AppSearchItem that holds only the title, kept apart from the
            // LauncherItem on the icon.
            AppSearchItem labelItem = new AppSearchItem(this);
            labelItem.label = item.title;
            TextView label = (TextView) row.findViewById(R.id.search_app_label);
            label.setText(item.title);
            label.setTag(labelItem);
            label.setOnClickListener(new SearchAppTextClickListener(this));
            rows.add(row);
        }
        showRows(appList, R.id.search_apps_title, rows);
    }

    /**
     * One row per file: its name opens it (kind 0), Share shares it (kind 1).
     */
    void showFileResults(ArrayList results) {
        ArrayList<View> rows = new ArrayList<View>();
        for (Object result : results) {
            FileSearchItem item = (FileSearchItem) result;
            View row = LayoutInflater.from(getContext()).inflate(R.layout.search_file_row, fileList, false);
            ((TextView) row.findViewById(R.id.search_file_title)).setText(item.title);
            ((TextView) row.findViewById(R.id.search_file_summary)).setText(item.summary);
            View open = row.findViewById(R.id.search_file_open);
            open.setTag(item);
            open.setOnClickListener(new SearchFileClickListener(this));
            // Each view needs its own tagged item. The share button gets a copy with kind 1, so
            // the one listener class can tell sharing from opening.
            FileSearchItem shareItem = new FileSearchItem(this);
            shareItem.id = item.id;
            shareItem.kind = 1;
            shareItem.title = item.title;
            shareItem.summary = item.summary;
            shareItem.path = item.path;
            shareItem.mimeType = item.mimeType;
            View share = row.findViewById(R.id.search_file_share);
            share.setTag(shareItem);
            share.setOnClickListener(new SearchFileClickListener(this));
            rows.add(row);
        }
        showRows(fileList, R.id.search_files_title, rows);
    }

    /**
     * One row per number: the phone icon calls it (type 0), the name and number put the number in
     * the box (type 1).
     */
    void showContactResults(ArrayList results) {
        ArrayList<View> rows = new ArrayList<View>();
        for (Object result : results) {
            ContactSearchItem item = (ContactSearchItem) result;
            View row = LayoutInflater.from(getContext()).inflate(R.layout.search_contact_row, contactList, false);
            ((TextView) row.findViewById(R.id.search_contact_name)).setText(item.label);
            ((TextView) row.findViewById(R.id.search_contact_number)).setText(item.number);
            View call = row.findViewById(R.id.search_contact_call);
            call.setTag(item);
            call.setOnClickListener(new SearchContactClickListener(this));
            // The copy with type 1 sits on the name-and-number view, while the call button keeps
            // the item as searchContacts made it.
            ContactSearchItem fillItem = new ContactSearchItem(this);
            fillItem.type = 1;
            fillItem.label = item.label;
            fillItem.number = item.number;
            View text = row.findViewById(R.id.search_contact_text);
            text.setTag(fillItem);
            text.setOnClickListener(new SearchContactClickListener(this));
            rows.add(row);
        }
        showRows(contactList, R.id.search_contacts_title, rows);
    }

    // Replaces a section's rows; its title shows only while it has rows.
    private void showRows(LinearLayout list, int titleId, List<View> rows) {
        // Old rows are always removed first, so a null or empty list leaves the section empty.
        list.removeAllViews();
        if (rows != null) {
            for (View row : rows) {
                list.addView(row);
            }
        }
        // The title follows the child count, so a search with no matches hides its heading.
        findViewById(titleId).setVisibility(list.getChildCount() > 0 ? VISIBLE : GONE);
    }
}
