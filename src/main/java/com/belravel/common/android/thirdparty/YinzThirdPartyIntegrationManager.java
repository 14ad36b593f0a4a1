package com.belravel.common.android.thirdparty;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.util.RxBus;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Hands profile, consent, logout, push, deep link and analytics events to the integrations
 * registered with it. Profiles go to profile listeners, consent updates to consent listeners, the
 * rest to every registered integration once.
 */
public class YinzThirdPartyIntegrationManager {

    /** The account code that can fetch the user's linked profile for a segment. */
    public interface ProfileSource {
        /** Fetches the profile and answers through profileAvailable. */
        void requestProfile(String segment);
    }

    private static YinzThirdPartyIntegrationManager sInstance;
    private static Subscription sConsentSubscription;
    private static volatile boolean sLoggedIn;
    private static ProfileSource sProfileSource;

    private final Set<YinzThirdPartyIntegration> mProfileListeners = new LinkedHashSet<>();
    private final Set<YinzThirdPartyIntegration> mConsentListeners = new LinkedHashSet<>();

    /** Creates the manager once and forwards consent updates posted on RxBus. */
    public static synchronized void init() {
        if (sInstance == null) sInstance = new YinzThirdPartyIntegrationManager();
        if (sConsentSubscription == null) {
            sConsentSubscription = RxBus.getInstance().register(YCConsentUpdate.class, new Action1<YCConsentUpdate>() {
                @Override
                public void call(YCConsentUpdate update) {
                    for (YinzThirdPartyIntegration integration : getInstance().consentListeners()) {
                        integration.consentUpdated(update.context);
                    }
                }
            });
        }
    }

    public static synchronized YinzThirdPartyIntegrationManager getInstance() {
        if (sInstance == null) init();
        return sInstance;
    }

    public synchronized void addProfileListener(YinzThirdPartyIntegration listener) {
        mProfileListeners.add(listener);
    }

    public synchronized void addConsentUpdateListeners(YinzThirdPartyIntegration listener) {
        mConsentListeners.add(listener);
    }

    private synchronized List<YinzThirdPartyIntegration> profileListeners() {
        return new ArrayList<>(mProfileListeners);
    }

    private synchronized List<YinzThirdPartyIntegration> consentListeners() {
        return new ArrayList<>(mConsentListeners);
    }

    private synchronized List<YinzThirdPartyIntegration> allIntegrations() {
        Set<YinzThirdPartyIntegration> all = new LinkedHashSet<>(mProfileListeners);
        all.addAll(mConsentListeners);
        return new ArrayList<>(all);
    }

    public static boolean getLoginStatus() {
        return sLoggedIn;
    }

    /** Called by the account code at login and logout; a logout clears every integration's profile. */
    public static void setLoginStatus(boolean loggedIn) {
        boolean wasLoggedIn = sLoggedIn;
        sLoggedIn = loggedIn;
        if (wasLoggedIn && !loggedIn) {
            for (YinzThirdPartyIntegration integration : getInstance().allIntegrations()) {
                integration.ycSSOLogout();
            }
        }
    }

    public static void setProfileSource(ProfileSource source) {
        sProfileSource = source;
    }

    /**
     * Asks the profile source for the user's linked profile; the answer reaches every profile
     * listener (and the requester) through linkedProfileAvailable. Logged out or without a
     * source the answer is an unsuccessful one.
     */
    public static void requestYCProfileForSegment(String segment, boolean loggedIn, YinzThirdPartyIntegration requester) {
        if (requester != null) getInstance().addProfileListener(requester);
        ProfileSource source = sProfileSource;
        if (!loggedIn || source == null) {
            profileAvailable(false, false, segment, null);
        } else {
            source.requestProfile(segment);
        }
    }

    /** Delivers a profile answer to the profile listeners on the main thread. */
    public static void profileAvailable(final boolean success, final boolean linked, final String segment,
                                        final HashMap<String, String> profileMap) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (YinzThirdPartyIntegration integration : getInstance().profileListeners()) {
                    integration.linkedProfileAvailable(success, linked, segment, profileMap);
                }
            }
        });
    }

    public static void notifyAnalyticsListeners(String ycMajorRes, String ycMinorRes, String actionDetail) {
        for (YinzThirdPartyIntegration integration : getInstance().allIntegrations()) {
            integration.handleYCAnalyticsEvent(ycMajorRes, ycMinorRes, actionDetail);
        }
    }

    public static void setPushToken(String pushToken) {
        for (YinzThirdPartyIntegration integration : getInstance().allIntegrations()) {
            integration.setPushToken(pushToken);
        }
    }

    /** True when an integration showed the message; the first one that does ends the search. */
    public static boolean handleThirdPartyPush(RemoteMessage remoteMessage) {
        for (YinzThirdPartyIntegration integration : getInstance().allIntegrations()) {
            if (integration.handleThirdPartyPush(remoteMessage)) return true;
        }
        return false;
    }

    /** The first Intent an integration gives for the deep link, or null. */
    public static Intent handleThirdPartyIntent(Context context, Intent intent) {
        for (YinzThirdPartyIntegration integration : getInstance().allIntegrations()) {
            Intent handled = integration.handleThirdPartyIntent(context, intent);
            if (handled != null) return handled;
        }
        return null;
    }

    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else new Handler(Looper.getMainLooper()).post(runnable);
    }
}
