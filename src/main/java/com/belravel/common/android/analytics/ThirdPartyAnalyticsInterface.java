package com.belravel.common.android.analytics;

import android.location.Location;

import java.util.ArrayList;

/** Events the app hands to a third-party analytics service. */
public interface ThirdPartyAnalyticsInterface {
    void trackEvent(String eventName);

    void trackEventWithExtras(String eventName, ArrayList<String> properties);

    void trackMediaEvent(String eventName, String mediaName, double videoDurationSeconds);

    void setLocation(Location location);
}
