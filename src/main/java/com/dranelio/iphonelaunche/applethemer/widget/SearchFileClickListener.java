/*
 * Acts on the FileSearchItem tagged on a clicked view. Kind 1 shares the file through a chooser,
 * and any other kind opens it in a viewer matched to its MIME type. Both paths first check that
 * the path names an existing file that is not a directory. Each path handles failure differently:
 * sharing shows a failure toast when the file check fails, while viewing does so only when
 * starting the activity throws.
 */
package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dranelio.iphonelaunche.applethemer.utils.Analytics;

import java.io.File;

class SearchFileClickListener implements View.OnClickListener {
    final SearchPage page;

    SearchFileClickListener(SearchPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        FileSearchItem item = (FileSearchItem) view.getTag();
        Log.v("onclickItem", ">>>>");
        if(item != null) {
            Analytics.logEvent("MEDIA_SEARCH");
            if(item.kind == 1) {
                // Share the file through a chooser
                File file = new File(item.path);
                // A missing path or a directory shows the failure toast instead of a share
                // chooser.
                if(file.exists() && !file.isDirectory()) {
                    Uri uri = Uri.fromFile(file);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The MIME type set here is what the chooser uses to match share targets.
                    shareIntent.setType(item.mimeType);
                    this.page.getContext().startActivity(Intent.createChooser(shareIntent, "Share"));
                } else {
                    Toast.makeText(this.page.getContext(), "failed", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Open the file in a matching viewer
                Intent viewIntent = new Intent();
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.setAction(Intent.ACTION_VIEW);
                File file = new File(item.path);
                // On the view path, a missing file or a directory does nothing and shows no toast.
                if(file.exists() && !file.isDirectory()) {
                    // setDataAndType sets both values at once, because calling setData and then
                    // setType would clear the data URI.
                    viewIntent.setDataAndType(Uri.fromFile(file), item.mimeType);

                    // startActivity throws when no installed app handles this data and type; the
                    // catch turns that into a failure toast.
                    try {
                        this.page.getContext().startActivity(viewIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this.page.getContext(), "failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }
}
