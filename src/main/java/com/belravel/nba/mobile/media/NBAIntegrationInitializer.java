package com.belravel.nba.mobile.media;

import android.app.Activity;

import com.belravel.common.android.util.DLog;

/**
 * Base of the per-activity integration set-up that each launcher screen runs once created.
 * The media integrations of this app need nothing per activity; subclasses add theirs.
 */
public class NBAIntegrationInitializer {

    public void init(Activity activity) {
        DLog.v("NBAIntegrationInitializer", "Integrations set up for " + activity.getClass().getSimpleName());
    }
}
