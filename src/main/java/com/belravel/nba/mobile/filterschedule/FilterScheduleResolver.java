/*
 * Maps the SCHEDULE feature to FilterScheduleActivity, turning the URL's carousel query parameter
 * into a boolean extra.
 */
package com.belravel.nba.mobile.filterschedule;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;

/**
 * Opens the team schedule for yc://feature/SCHEDULE; "carousel=true" in the query selects the
 * carousel cells.
 */
public class FilterScheduleResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"SCHEDULE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        Intent intent = new Intent(context, FilterScheduleActivity.class);
        // Only the exact string "true" turns carousel on; "TRUE", "1" or a missing parameter
        // (null) give false.
        intent.putExtra(FilterScheduleActivity.EXTRA_CAROUSEL, "true".equals(ycUrl.getQueryParameter("carousel")));
        return intent;
    }
}
