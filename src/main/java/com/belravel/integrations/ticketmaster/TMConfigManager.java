package com.belravel.integrations.ticketmaster;

/**
 * The Ticketmaster settings start-up gives: where the TM configuration is read from
 * (config base URL + TM_CONFIG name) and the brand colour of the TM screens.
 */
public class TMConfigManager {

    private static String sConfigUrl;
    private static int sBrandColor;

    public static void init(String configBaseUrl, String tmConfig, int brandColor, String extra) {
        sConfigUrl = configBaseUrl + tmConfig;
        sBrandColor = brandColor;
    }

    static int getBrandColor() {
        return sBrandColor;
    }
}
