package com.belravel.common.android.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.util.LinkedHashMap;
import java.util.Map;

/** The last known location of the user, kept in SharedPreferences with the time it was taken. */
public class LocationCache {
    private static final String PREFS = "location_cache";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String TIME = "time";

    public static void put(Context context, Location location) {
        prefs(context).edit()
                .putString(LATITUDE, Double.toString(location.getLatitude()))
                .putString(LONGITUDE, Double.toString(location.getLongitude()))
                .putLong(TIME, System.currentTimeMillis())
                .apply();
    }

    /** The cached location, or null when there is none. */
    public static Location get(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(TIME)) return null;
        Location location = new Location("cache");
        location.setLatitude(Double.parseDouble(prefs.getString(LATITUDE, "0")));
        location.setLongitude(Double.parseDouble(prefs.getString(LONGITUDE, "0")));
        location.setTime(prefs.getLong(TIME, 0));
        return location;
    }

    /** True when no location is cached or the cached one is older than maxAgeMillis. */
    public static boolean isExpired(Context context, long maxAgeMillis) {
        Location location = get(context);
        return location == null || System.currentTimeMillis() - location.getTime() > maxAgeMillis;
    }

    /** The cached location as "lat" and "lon" request parameters; empty when there is none. */
    public static Map<String, String> geoParameters(Context context) {
        Map<String, String> parameters = new LinkedHashMap<>();
        Location location = get(context);
        if (location != null) {
            parameters.put("lat", Double.toString(location.getLatitude()));
            parameters.put("lon", Double.toString(location.getLongitude()));
        }
        return parameters;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
