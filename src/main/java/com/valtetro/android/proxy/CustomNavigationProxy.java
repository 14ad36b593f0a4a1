package com.valtetro.android.proxy;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the host app take part in the SDK screens' navigation: each SDK screen hands its action
 * bar settings to setupActionBar when it builds its action bar, and calls onNavigationPress
 * when its navigation (up) button is pressed.
 */
public interface CustomNavigationProxy {

    void setupActionBar(ActionBarSettings actionBarSettings);

    void onNavigationPress(AppCompatActivity appCompatActivity);
}
