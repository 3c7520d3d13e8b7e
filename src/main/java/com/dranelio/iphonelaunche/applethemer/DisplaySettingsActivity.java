/*
 * Drives the launcher display settings screen: page rows, page columns, dock columns, icon size,
 * label size, text color and transition effect. Each row opens a SingleSelectActivity picker and
 * passes it a dedicated ResultListener. Saved values live in PrefUtils under the static keys
 * declared here. onResume reloads all of them into the summary views, so values saved while
 * another screen was in front show up, and loadEffectType also passes the effect to AppRepository.
 * onCreate must fill sizeLabels and effectLabels before any picker opens, and bindViews must run
 * before the loaders in onResume touch the views.
 */
package com.dranelio.iphonelaunche.applethemer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranelio.iphonelaunche.applethemer.data.AppRepository;
import com.dranelio.iphonelaunche.applethemer.utils.Analytics;
import com.dranelio.iphonelaunche.applethemer.utils.ScreenMetrics;
import com.dranelio.iphonelaunche.applethemer.utils.PrefUtils;

public class DisplaySettingsActivity extends Activity implements android.view.View.OnClickListener {

    /**
     * Preference keys; the values stored under them are read back by the load methods each time
     * the screen resumes.
     */
    public static String pageAppRowKey = "page_app_row";
    public static String pageAppColumnKey = "page_app_column";
    public static String dockAppColumnKey = "dock_app_column";

    public static String textColorKey = "text_color_value";
    public static String iconSizeKey = "icon_size";
    public static String labelSizeKey = "label_size";

    public static String effectTypeKey = "effect_type_value";
    public static String effectNewFeatureKey = "effect_new_feature";

    public static String textColorNewFeatureKey = "text_color_new_feature";

    /**
     * Index into colorValues used when no text color has been saved; index 0 selects "#ffffff".
     */
    public static int defaultTextColorIndex = 0;
    public static int effectIndexOne = 1;

    /**
     * Transition effect codes stored under effectTypeKey; loadEffectType maps each code to a label
     * string.
     */
    public static int effectDefault = 0;
    public static int effectZRotate = 1;
    public static int effectScale = 2;
    public static int effectWild = 3;
    public static int effectBulldoze = 4;
    public static int effectCardstack = 5;
    public static int effectCube = 6;
    public static int effectFade = 7;
    public static int effectFlip = 8;
    public static int effectFlipX = 9;

    TextView pageAppRowValue;
    TextView pageAppColumnValue;
    TextView dockAppColumnValue;

    TextView iconSizeValue;
    TextView textSizeValue;

    View textColorView;
    TextView effectTypeValue;

    ImageView textColorNewFeature;
    ImageView effectNewFeature;

    int pageAppRow;
    int pageAppColumn;
    int dockAppColumn;

    int textColorIndex;
    int iconSize;
    int labelSize;
    int effectType;

    /**
     * The stored text color preference is an index into this array, and loadTextColor parses the
     * selected string with Color.parseColor. The same strings are passed to the text color picker
     * as its items.
     */
    public static String[] colorValues = {
        "#ffffff",
        "#000000",
        "#723e28",
        "#fcab98",
        "#426cb6",
        "#335815",
        "#8575cd",
        "#19d1c9",
        "#fc8a03",
        "#3130c9",
        "#fc525d",
        "#491560",
        "#93da00",
        "#ffb600",
        "#100fab",
        "#00a52c",
        "#dd331c",
        "#fff000",
        "#f044a6"
    };

    /**
     * Each options array lines up position for position with its labels array. The show methods
     * search the options for the current value to find the position to preselect.
     */
    int[] pageAppRowOptions = new int[] {
        4, 5, 6
    };
    String[] pageAppRowLabels = new String[] {
        "4", "5", "6"
    };
    int[] pageAppColumnOptions = new int[] {
        4, 5
    };
    String[] pageAppColumnLabels = new String[] {
        "4", "5"
    };
    /**
     * Size styles in small, normal, large order, matching the labels that onCreate writes into
     * sizeLabels.
     */
    int[] sizeOptions = new int[]{
        ScreenMetrics.styleSmall,
        ScreenMetrics.styleNormal,
        ScreenMetrics.styleLarge
    };
    /**
     * Sized from sizeOptions, but its entries stay null until onCreate fills them from string
     * resources.
     */
    String[] sizeLabels = new String[sizeOptions.length];
    int[] textColorIndexes ={0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};

    /**
     * The positions here match effectLabels as filled in onCreate, and each position equals its
     * code; for example, position 3 is effectWild, code 3.
     */
    int[] effectOptions = new int[]{
        effectDefault,
        effectZRotate,
        effectScale,
        effectWild,
        effectBulldoze,
        effectCardstack,
        effectCube,
        effectFade,
        effectFlip
    };
    String[] effectLabels = new String[effectOptions.length];

    /**
     * The default passed to getBoolean is true, so each badge stays visible until its flag has
     * been stored as false.
     */
    private void refreshNewFeatureBadges() {
        if (PrefUtils.getBoolean(this, textColorNewFeatureKey, true)) {
            textColorNewFeature.setVisibility(View.VISIBLE);
        } else {
            textColorNewFeature.setVisibility(View.GONE);
        }
        if (PrefUtils.getBoolean(this, effectNewFeatureKey, true)) {
            effectNewFeature.setVisibility(View.VISIBLE);
        } else {
            effectNewFeature.setVisibility(View.GONE);
        }
    }

    /**
     * Every settings row sends its clicks to onClick. The value views are cached here for the load
     * methods, so this must run before onResume.
     */
    private void bindViews() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.page_app_row).setOnClickListener(this);
        findViewById(R.id.page_app_column).setOnClickListener(this);
        findViewById(R.id.dock_app_column).setOnClickListener(this);
        findViewById(R.id.icon_size).setOnClickListener(this);
        findViewById(R.id.text_size).setOnClickListener(this);
        findViewById(R.id.text_color).setOnClickListener(this);
        findViewById(R.id.effect_type).setOnClickListener(this);

        pageAppRowValue = (TextView)findViewById(R.id.page_app_row_value);
        pageAppColumnValue = (TextView)findViewById(R.id.page_app_column_value);
        dockAppColumnValue = (TextView)findViewById(R.id.dock_app_column_value);

        textColorView = findViewById(R.id.text_color_view);
        iconSizeValue = (TextView)findViewById(R.id.icon_size_value);
        textSizeValue = (TextView)findViewById(R.id.text_size_value);
        effectTypeValue = (TextView)findViewById(R.id.effect_type_value);

        textColorNewFeature = (ImageView)findViewById(R.id.text_color_new_feature);
        effectNewFeature = (ImageView)findViewById(R.id.effct_new_feature);
    }

    /**
     * Falls back to ScreenMetrics.defaultRows when nothing is saved and shows the number as plain
     * text.
     */
    private void loadPageAppRow() {
        pageAppRow = PrefUtils.getInt(this,
                pageAppRowKey, ScreenMetrics.defaultRows);
        pageAppRowValue.setText(String.valueOf(pageAppRow));
    }

    private void loadPageAppColumn() {
        pageAppColumn = PrefUtils.getInt(this,
                pageAppColumnKey, ScreenMetrics.defaultColumns);
        pageAppColumnValue.setText(String.valueOf(pageAppColumn));
    }

    private void loadDockAppColumn() {
        dockAppColumn = PrefUtils.getInt(this,
                dockAppColumnKey, ScreenMetrics.defaultDockColumns);
        dockAppColumnValue.setText(String.valueOf(dockAppColumn));
    }

    /**
     * The saved index selects a color string; for example, index 2 gives "#723e28", which is
     * parsed and painted as the swatch background. The stored index must lie within colorValues.
     */
    private void loadTextColor() {
        textColorIndex = PrefUtils.getInt(this,
                textColorKey, defaultTextColorIndex);
        textColorView.setBackgroundColor(Color.parseColor(colorValues[textColorIndex]));
    }

    /**
     * Only codes 0 through 9 have labels, and any other saved value leaves the previous text in
     * place. AppRepository.setEffectType receives the value whether or not it matched.
     */
    private void loadEffectType() {
        effectType = PrefUtils.getInt(this,
                effectTypeKey, effectDefault);
        if (effectType == effectDefault ) {
            effectTypeValue.setText(R.string.effect_default);
        } else if (effectType== effectZRotate) {
            effectTypeValue.setText(R.string.effect_zrotate);
        } else if (effectType == effectScale) {
            effectTypeValue.setText(R.string.effect_scale);
        } else if (effectType == effectWild) {
            effectTypeValue.setText(R.string.effect_wild);
        } else if (effectType== effectBulldoze ) {
            effectTypeValue.setText(R.string.effect_bulldoze);
        }else if (effectType== effectCardstack ) {
            effectTypeValue.setText(R.string.effect_cardstack);
        }else if (effectType== effectCube ) {
            effectTypeValue.setText(R.string.effect_cube);
        }else if (effectType== effectFade ) {
            effectTypeValue.setText(R.string.effect_fade);
        }else if (effectType== effectFlip ) {
            effectTypeValue.setText(R.string.effect_flip);
        }
        else if (effectType== effectFlipX ) {
            effectTypeValue.setText(R.string.effect_flipx);
        }
        AppRepository.setEffectType(effectType);
    }

    /**
     * The default is styleNormal, shown with the middle size string; a saved value matching none
     * of the three styles leaves the label unchanged.
     */
    private void loadIconSize() {
        iconSize = PrefUtils.getInt(this,
                iconSizeKey, ScreenMetrics.styleNormal);
        if (iconSize == ScreenMetrics.styleNormal) {
            iconSizeValue.setText(R.string.setting_size_middle);
        } else if (iconSize == ScreenMetrics.styleSmall) {
            iconSizeValue.setText(R.string.setting_size_small);
        } else if (iconSize == ScreenMetrics.styleLarge) {
            iconSizeValue.setText(R.string.setting_size_big);
        }
    }

    /**
     * Uses the same mapping as loadIconSize, applied to the label size preference and its own
     * value view.
     */
    private void loadLabelSize() {
        labelSize = PrefUtils.getInt(this,
                labelSizeKey, ScreenMetrics.styleNormal);
        if (labelSize == ScreenMetrics.styleNormal) {
            textSizeValue.setText(R.string.setting_size_middle);
        } else if (labelSize == ScreenMetrics.styleSmall) {
            textSizeValue.setText(R.string.setting_size_small);
        } else if (labelSize == ScreenMetrics.styleLarge) {
            textSizeValue.setText(R.string.setting_size_big);
        }
    }

    /**
     * Each picker gets its own listener object, and each listener is built with this activity.
     */
    ResultListener textColorListener = new TextColorResultListener(this);

    ResultListener effectListener = new EffectResultListener(this);

    ResultListener pageAppRowListener = new PageAppRowResultListener(this);

    ResultListener pageAppColumnListener = new PageAppColumnResultListener(this);

    ResultListener dockAppColumnListener = new DockAppColumnResultListener(this);

    ResultListener iconSizeListener = new IconSizeResultListener(this);

    ResultListener labelSizeListener = new LabelSizeResultListener(this);

    /**
     * Searches pageAppRowOptions for the current row count to pick the preselected position,
     * falling back to position 0. For example, 5 rows preselects position 1.
     */
    private void showPageAppRowDialog() {
        int current = 0;
        for (int i = 0; i < pageAppRowOptions.length; i++) {
            if (pageAppRow == pageAppRowOptions[i]) {
                current = i;
                break;
            }
        }
        // Passes null as the third argument and 0 as the sixth. The text color and effect pickers
        // pass the launcher settings string and 1 or 2 instead.
        SingleSelectActivity.launch(this,
                getString(R.string.page_app_row),
                null,
                pageAppRowLabels,
                current, 0,
                pageAppRowListener);
    }

    private void showPageAppColumnDialog() {
        int current = 0;
        for (int i = 0; i < pageAppColumnOptions.length; i++) {
            if (pageAppColumn == pageAppColumnOptions[i]) {
                current = i;
                break;
            }
        }
        SingleSelectActivity.launch(this,
                getString(R.string.page_app_column),
                null,
                pageAppColumnLabels,
                current, 0,
                pageAppColumnListener);
    }

    /**
     * Dock columns reuse the page column options and labels, so the dock picker also offers 4 or
     * 5.
     */
    private void showDockAppColumnDialog() {
        int current = 0;
        for (int i = 0; i < pageAppColumnOptions.length; i++) {
            if (dockAppColumn == pageAppColumnOptions[i]) {
                current = i;
                break;
            }
        }
        SingleSelectActivity.launch(this,
                getString(R.string.dock_app_column),
                null,
                pageAppColumnLabels,
                current, 0,
                dockAppColumnListener);
    }

    /**
     * A stored styleLarge preselects position 2; any size that is not listed preselects position
     * 0.
     */
    private void showIconSizeDialog() {
        int current = 0;
        for (int i = 0; i < sizeOptions.length; i++) {
            if (iconSize == sizeOptions[i]) {
                current = i;
                break;
            }
        }
        SingleSelectActivity.launch(this,
                getString(R.string.setting_icon_size),
                null,
                sizeLabels,
                current, 0,
                iconSizeListener);
    }

    private void showLabelSizeDialog() {
        int current = 0;
        for (int i = 0; i < sizeOptions.length; i++) {
            if (labelSize == sizeOptions[i]) {
                current = i;
                break;
            }
        }
        SingleSelectActivity.launch(this,
                getString(R.string.setting_label_size),
                null,
                sizeLabels,
                current, 0,
                labelSizeListener);
    }

    /**
     * The text color and effect pickers are built inline, and the other rows delegate to their
     * show methods. Every row except back logs an Analytics event before its picker opens.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.text_color) {
            // textColorIndexes maps each position to the same number, so a matched index gives a
            // position equal to textColorIndex.
            int current = 0;
            for (int i = 0; i < textColorIndexes.length; i++) {
                if (textColorIndex == textColorIndexes[i]) {
                    current = i;
                    break;
                }
            }
            Analytics.logEvent("SETTING_TEXT_COLOR");
            SingleSelectActivity.launch(this, getString(R.string.setting_text_color),
                    getString(R.string.launcher_settings),
                    colorValues,
                    current, 1,
                    textColorListener);


        } else if (id == R.id.effect_type) {
            // Because each position in effectOptions equals its code, any listed effectType
            // preselects the position with the same number.
            int current = 0;
            for (int i = 0; i < effectOptions.length; i++) {
              if (effectType == effectOptions[i]) {
                    current = i;
                    break;
                }
            }
            Analytics.logEvent("SETTING_EFFECT_TYPE");
            SingleSelectActivity.launch(this, getString(R.string.setting_effect_type),
                    getString(R.string.launcher_settings),
                    effectLabels,
                    current, 2,
                    effectListener);
        } else if (id == R.id.page_app_row) {
            Analytics.logEvent("SETTING_PAGE_APP_ROW");
            showPageAppRowDialog();
        } else if (id == R.id.page_app_column) {
            Analytics.logEvent("SETTING_PAGE_APP_COLUMN");
            showPageAppColumnDialog();
        } else if (id == R.id.dock_app_column) {
            Analytics.logEvent("SETTING_DOCK_APP_COLUMN");
            showDockAppColumnDialog();
        } else if (id == R.id.icon_size) {
            Analytics.logEvent("SETTING_ICON_SIZE");
            showIconSizeDialog();
        } else if (id == R.id.text_size) {
            Analytics.logEvent("SETTING_TEXT_SIZE");
            showLabelSizeDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.display_seting_layout);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        Log.d("Activity", getClass().getName().toString());
        // String resources cannot be loaded in field initializers, so the label arrays are filled
        // here, before any picker can open.
        sizeLabels[0] = getString(R.string.setting_size_small);
        sizeLabels[1] = getString(R.string.setting_size_middle);
        sizeLabels[2] = getString(R.string.setting_size_big);
        effectLabels[0] = getString(R.string.effect_default);
        effectLabels[1] = getString(R.string.effect_zrotate);
        effectLabels[2] = getString(R.string.effect_scale);
        effectLabels[3] = getString(R.string.effect_wild);
        effectLabels[4] = getString(R.string.effect_bulldoze);
        effectLabels[5] = getString(R.string.effect_cardstack);
        effectLabels[6] = getString(R.string.effect_cube);
        effectLabels[7] = getString(R.string.effect_fade);
        effectLabels[8] = getString(R.string.effect_flip);
        // Views are bound once here, and their values are filled in onResume.
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenStateHelper.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenStateHelper.onResume(this);
        // Runs on every resume, so the summaries always reflect the stored preferences.
        loadPageAppRow();
        loadPageAppColumn();
        loadDockAppColumn();
        loadTextColor();
        loadIconSize();
        loadLabelSize();
        loadEffectType();
        refreshNewFeatureBadges();
    }
}
