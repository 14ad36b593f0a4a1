/*
 * Turns an "APPETIZE_ORDERS" link into an intent that opens AppetizeLauncherActivity on order
 * history, passing the link's token query parameter as the API key. Its constructor writes the
 * launcher's static inVenueOnly and OVERLAY_BG_ID, which are shared by every resolver.
 */
package com.belravel.integrations.appetize;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class AppetizeOrderHistoryUrlResolver extends IntegrationYCUrlResolver {
    public AppetizeOrderHistoryUrlResolver(boolean inVenueOnly, int overlayBgId) {
        AppetizeLauncherActivity.inVenueOnly = inVenueOnly;
        AppetizeLauncherActivity.OVERLAY_BG_ID = overlayBgId;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"APPETIZE_ORDERS"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        Intent intent = new Intent(context, AppetizeLauncherActivity.class);
        intent.putExtra(AppetizeLauncherActivity.EXTRA_APPETIZE_FEATURE, AppetizeLauncherActivity.Feature.ORDER_HISTORY.name());
        // No venue id is sent, so the launcher skips setting a default venue for order history.
        intent.putExtra(AppetizeLauncherActivity.EXTRA_API_KEY, url.getQueryParameter("token"));
        return intent;
    }
}
