// Stand-in for com.venuenext.vnwebsdk.analytics.AnalyticsEnabledStatusProvider (VenueNext web SDK): keeps whether
// the SDK's analytics are allowed; sends nothing.
package com.venuenext.vnwebsdk.analytics;

import android.content.Context;

public class AnalyticsEnabledStatusProvider {
    private static boolean sEnabled;

    public AnalyticsEnabledStatusProvider() {
    }

    public void setEnabledStatus(Context context, boolean enabled) {
        sEnabled = enabled;
    }
}
