package com.belravel.nba.mobile.accounts;

import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;

import rx.Observable;

/**
 * The signed-in user's account: the SSO access ticket, the user's id and the segmentation token
 * sent with personalised feed requests. Signing in or out sets the integrations' login status and
 * posts a UserSSOEvent on the RxBus.
 */
public class BelravelAccountManager {

    private static String sAccessTicket;
    private static String sYinzId;
    private static String sSegmentationToken;

    public static synchronized void signIn(String accessTicket, String yinzId, String segmentationToken) {
        sAccessTicket = accessTicket;
        sYinzId = yinzId;
        sSegmentationToken = segmentationToken;
        YinzThirdPartyIntegrationManager.setLoginStatus(true);
        RxBus.getInstance().post(new UserSSOEvent(true));
    }

    public static synchronized void signOut() {
        sAccessTicket = null;
        sYinzId = null;
        sSegmentationToken = null;
        YinzThirdPartyIntegrationManager.setLoginStatus(false);
        RxBus.getInstance().post(new UserSSOEvent(false));
    }

    public static synchronized boolean isUserAuthenticated() {
        return sAccessTicket != null;
    }

    public static synchronized String getCachedAccessTicket() {
        return sAccessTicket;
    }

    public static synchronized String getYinzId() {
        return sYinzId;
    }

    /** Emits the token once, "" when there is none (a header value must not be null). */
    public static Observable<String> getSegmentationTokenStringObservable() {
        return Observable.fromCallable(() -> {
            synchronized (BelravelAccountManager.class) {
                return sSegmentationToken == null ? "" : sSegmentationToken;
            }
        });
    }
}
