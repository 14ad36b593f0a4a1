// Stand-in for com.venuenext.vnwebsdk.VenueNextWeb (VenueNext web SDK): keeps the organisation, instance and key asset
// name. It handles deep links once initialised: links whose host is "venuenext" (e.g.
// yc://venuenext/menu). Reaches no network.
package com.venuenext.vnwebsdk;

import android.net.Uri;

public class VenueNextWeb {
    private static final String DEEP_LINK_HOST = "venuenext";

    private static String sOrgName;
    private static String sInstanceName;
    private static String sPrivateKeyAssetName;

    private VenueNextWeb() {
    }

    public static synchronized void initialize(String orgName, String instanceName) {
        sOrgName = orgName;
        sInstanceName = instanceName;
    }

    public static synchronized void setPrivateKeyAssetName(String assetName) {
        sPrivateKeyAssetName = assetName;
    }

    public static synchronized boolean canHandleDeepLink(Uri uri) {
        return sOrgName != null && uri != null && DEEP_LINK_HOST.equalsIgnoreCase(uri.getHost());
    }

    public static synchronized void logUserOut() {
        // No user session is kept here (no call logs one in), so there is nothing to clear.
    }
}
