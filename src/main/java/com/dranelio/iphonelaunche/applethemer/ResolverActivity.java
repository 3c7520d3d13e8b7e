/*
 * Queries the package manager for every activity handling ACTION_MAIN with CATEGORY_HOME. Each one
 * is wrapped in a ResolverTarget with its label and an explicit launch intent, and the targets are
 * shown through ResolverAdapter. Icons start null and are filled later via loadIcon. Picking a row
 * calls startTarget, which launches the intent and finishes this screen.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the home apps so that the user can pick one.
 */
public class ResolverActivity extends Activity {
    BaseAdapter adapter;
    /**
     * Shared with ResolverAdapter, which reads it by position; it is filled once in onCreate
     * before the adapter is attached.
     */
    ArrayList<ResolverTarget> targets = new ArrayList<ResolverTarget>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.resolver_layout);
        PackageManager packageManager = getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> infos = packageManager.queryIntentActivities(homeIntent, 0);
        for (ResolveInfo info : infos) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            // NEW_TASK lets the chosen home app start in its own task rather than on top of this
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            targets.add(new ResolverTarget(this, info, info.loadLabel(packageManager), null, intent));
        }
        adapter = new ResolverAdapter(this);
        ((ListView) findViewById(R.id.resolver_list)).setAdapter(adapter);
    }

    Drawable loadIcon(ResolveInfo info) {
        return info.loadIcon(getPackageManager());
    }

    /**
     * Starts the home app the user picked and closes the list.
     */
    final void startTarget(ResolverTarget target) {
        startActivity(target.intent);
        finish();
    }
}
