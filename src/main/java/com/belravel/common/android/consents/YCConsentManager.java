/*
 * Keeps consent answers as booleans in the private "yc_consents" SharedPreferences file, behind
 * one shared instance. Reads default to true when a key was never written. Every write is followed
 * by a YCConsentUpdate posted on RxBus, so subscribers can read the new value again.
 */
package com.belravel.common.android.consents;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.util.RxBus;

/**
 * The user's consents, kept in SharedPreferences. A consent the user has not answered counts as
 * granted (a choice of this build).
 */
public class YCConsentManager {
    private static final String PREFS = "yc_consents";
    private static final String FIREBASE_ANALYTICS = "firebase_analytics";
    private static final String VENUE_NEXT = "venue_next";

    private static YCConsentManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private YCConsentManager(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized YCConsentManager getInstance(Context context) {
        // The application context is kept, so the shared instance never holds on to an activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The instance is rebuilt when a different application context arrives.
        if (sInstance == null || sInstance.mContext != app) sInstance = new YCConsentManager(app);
        return sInstance;
    }

    public boolean getFirebaseAnalyticsConsentStatus() {
        // Returns true until the user has answered.
        return mPrefs.getBoolean(FIREBASE_ANALYTICS, true);
    }

    public void setFirebaseAnalyticsConsentStatus(boolean granted) {
        update(FIREBASE_ANALYTICS, granted);
    }

    public boolean getVenueNextConsentStatus() {
        return mPrefs.getBoolean(VENUE_NEXT, true);
    }

    private void update(String key, boolean granted) {
        // apply() updates the in-memory value before the event below is posted, so a subscriber
        // that reads on receipt already sees the new answer.
        mPrefs.edit().putBoolean(key, granted).apply();
        RxBus.getInstance().post(new YCConsentUpdate(mContext));
    }
}
