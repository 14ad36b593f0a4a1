/*
 * Turns an "APPETIZE" link into a launcher intent carrying the token and venue_id query
 * parameters. It sends no feature extra, so the launcher falls back to VENUES and tries venue_id
 * as the default venue.
 */
package com.belravel.integrations.appetize;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class AppetizeUrlResolver extends IntegrationYCUrlResolver {
    public AppetizeUrlResolver(boolean inVenueOnly, int overlayBgId) {
        AppetizeLauncherActivity.inVenueOnly = inVenueOnly;
        AppetizeLauncherActivity.OVERLAY_BG_ID = overlayBgId;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"APPETIZE"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        Intent intent = new Intent(context, AppetizeLauncherActivity.class);
        intent.putExtra(AppetizeLauncherActivity.EXTRA_API_KEY, url.getQueryParameter("token"));
        // The launcher parses this with Long.parseLong. For example, "42" becomes venue 42, and a
        // non-numeric value is only logged.
        intent.putExtra(AppetizeLauncherActivity.EXTRA_VENUE_ID, url.getQueryParameter("venue_id"));
        return intent;
    }
}
