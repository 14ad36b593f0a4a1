package com.belravel.integrations.ticketmaster;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.Bundle;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.ParametersActivity;

/**
 * Ticketmaster ("Ignite") integration: once set up, the TM resolvers open IgniteActivity in the
 * mode of their feature (tickets, sign-in gate, retail, pre-retail) with the URL's parameters.
 */
public class IgniteIntegration {

    static final String MODE = "mode";

    private static MutableContextWrapper sContext;

    public static void initIgniteIntegration(MutableContextWrapper context) {
        sContext = context;
    }

    /** The screen for a TM URL; null (nothing opens) before the integration is set up. */
    public static Intent getIntent(Context context, YCUrl ycUrl, String mode) {
        if (sContext == null) {
            return null;
        }
        return ParametersActivity.withParameters(new Intent(context, IgniteActivity.class), ycUrl).putExtra(MODE, mode);
    }

    /** The TM screen, in the brand colour, showing its mode and parameters. */
    public static class IgniteActivity extends ParametersActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mParametersView.setBackgroundColor(TMConfigManager.getBrandColor());
        }
    }
}
