package com.belravel.common.android.util.config;

/** Static configuration shared by the common screens; the app's Config sets it at start-up. */
public class BaseConfig {
    private static final String DEFAULT_ALTERNATE_COLOR = "#000000";

    /** Base URL that loading paths are relative to. */
    public static String BASE_URL = "";
    /** The "mode switch" tint colour, as Color.parseColor reads it. */
    public static String ALTERNATE_COLOR = DEFAULT_ALTERNATE_COLOR;
    /** Id of the URL or screen shown now, reported with analytics actions. */
    public static String CURRENT_URL_ID;
    /** Whether the venue has good cell coverage, so fresh location checks can be skipped. */
    public static boolean VENUE_HAS_4G;
    /** The venue's centre and radius; a radius of 0 means no venue is configured. */
    public static double VENUE_LATITUDE;
    public static double VENUE_LONGITUDE;
    public static float VENUE_RADIUS_METERS;

    public static String getAlternateColor() {
        return ALTERNATE_COLOR != null ? ALTERNATE_COLOR : DEFAULT_ALTERNATE_COLOR;
    }
}
