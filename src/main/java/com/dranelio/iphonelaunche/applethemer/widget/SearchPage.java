package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dranelio.iphonelaunche.applethemer.Launcher;

import java.util.ArrayList;

/**
 * The launcher's search page.
 */
public class SearchPage extends LinearLayout {
    Handler handler = new SearchResultHandler(this);
    int combinedResultMsg = 1;
    int listResultMsg = 2;
    int contactResultMsg = 3;
    int clearTextMsg = 4;
    EditText searchInput;
    Launcher launcher;

    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ArrayList search(Context context, int kind, String filter) {
        return new ArrayList();
    }

    void handleSelection(String text) {
    }

    ArrayList searchApps(String filter) {
        return new ArrayList();
    }

    ArrayList searchFiles(String filter) {
        return new ArrayList();
    }

    ArrayList searchContacts(String filter) {
        return new ArrayList();
    }

    void showAppResults(ArrayList results) {
    }

    void showFileResults(ArrayList results) {
    }

    void showContactResults(ArrayList results) {
    }
}
