package com.dranelio.iphonelaunche.applethemer.widget;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dranelio.iphonelaunche.applethemer.utils.Analytics;

import java.io.File;

class DragFileClickListener implements View.OnClickListener {
    final SearchPage dragView;

    DragFileClickListener(SearchPage dragView) {
        this.dragView = dragView;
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
                if(file.exists() && !file.isDirectory()) {
                    Uri uri = Uri.fromFile(file);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    shareIntent.setType(item.mimeType);
                    this.dragView.getContext().startActivity(Intent.createChooser(shareIntent, "Share"));
                } else {
                    Toast.makeText(this.dragView.getContext(), "failed", 0).show();
                }
            } else {
                // Open the file in a matching viewer
                Intent viewIntent = new Intent();
                viewIntent.addFlags(268435456);
                viewIntent.setAction("android.intent.action.VIEW");
                File file = new File(item.path);
                if(file.exists() && !file.isDirectory()) {
                    viewIntent.setDataAndType(Uri.fromFile(file), item.mimeType);

                    try {
                        this.dragView.getContext().startActivity(viewIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this.dragView.getContext(), "failed", 0).show();
                    }
                }
            }
        }

    }
}
