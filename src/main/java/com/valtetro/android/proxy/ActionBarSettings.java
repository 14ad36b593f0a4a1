package com.valtetro.android.proxy;

/**
 * What an SDK screen puts in its action bar, handed to the host's CustomNavigationProxy so it can
 * adjust it.
 */
public class ActionBarSettings {

    private final CharSequence mTitle;

    public ActionBarSettings(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
