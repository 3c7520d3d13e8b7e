package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.os.Bundle;

public class ThemeLocalDownloadActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
