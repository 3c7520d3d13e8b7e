/*
 * Runs the app for viewing rather than testing. It starts the backend and installs a few
 * launchable phone apps, then builds the activity named by the "activity" system property
 * (Launcher by default). After letting the main looper and background threads work for three
 * seconds, it prints the launcher's tiles and every visible text. It then renders the window to
 * target/screen.png. The backend is stopped in the finally block, so it stops even if any step
 * throws.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.dranelio.iphonelaunche.applethemer.data.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the backend stand-in, then the Launcher as a phone's home
 * button does, or the activity named by -Dactivity, on a device holding a few launchable apps;
 * prints what the screen shows and saves it as target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = TestSupport.startBackend();
        try {
            TestSupport.installPhoneApps();
            String name = System.getProperty("activity", "Launcher");
            // A name containing a dot is used as a full class name; a bare name such as
            // "ThemeActivity" is prefixed with this class's own package.
            Class<?> type = Class.forName(name.contains(".") ? name : getClass().getPackage().getName() + "." + name);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Only the Launcher gets the HOME category, which is what the home button sends; any
            // other activity gets a plain MAIN intent.
            if (type == Launcher.class) {
                intent.addCategory(Intent.CATEGORY_HOME);
            }
            // asSubclass throws ClassCastException if the named class is not an Activity, before
            // anything is built.
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            // A fixed window, not a condition: the main looper is idled every 50 ms, so results
            // that background loaders post to it get run and drawn.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                TestSupport.idle();
                Thread.sleep(50);
            }
            StringBuilder out = new StringBuilder("Screen of " + type.getSimpleName() + ":\n");
            // appItems is null until the launcher fills it, and then no tile lines are printed.
            if (activity instanceof Launcher && ((Launcher) activity).appItems != null) {
                for (LauncherItem item : ((Launcher) activity).appItems) {
                    out.append("  tile page ").append(item.page).append(" cell ").append(item.position).append(": ")
                            .append(item.title).append('\n');
                }
            }
            View root = activity.getWindow().getDecorView();
            describe(root, out);
            System.out.println(out);
            // The bitmap takes the laid-out decor view's size, so it follows the screen qualifiers
            // in @Config.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The home screen's window shows the wallpaper: a plain dark one here.
            canvas.drawColor(0xff34495e);
            root.draw(canvas);
            // FileOutputStream fails if the target folder does not exist, so the run expects it to
            // be there already.
            FileOutputStream png = new FileOutputStream("target/screen.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            png.close();
            System.out.println("Saved target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the views depth-first in child order and writes each non-empty TextView text, which
     * also covers button labels. A view that is not VISIBLE is skipped together with its whole
     * subtree.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  text: ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
