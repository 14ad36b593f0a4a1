package com.belravel.common.android.analytics;

import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.bus.events.AdvertisingIdAvailableEvent;
import com.belravel.common.android.util.RxBus;

/** The app's analytics session and advertising id. */
public class AnalyticsManager {
    public static AnalyticsSession currentSession;

    private static volatile String sAdvertisingId;

    public static String getAdvertisingId() {
        return sAdvertisingId;
    }

    public static boolean hasCurrentSession() {
        return currentSession != null;
    }

    public static void startSession() {
        currentSession = new AnalyticsSession();
    }

    /** Appends the action to the current session; without a session it is dropped. */
    public static void registerAction(AnalyticsAction action) {
        AnalyticsSession session = currentSession;
        if (session != null) session.add(action);
    }

    /**
     * Keeps the device's advertising id and posts AdvertisingIdAvailableEvent from the main
     * looper, so that what registers during the rest of application start-up receives it. This
     * build has no advertising-id service, so the caller passes the app's install id.
     */
    public static void setAdvertisingId(final String advertisingId) {
        sAdvertisingId = advertisingId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post(new AdvertisingIdAvailableEvent(advertisingId));
            }
        });
    }
}
