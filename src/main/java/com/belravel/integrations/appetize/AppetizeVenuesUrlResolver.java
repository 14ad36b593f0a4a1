/*
 * Also claims the "APPETIZE" feature, like AppetizeUrlResolver. Its intent names VENUES explicitly
 * and passes only the token, so the launcher opens venues without a default venue.
 */
package com.belravel.integrations.appetize;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class AppetizeVenuesUrlResolver extends IntegrationYCUrlResolver {
    public AppetizeVenuesUrlResolver(boolean inVenueOnly, int overlayBgId) {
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
        // Feature.name() yields "VENUES", which Feature.fromString maps back to the same constant
        // in the launcher.
        intent.putExtra(AppetizeLauncherActivity.EXTRA_APPETIZE_FEATURE, AppetizeLauncherActivity.Feature.VENUES.name());
        intent.putExtra(AppetizeLauncherActivity.EXTRA_API_KEY, url.getQueryParameter("token"));
        return intent;
    }
}
