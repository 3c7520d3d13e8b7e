package com.dranelio.iphonelaunche.applethemer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.AppRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {

    /** Taps the row, as the user does, and opens the picker it starts. */
    static SingleSelectActivity open(ActivityController<DisplaySettingsActivity> display, int rowId) {
        display.get().findViewById(rowId).performClick();
        display.pause();
        return Robolectric.buildActivity(SingleSelectActivity.class,
                shadowOf(display.get()).getNextStartedActivity()).setup().get();
    }

    static View row(Activity picker, int position) {
        ListView list = (ListView) picker.findViewById(R.id.list);
        list.setSelection(position);
        TestSupport.idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Picks the row at position and returns to the display settings; gives the picked row. */
    static View pick(ActivityController<DisplaySettingsActivity> display, int rowId, int position) {
        View row = row(open(display, rowId), position);
        row.performClick();
        display.resume();
        return row;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View findRow(ListView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), textId).equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void eachRowPicksSavesAndShowsItsChoice() {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        View badge = settings.get().findViewById(R.id.new_feature_display);
        assertEquals(View.VISIBLE, badge.getVisibility());
        settings.get().findViewById(R.id.display_settings).performClick();
        settings.pause();
        ActivityController<DisplaySettingsActivity> display = Robolectric.buildActivity(
                DisplaySettingsActivity.class, shadowOf(settings.get()).getNextStartedActivity()).setup();
        View screen = display.get().getWindow().getDecorView();

        // Each pick is saved and shown on return, and marked when its picker opens again.
        int[][] picks = {
                {R.id.page_app_row, 2, R.id.page_app_row_value},
                {R.id.page_app_column, 1, R.id.page_app_column_value},
                {R.id.dock_app_column, 1, R.id.dock_app_column_value},
                {R.id.icon_size, 2, R.id.icon_size_value},
                {R.id.text_size, 0, R.id.text_size_value}};
        String[] shown = {"6", "5", "5", "Large", "Small"};
        for (int i = 0; i < picks.length; i++) {
            pick(display, picks[i][0], picks[i][1]);
            assertEquals(shown[i], text(screen, picks[i][2]));
        }
        SingleSelectActivity picker = open(display, R.id.page_app_row);
        assertTrue(((RadioButton) row(picker, 2).findViewById(R.id.select_item_check)).isChecked());
        assertTrue(!((RadioButton) row(picker, 0).findViewById(R.id.select_item_check)).isChecked());
        row(picker, 2).performClick();
        assertTrue(picker.isFinishing());
        display.resume();

        // Label colour: swatches from the colour table; its badge goes once opened.
        int orange = Color.parseColor(DisplaySettingsActivity.colorValues[8]);
        assertEquals(orange, color(pick(display, R.id.text_color, 8).findViewById(R.id.select_item_color)));
        assertEquals(orange, color(screen.findViewById(R.id.text_color_view)));
        assertEquals(View.GONE, screen.findViewById(R.id.text_color_new_feature).getVisibility());

        // Page effect: each choice has its icon; the pick reaches AppRepository.
        View cube = pick(display, R.id.effect_type, 6);
        assertEquals("Cube", text(cube, R.id.select_item_text));
        assertEquals(R.drawable.effect_cube,
                shadowOf(((ImageView) cube.findViewById(R.id.select_item_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("Cube", text(screen, R.id.effect_type_value));
        assertEquals(DisplaySettingsActivity.effectCube, AppRepository.getEffectType());
        assertEquals(View.GONE, screen.findViewById(R.id.effct_new_feature).getVisibility());

        // Both pickers seen: the settings row's badge goes.
        settings.resume();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
