/*
 * Shows a full-screen touch guide. It hides the title bar and, on KitKat and newer, makes the
 * status bar translucent. It caches the guide_head image, and GuideTouchClickListener handles
 * clicks anywhere on guide_touch_frame.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class GuideTouchActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide_touch);
        Log.d("Activity", getClass().getName().toString());

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older versions keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        headImage = (ImageView)findViewById(R.id.guide_head);
        findViewById(R.id.guide_touch_frame).setOnClickListener(new GuideTouchClickListener(this));
    }

    ImageView headImage;

    @Override
    protected void onPause() {
        super.onPause();
        ScreenStateHelper.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenStateHelper.onResume(this);
    }
}
