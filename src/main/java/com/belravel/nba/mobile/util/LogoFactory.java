package com.belravel.nba.mobile.util;

import com.belravel.common.android.util.config.BaseConfig;

import java.util.Locale;

/**
 * Team logo images, served from the backend under logos/BACKGROUND/TRICODE.png.
 */
public class LogoFactory {

    public enum BackgroundType {
        LIGHT
    }

    /**
     * Null for a missing tricode: Picasso shows nothing for a null URL but rejects an empty one.
     */
    public static String logoUrl(String triCode, BackgroundType type) {
        if (triCode == null || triCode.isEmpty()) {
            return null;
        }
        return BaseConfig.BASE_URL + "logos/" + type.name().toLowerCase(Locale.US) + "/" + triCode + ".png";
    }
}
