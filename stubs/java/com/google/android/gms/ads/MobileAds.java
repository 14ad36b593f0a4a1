// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): remembers that it was initialised;
// loads no ads, reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean sInitialized;

    public static void initialize(Context context) {
        sInitialized = true;
    }
}
