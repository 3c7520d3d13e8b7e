package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.BaseAdapter;

/**
 * Lists the home apps so that the user can pick one.
 */
public class ResolverActivity extends Activity {
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    Drawable loadIcon(ResolveInfo info) {
        return info.loadIcon(getPackageManager());
    }
}
