// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics): keeps the collection switch;
// sends nothing.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private boolean mCollectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        // Kept in memory only, while the real setting persists across launches.
        mCollectionEnabled = enabled;
    }
}
