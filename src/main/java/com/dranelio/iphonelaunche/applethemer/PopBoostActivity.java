/*
 * Shows a pop-up screen with a round progress bar, a banner ad and a text taken from the launching
 * intent, and closes it when either the background frame or the cancel button is tapped. onCreate
 * reads a percent from the TaskUtil singleton and passes it to a ProgressAnimator started on its
 * own thread. The activity shares itself and its handler with helper classes, and onDestroy clears
 * refresh messages still queued on that handler.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.utils.SystemBarConfig;
import com.dranelio.iphonelaunche.applethemer.utils.TaskUtil;
import com.dranelio.iphonelaunche.applethemer.widget.RoundProgressBar;

public class PopBoostActivity extends Activity implements View.OnClickListener {
    RoundProgressBar progressBar;
    int progress = 100;
    /**
     * Message code that onDestroy removes from handler.
     */
    int refreshWhat = 2;
    Handler handler = new PopBoostHandler(this);
    private ViewGroup adLayout;

    /**
     * The banner is added to adLayout before loadAd, so adLayout must already be bound, which
     * onCreate does before calling this.
     */
    private void loadBannerAd() {
        String placementId = getString(R.string.facebook_clean_id);
        FacebookBannerAd fbBannerAd = new FacebookBannerAd(this, placementId, AdSizes.BANNER_HEIGHT_90);
        fbBannerAd.setAdListener(new PopBoostListener(this));
        adLayout.addView(fbBannerAd);
        fbBannerAd.loadAd();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pop_frame_ly) {
            finish();
        } else if (v.getId() == R.id.pop_cancle) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pop_boost);
        adLayout = (ViewGroup) findViewById(R.id.ad_layout);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 on, so the flag also needs that SDK
        // level besides the config switch.
        if (SystemBarConfig.translucentEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.pop_cancle).setOnClickListener(this);
        findViewById(R.id.pop_frame_ly).setOnClickListener(this);
        progressBar = (RoundProgressBar) findViewById(R.id.progressbar_round);
        int percent = TaskUtil.getInstance().percent;
        loadBannerAd();
        new Thread(new ProgressAnimator(this, percent)).start();
        // A null default makes setText show empty text when the extra is absent.
        String releasedMen = getIntent().getExtras().getString("releasedMen", null);
        ((TextView) findViewById(R.id.free_memory_txt)).setText(releasedMen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending refresh messages so none are handled after the activity is gone.
        handler.removeMessages(refreshWhat);
    }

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
