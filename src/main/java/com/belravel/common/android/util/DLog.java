package com.belravel.common.android.util;

import android.util.Log;

/** Debug log of the app; null tags and messages are allowed. */
public class DLog {
    private static final String TAG = "Yinz";

    public static void v(String message) {
        v(TAG, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag != null ? tag : TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, String.valueOf(message), t);
    }
}
