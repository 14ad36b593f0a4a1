package com.belravel.nba.mobile.geofence;

import android.content.Context;

import com.belravel.common.android.util.DLog;

/**
 * Venue geofencing. Started at launch; whether geofence events go on to Rover is the flag given.
 * It needs no location permission to start: monitoring only begins once one is granted.
 */
public class GeofenceManager {

    private static Context sContext;
    private static boolean sReportToRover;

    public static void init(Context context, boolean reportToRover) {
        sContext = context.getApplicationContext();
        sReportToRover = reportToRover;
        DLog.v("GeofenceManager", "Geofencing set up, events to Rover: " + reportToRover);
    }
}
