package com.belravel.common.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens: status bar colour and the analytics names of the screen. */
public class YinzActivity extends AppCompatActivity {
    /** Colour of the status bar; 0 leaves the theme's colour. */
    public static int STATUS_BAR_COLOR = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (STATUS_BAR_COLOR != 0) getWindow().setStatusBarColor(STATUS_BAR_COLOR);
    }

    /** Analytics resource names of this screen; null unless a subclass names them. */
    public String getAnalyticsMajorString() {
        return null;
    }

    public String getAnalyticsMinorString() {
        return null;
    }
}
