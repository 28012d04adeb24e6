/*
 * Ties four switches and four text fields of the call-announcer settings screen to preference keys
 * through PrefsHelper, matching each view id with the key at the same index. onCreate fills the
 * views from the stored values and makes each switch write its key on every toggle. onPause reads
 * the fields back, saving the first two as numbers and the last two as text.
 */
package com.nornevo.myphotophones.CallerAnnouncer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.nornevo.myphotophone.R;

import unnamed.PrefsHelper;

/**
 * Edits the call keys the phone-state receiver and the speech service read. Switches are stored at
 * once; the fields when the screen is left. The repeat count is kept at 1 or more.
 */
public class CallSettingActivity extends Activity {
    /**
     * SWITCHES and SWITCH_KEYS are parallel arrays, and so are FIELDS and FIELD_KEYS, so a reorder
     * or insertion must change both; onPause expects the numeric fields at indexes 0 and 1.
     */
    public static final int[] SWITCHES = {R.id.speakCallerName, R.id.speakInSilent, R.id.speakWhileWaiting, R.id.lowerRingtone};
    public static final String[] SWITCH_KEYS = {"speak_caller_name", "speak_caller_namein_slient_key",
            "speak_caller_name_while_waiting", "lower_ringtone_volume"};
    public static final int[] FIELDS = {R.id.repeatCallerName, R.id.initialDelay, R.id.beforeCallerName, R.id.afterCallerName};
    public static final String[] FIELD_KEYS = {"repeat_Caller_name", "call_initial_time_delay", "before_Caller_name", "after_Caller_name"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_setting);
        for (int i = 0; i < SWITCHES.length; i++) {
            final String key = SWITCH_KEYS[i];
            SwitchCompat switchView = findViewById(SWITCHES[i]);
            // The stored value is cast to Boolean, so the key must hold a boolean, and a null
            // value would throw on unboxing.
            switchView.setChecked((Boolean) PrefsHelper.get(this, key));
            switchView.setOnCheckedChangeListener((button, checked) -> PrefsHelper.put(this, key, checked));
        }
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) findViewById(FIELDS[i])).setText(String.valueOf(PrefsHelper.get(this, FIELD_KEYS[i])));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (int i = 0; i < FIELDS.length; i++) {
            String text = ((EditText) findViewById(FIELDS[i])).getText().toString().trim();
            if (i >= 2) {
                PrefsHelper.put(this, FIELD_KEYS[i], text);
            } else if (!text.isEmpty()) {
                // Index 0 has a floor of 1 and index 1 a floor of 0, so "-3" saves 1 as the repeat
                // count and 0 as the delay. An empty field keeps the old value, and text that is
                // not an integer makes parseInt throw.
                PrefsHelper.put(this, FIELD_KEYS[i], Math.max(i == 0 ? 1 : 0, Integer.parseInt(text)));
            }
        }
    }
}
