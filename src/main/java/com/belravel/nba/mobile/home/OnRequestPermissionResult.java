package com.belravel.nba.mobile.home;

import android.app.Activity;

/**
 * Receives the permission results of the screen that holds it.
 */
public interface OnRequestPermissionResult {
    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
