package com.belravel.common.android.thirdparty;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * A partner integration that YinzThirdPartyIntegrationManager hands the app's profile, consent,
 * login, push and analytics events to. Every hook does nothing by default; the profile fields are
 * never null.
 */
public class YinzThirdPartyIntegration {
    public static final String TAG = "YinzThirdPartyIntegration";

    /** Keys of the linked profile map, matched without regard to case. */
    public static final String PROFILE_EMAIL = "email";
    public static final String PROFILE_FIRST_NAME = "firstName";
    public static final String PROFILE_LAST_NAME = "lastName";
    public static final String PROFILE_SDK_ID = "sdkId";
    public static final String PROFILE_SG_CRM_ID = "sgCrmId";

    protected String email = "";
    protected String firstName = "";
    protected String lastName = "";
    protected String sdkID = "";
    protected String sgCRMID = "";

    /** Fills the profile fields from the profile map; keys it lacks give "". */
    public void linkedProfileAvailable(boolean success, boolean linked, String segment, HashMap<String, String> profileMap) {
        email = profileValue(profileMap, PROFILE_EMAIL);
        firstName = profileValue(profileMap, PROFILE_FIRST_NAME);
        lastName = profileValue(profileMap, PROFILE_LAST_NAME);
        sdkID = profileValue(profileMap, PROFILE_SDK_ID);
        sgCRMID = profileValue(profileMap, PROFILE_SG_CRM_ID);
    }

    private static String profileValue(HashMap<String, String> profileMap, String key) {
        if (profileMap == null) return "";
        for (Map.Entry<String, String> entry : profileMap.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) return entry.getValue();
        }
        return "";
    }

    public void setPushToken(String pushToken) {
    }

    /** True when this integration showed the push message. */
    public boolean handleThirdPartyPush(RemoteMessage remoteMessage) {
        return false;
    }

    public void handleYCAnalyticsEvent(String ycMajorRes, String ycMinorRes, String actionDetail) {
    }

    public void uninitializePush() {
    }

    public void consentUpdated(Context context) {
    }

    /** The Intent to start for a deep link this integration handles, or null. */
    public Intent handleThirdPartyIntent(Context context, Intent intent) {
        return null;
    }

    /** Clears the profile fields. */
    public void ycSSOLogout() {
        email = "";
        firstName = "";
        lastName = "";
        sdkID = "";
        sgCRMID = "";
    }

    public void handleYCLoginIntent(Intent intent) {
    }
}
