/*
 * Maps the TM_PRE_RETAIL feature to IgniteActivity in PRE_RETAIL mode, with the URL's parameters
 * passed through IgniteIntegration.
 */
package com.belravel.integrations.ticketmaster.resolver;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.integrations.ticketmaster.IgniteIntegration;

/** yc://feature/TM_PRE_RETAIL opens Ticketmaster pre-sale. */
public class TicketmasterPreRetailResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // Returns null, so nothing opens, before the Ignite integration is set up.
        return IgniteIntegration.getIntent(context, ycUrl, "PRE_RETAIL");
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"TM_PRE_RETAIL"};
    }
}
