package com.belravel.common.android.ads;

import java.io.Serializable;

/** Ad settings of a screen. */
public class AdsData {

    /** One ad unit. */
    public static class Ad implements Serializable {
        public final String adUnitId;

        public Ad(String adUnitId) {
            this.adUnitId = adUnitId;
        }
    }

    /**
     * Ads placed inside a list: before the item at starting_index and before every later index
     * that is a multiple of frequency, taking ads in turn. frequency and ads.length must be above 0.
     */
    public static class InlineAds implements Serializable {
        public int starting_index;
        public int frequency;
        public Ad[] ads;
    }
}
