/*
 * Passes location permission grants from a permission result on to the Rover integration, and does
 * nothing in builds with Rover disabled.
 */
package com.belravel.nba.mobile.util;

import android.Manifest;
import android.content.pm.PackageManager;

import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.nba.mobileapp.BuildConfig;

public class PermissionUtil {

    /** Reports a granted fine or coarse location permission to Rover; denials are not passed on. */
    public static void propagateLocationPermsToRover(String[] permissions, int[] grantResults) {
        if (!BuildConfig.ROVER_ENABLED) {
            return;
        }
        // Reads only as far as both arrays go; a result granting both fine and coarse location
        // notifies Rover once per grant.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean location = Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i]);
            if (location && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                RoverIntegration.INSTANCE.setLocationPermissionGranted();
            }
        }
    }
}
