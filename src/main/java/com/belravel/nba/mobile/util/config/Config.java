package com.belravel.nba.mobile.util.config;

import android.content.Context;

import com.belravel.common.android.util.config.BaseConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's configuration over BaseConfig: the league this build is for, the app-type flags
 * that follow from it, and the base URL picked from the league URL map by the mode switch.
 */
public class Config extends BaseConfig {

    public static String APP_ID;

    public static boolean USE_REDESIGN_FEATURE_PAGES = false;
    public static boolean USE_HERO_PLAYER = false;
    public static boolean USE_CARDS_MEDIA_OPTIONS = false;

    /** The league of this build ("NBA", "WNBA", "NFL", ...). */
    private static String sLeague;
    private static boolean sCardsStyle;

    /** The mode switch: "NBA" or "VENUE", the key of the league URL map ("_ADS" keys: ad server). */
    private static String sMode = "NBA";
    private static final HashMap<String, String> sLeagueUrlMap = new HashMap<>();

    /** Needs no Context; safe to run again: it leaves the league, once set, and the league URL map alone. */
    public static void loadStaticConfig() {
        APP_ID = "BUCKS";
        if (sLeague == null) {
            sLeague = "NBA";
        }
    }

    public static void loadContextConfig(Context context) {
        String baseUrl = sLeagueUrlMap.get(sMode);
        if (baseUrl != null) {
            BASE_URL = baseUrl;
        }
    }

    public static void initLeagueUrlMap(Map<String, String> leagueUrlMap) {
        sLeagueUrlMap.clear();
        sLeagueUrlMap.putAll(leagueUrlMap);
    }

    public static boolean isNBAApp() {
        return "NBA".equals(sLeague);
    }

    public static boolean isNBADLeagueApp() {
        return "NBADL".equals(sLeague);
    }

    public static boolean isWNBAApp() {
        return "WNBA".equals(sLeague);
    }

    public static boolean isNBLApp() {
        return "NBL".equals(sLeague);
    }

    public static boolean isNCAAApp() {
        return "NCAA".equals(sLeague);
    }

    public static boolean isNFLApp() {
        return "NFL".equals(sLeague);
    }

    public static boolean isNHLApp() {
        return "NHL".equals(sLeague);
    }

    public static boolean isAHLApp() {
        return "AHL".equals(sLeague);
    }

    /** The NBA family: the NBA itself and its development league. */
    public static boolean isNBAFeature() {
        return isNBAApp() || isNBADLeagueApp();
    }

    public static boolean isCardsStyleApp() {
        return sCardsStyle;
    }
}
