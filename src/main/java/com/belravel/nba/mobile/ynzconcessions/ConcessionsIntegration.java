package com.belravel.nba.mobile.ynzconcessions;

import android.content.Context;

import com.belravel.common.android.util.DLog;

/**
 * In-venue concessions ordering, set up on every start. Ordering itself opens through the
 * APPETIZE yc URL that each launcher screen registers (IntegrationInitializer).
 */
public class ConcessionsIntegration {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        DLog.v("ConcessionsIntegration", "Concessions set up");
    }
}
