package com.dranelio.iphonelaunche.applethemer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.Launcher;
import com.dranelio.iphonelaunche.applethemer.R;
import com.dranelio.iphonelaunche.applethemer.SettingActivity;
import com.dranelio.iphonelaunche.applethemer.TestSupport;
import com.dranelio.iphonelaunche.applethemer.data.AppRepository;
import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

/**
 * The search page as the launcher shows it: typing searches apps, contacts and files of the
 * test's own, and each kind of result acts on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
    private Activity host;
    private SearchPage page;

    /**
     * The phone numbers of two contacts, in a table with the columns the page asks for, so that
     * the page's own selection picks the rows.
     */
    public static class ContactsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table phones (display_name text, data1 text)");
            db.execSQL("insert into phones values ('Anna Berg', '5550101'), ('Carl Dahl', '5550199')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("phones", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void openPage() {
        TestSupport.installApp("com.example.notes", "com.example.notes.NotesActivity", "Notes");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        host = TestSupport.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).get();
        page = (SearchPage) host.findViewById(R.id.search_page);
        page.open();
        while (shadowOf(host).getNextStartedActivity() != null) {
        }
    }

    @After
    public void closeLaunchers() {
        TestSupport.closeLaunchers();
    }

    private ViewGroup section(int id) {
        return (ViewGroup) page.findViewById(id);
    }

    // Types the text and waits for the section to show one row, the one whose text view shows label.
    private View search(String text, int sectionId, int textId, String label) {
        page.searchInput.setText(text);
        TestSupport.waitFor(() -> section(sectionId).getChildCount() == 1 && label.equals(
                ((TextView) section(sectionId).getChildAt(0).findViewById(textId)).getText().toString()));
        return section(sectionId).getChildAt(0);
    }

    @Test
    public void appResultStartsAppOrTileAndLabelFillsBox() {
        View row = search("note", R.id.search_apps, R.id.search_app_label, "Notes");
        // results of an earlier keystroke that come in late are not shown
        new CombinedSearchRunnable(page, "setti").run();
        TestSupport.idle();
        assertEquals(row, section(R.id.search_apps).getChildAt(0));
        row.findViewById(R.id.search_app_icon).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("com.example.notes.NotesActivity", started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        // The app opened from search is now a recent app, shown while the box is empty.
        page.searchInput.setText("");
        TextView label = (TextView) section(R.id.search_apps).getChildAt(0).findViewById(R.id.search_app_label);
        assertEquals("Notes", label.getText().toString());
        label.performClick();
        assertEquals("Notes", page.searchInput.getText().toString());

        row = search("setti", R.id.search_apps, R.id.search_app_label, "Settings");
        row.findViewById(R.id.search_app_icon).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactResultCallsOrFillsNumber() {
        search("0199", R.id.search_contacts, R.id.search_contact_name, "Carl Dahl");
        View row = search("anna", R.id.search_contacts, R.id.search_contact_name, "Anna Berg");
        row.findViewById(R.id.search_contact_call).performClick();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getData().toString());

        row.findViewById(R.id.search_contact_text).performClick();
        assertEquals("5550101", page.searchInput.getText().toString());
    }

    @Test
    public void fileResultOpensOrSharesAndGoneFileFails() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents/trips");
        dir.mkdirs();
        File file = new File(dir, "Trip-Plan.txt");
        FileWriter writer = new FileWriter(file);
        writer.write("day one");
        writer.close();

        View row = search("trip-plan", R.id.search_files, R.id.search_file_title, "Trip-Plan.txt");
        row.findViewById(R.id.search_file_open).performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("text/plain", view.getType());

        row.findViewById(R.id.search_file_share).performClick();
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        file.delete();
        row.findViewById(R.id.search_file_share).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearEmptiesBoxAndResults() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "anna.jpg").createNewFile();
        search("a", R.id.search_files, R.id.search_file_title, "anna.jpg");
        TestSupport.waitFor(() -> section(R.id.search_contacts).getChildCount() == 2
                && section(R.id.search_apps).getChildCount() == 3);

        page.findViewById(R.id.search_clear).performClick();
        TestSupport.waitFor(() -> page.searchInput.getText().length() == 0);
        assertEquals(0, section(R.id.search_contacts).getChildCount());
        assertEquals(0, section(R.id.search_files).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.search_contacts_title).getVisibility());
        // Only the recent apps stay.
        List<LauncherItem> recent = AppRepository.getInstance().getRecentApps();
        assertEquals(recent.size(), section(R.id.search_apps).getChildCount());
        for (int i = 0; i < recent.size(); i++) {
            assertEquals(recent.get(i).title, ((TextView) section(R.id.search_apps).getChildAt(i)
                    .findViewById(R.id.search_app_label)).getText().toString());
        }
    }
}
