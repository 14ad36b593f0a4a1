package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobileapp.R;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * The signed-in user's account: the SSO access ticket, the user's id and the segmentation token
 * sent with personalised feed requests. The sign-in is kept in the preferences and restored when
 * the app starts. Signing in or out sets the integrations' login status and posts a UserSSOEvent
 * on the RxBus. It is the integrations' source of the user's linked profile.
 */
public class BelravelAccountManager implements YinzThirdPartyIntegrationManager.ProfileSource {

    private static final String PREFS = "belravel_account";
    private static final String ACCESS_TICKET = "access_ticket";
    private static final String YINZ_ID = "yinz_id";
    private static final String SEGMENTATION_TOKEN = "segmentation_token";
    /** The header carrying the access ticket to the account backend. */
    private static final String TICKET_HEADER = "X-BelraVel-Access-Ticket";
    /** The profile element's attributes that are handed on as profile keys; "linked" says whether it is linked. */
    private static final String[] PROFILE_KEYS = {YinzThirdPartyIntegration.PROFILE_EMAIL,
            YinzThirdPartyIntegration.PROFILE_FIRST_NAME, YinzThirdPartyIntegration.PROFILE_LAST_NAME,
            YinzThirdPartyIntegration.PROFILE_SDK_ID, YinzThirdPartyIntegration.PROFILE_SG_CRM_ID};

    private static SharedPreferences sPrefs;
    private static String sAccessTicket;
    private static String sYinzId;
    private static String sSegmentationToken;

    private final HttpUrl mProfileUrl;

    private BelravelAccountManager(HttpUrl profileUrl) {
        mProfileUrl = profileUrl;
    }

    /**
     * Restores the kept sign-in (or none) and becomes the profile source. Called when the app
     * starts, before the integrations start.
     */
    public static synchronized void init(Context context) {
        sPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sAccessTicket = sPrefs.getString(ACCESS_TICKET, null);
        sYinzId = sPrefs.getString(YINZ_ID, null);
        sSegmentationToken = sPrefs.getString(SEGMENTATION_TOKEN, null);
        YinzThirdPartyIntegrationManager.setLoginStatus(sAccessTicket != null);
        YinzThirdPartyIntegrationManager.setProfileSource(new BelravelAccountManager(
                HttpUrl.get(context.getString(R.string.account_url)).resolve("profile")));
    }

    public static synchronized void signIn(String accessTicket, String yinzId, String segmentationToken) {
        sAccessTicket = accessTicket;
        sYinzId = yinzId;
        sSegmentationToken = segmentationToken;
        if (sPrefs != null) {
            sPrefs.edit().putString(ACCESS_TICKET, accessTicket).putString(YINZ_ID, yinzId)
                    .putString(SEGMENTATION_TOKEN, segmentationToken).apply();
        }
        YinzThirdPartyIntegrationManager.setLoginStatus(true);
        RxBus.getInstance().post(new UserSSOEvent(true));
    }

    public static synchronized void signOut() {
        sAccessTicket = null;
        sYinzId = null;
        sSegmentationToken = null;
        if (sPrefs != null) {
            sPrefs.edit().clear().apply();
        }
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

    /**
     * Fetches the signed-in user's linked profile for the segment: one element whose attributes
     * are "linked" and the profile keys. A failed request answers unsuccessful.
     */
    @Override
    public void requestProfile(final String segment) {
        String ticket = getCachedAccessTicket();
        Request request = new Request.Builder()
                .url(mProfileUrl.newBuilder().addQueryParameter("segment", segment).build())
                .header(TICKET_HEADER, ticket != null ? ticket : "")
                .build();
        OkConnectionFactory.getCachedClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DLog.e("Linked profile not loaded", e);
                YinzThirdPartyIntegrationManager.profileAvailable(false, false, segment, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Node profile = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) profile = NodeFactory.nodeFromString(body.string());
                } catch (IOException e) {
                    DLog.e("Linked profile not read", e);
                }
                if (profile == null) {
                    YinzThirdPartyIntegrationManager.profileAvailable(false, false, segment, null);
                    return;
                }
                HashMap<String, String> profileMap = new HashMap<>();
                for (String key : PROFILE_KEYS) {
                    if (profile.hasAttributeWithName(key)) profileMap.put(key, profile.getAttributeWithName(key));
                }
                YinzThirdPartyIntegrationManager.profileAvailable(true,
                        profile.getBooleanAttributeWithName("linked"), segment, profileMap);
            }
        });
    }
}
