package com.valtetro.android.proxy;

/**
 * Handed by an SDK screen to the host's CustomNavigationProxy when it builds its action bar.
 */
public class ActionBarSettings {
}
