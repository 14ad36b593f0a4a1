package yinzLiveActivities;

import android.content.Context;

/**
 * Live-game "live activity" updates. Made once at start-up when Rover is enabled; it keeps the
 * application context the updates are shown with.
 */
public class LiveActivitiesHelper_impl {

    private final Context mContext;

    public LiveActivitiesHelper_impl(Context context) {
        mContext = context.getApplicationContext();
    }
}
