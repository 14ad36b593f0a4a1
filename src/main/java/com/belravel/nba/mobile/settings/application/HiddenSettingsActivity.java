package com.belravel.nba.mobile.settings.application;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.belravel.nba.mobileapp.R;

/**
 * Hidden settings screen. Its one switch turns preview mode on and off: while on, the home media
 * and cards requests ask for preview content.
 */
public class HiddenSettingsActivity extends Activity {

    public static boolean isInPreviewMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Switch previewSwitch = new Switch(this);
        previewSwitch.setText(R.string.hidden_settings_preview_mode);
        previewSwitch.setChecked(isInPreviewMode);
        previewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isInPreviewMode = isChecked;
            }
        });
        setContentView(previewSwitch);
    }
}
