/*
 * Reads a settings id from the intent (11 by default). It offers checkboxes for the
 * random-operation values that id allows, plus options shown only for cameras, and writes each
 * change straight to Preferences. The random-operation choice is stored as a string set per
 * settings id. The static getRandomOpsValueSet reads that set back and defaults to every valid
 * value, and it is the same method this screen uses to preset its boxes. The capture options use
 * fixed keys shared by all ids.
 */
package com.velsavex.corephoto;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.Preferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings of one editor or camera, given by the INTENT_SETTINGS_ID extra: which kinds of
 * operation the random button may change, and for cameras what happens after a capture.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Suffixed with the settings id, so id 31 stores its set under PREF_RANDOM_OPS_31.
     */
    private static final String PREF_RANDOM_OPS = "PREF_RANDOM_OPS_";
    /** Random-operation values: "0" effect, "1" frame, "10" the mode's own operation, "11" background. */
    private static final String[] OP_VALUES = {"0", "1", "10", "11"};
    /**
     * Matched to OP_VALUES by index; both arrays must keep the same order and length.
     */
    private static final int[] OP_CHECKBOX_IDS = {R.id.cb_random_effect, R.id.cb_random_frame, R.id.cb_random_mode, R.id.cb_random_bg};

    private int settingsId;

    /**
     * The values the helper with this settings id understands.
     */
    private static Set<String> getValidOpsValues(int settingsId) {
        // Ids 1 and 11 allow effect and frame; 101 adds background; 3, 31, 32, 33 and 41 allow all
        // four; any other id allows effect, frame and the mode's own operation.
        switch (settingsId) {
            case 1:
            case 11:
                return new HashSet<>(Arrays.asList("0", "1"));
            case 101:
                return new HashSet<>(Arrays.asList("0", "1", "11"));
            case 3:
            case 31:
            case 32:
            case 33:
            case 41:
                return new HashSet<>(Arrays.asList("0", "1", "10", "11"));
            default:
                return new HashSet<>(Arrays.asList("0", "1", "10"));
        }
    }

    private static boolean isCamera(int settingsId) {
        // Ids under 10 except 7 count as cameras, as does 71; so 3 is a camera while 7 and 11 are
        // not.
        return (settingsId < 10 && settingsId != 7) || settingsId == 71;
    }

    /**
     * The saved choice for this settings id, or every valid value when nothing was saved yet.
     */
    public static Set<String> getRandomOpsValueSet(int settingsId, Context context) {
        Preferences preferences = Preferences.obtainInstance(context);
        Set<String> defaults = getValidOpsValues(settingsId);
        // When no Preferences instance can be obtained, every valid value counts as chosen.
        if (preferences == null) {
            return defaults;
        }
        // The copy lets callers add and remove values, as the listeners in onCreate do, without
        // changing the set Preferences returned.
        return new HashSet<>(preferences.getStringSet(PREF_RANDOM_OPS + settingsId, defaults));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance(this);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        settingsId = getIntent().getIntExtra("INTENT_SETTINGS_ID", 11);

        // Only the values this screen's helper understands are offered.
        Set<String> valid = getValidOpsValues(settingsId);
        // Captured by the listeners, mutated in place, and saved as a fresh copy on each change.
        final Set<String> chosen = getRandomOpsValueSet(settingsId, this);
        for (int i = 0; i < OP_VALUES.length; i++) {
            final String value = OP_VALUES[i];
            // Boxes for invalid values are still preset and get listeners, but they are hidden, so
            // they cannot be toggled.
            bindCheckBox(OP_CHECKBOX_IDS[i], valid.contains(value), chosen.contains(value),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                chosen.add(value);
                            } else {
                                chosen.remove(value);
                            }
                            Preferences.getInstance().putStringSet(PREF_RANDOM_OPS + settingsId, new HashSet<>(chosen));
                        }
                    });
        }
        boolean camera = isCamera(settingsId);
        findViewById(R.id.settings_camera_tv).setVisibility(camera ? View.VISIBLE : View.GONE);
        // One global key, so this choice is shared by every camera id.
        bindPrefCheckBox(R.id.cb_show_after_capture, camera, "PREF_SHOW_AFTER_CAPTURE", true);
        // Shown only for id 3; like the next option, it is stored under a key that does not
        // include the id.
        bindPrefCheckBox(R.id.cb_capture_n, settingsId == 3, "PREF_CAPTURE_N", true);
        bindPrefCheckBox(R.id.cb_random_camera_effect, settingsId == 3, "PREF_RANDOM_EFFECT", false);
        initAdv();
    }

    private void bindPrefCheckBox(int checkBoxId, boolean shown, final String key, boolean defVal) {
        bindCheckBox(checkBoxId, shown, Preferences.getInstance().getBoolean(key, defVal),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Preferences.getInstance().putBoolean(key, isChecked);
                    }
                });
    }

    private void bindCheckBox(int checkBoxId, boolean shown, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox checkBox = (CheckBox) findViewById(checkBoxId);
        checkBox.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The checked state is set before the listener is attached, so presetting the box does not
        // trigger a write.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
    }

    protected void initAdv() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
