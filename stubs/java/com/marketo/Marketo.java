// Stand-in for com.marketo.Marketo (Marketo Mobile SDK): keeps the SDK settings, push state and token, the associated
// lead, reported actions and the pushes it was asked to show; shows nothing, reaches no network.
package com.marketo;

import android.content.Context;
import android.util.Pair;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

public class Marketo {
    private static Marketo sInstance;
    private static final List<Pair<String, MarketoActionMetaData>> sReportedActions = new ArrayList<>();

    private String mFramework;
    private String mMunchkinId;
    private String mSecretKey;
    private String mPushProjectId;
    private String mPushToken;
    private MarketoLead mLead;
    private final List<RemoteMessage> mShownPushes = new ArrayList<>();

    private Marketo() {
    }

    public static synchronized Marketo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Marketo();
        }
        return sInstance;
    }

    public void initializeSDK(String frameworkType, String munchkinId, String secretKey) {
        mFramework = frameworkType;
        mMunchkinId = munchkinId;
        mSecretKey = secretKey;
    }

    public void initializeMarketoPush(String projectId) {
        mPushProjectId = projectId;
    }

    public void uninitializeMarketoPush() {
        mPushProjectId = null;
        mPushToken = null;
    }

    public void setPushNotificationToken(String token) {
        mPushToken = token;
    }

    /**
     * Only records the message, while the Marketo SDK builds and shows a notification from it.
     */
    public void showPushNotification(RemoteMessage message) {
        mShownPushes.add(message);
    }

    public void associateLead(MarketoLead lead) {
        mLead = lead;
    }

    public MarketoLead getLead() {
        return mLead;
    }

    /**
     * Only this stub has this accessor; it gives a copy of every reported action, and the Marketo
     * SDK has no such method.
     */
    public static List<Pair<String, MarketoActionMetaData>> getReportedActions() {
        synchronized (sReportedActions) {
            return new ArrayList<>(sReportedActions);
        }
    }

    public static void reportAction(String action, MarketoActionMetaData metaData) {
        synchronized (sReportedActions) {
            sReportedActions.add(new Pair<>(action, metaData));
        }
    }
}
