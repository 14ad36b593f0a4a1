/*
 * Connects a wallet SDK to the app's account, analytics, push and URL-routing systems. Nothing is
 * themed or initialized until the first advertising-ID event arrives on the RxBus; that handler
 * sets the theme colors, starts the SDK, and on success hands it the device ID and any cached auth
 * ticket. The static initialized flag is set only by that success callback, and it gates the
 * login/logout handler, so SSO changes before init are ignored. The remaining registrations run
 * right away: analytics, push forwarding, the push icon, URL resolvers, and an activity that hosts
 * SDK fragments. Calling initialize again registers every handler a second time.
 */
package com.belravel.nba.mobile.wallet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.AdvertisingIdAvailableEvent;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;
import com.belravel.wallet.analytics.WalletAction;
import com.belravel.wallet.analytics.WalletAnalyticsCallback;
import com.belravel.wallet.analytics.WalletPage;
import com.belravel.wallet.core.util.WalletSDKInitListener;
import com.belravel.wallet.push.PushHandler;
import com.belravel.wallet.ui.WalletSDKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.functions.Action1;

public class YCWalletIntegration {
    private static String TAG = "YCWalletIntegration";
    /**
     * Kept so the advertising-ID handler can unsubscribe itself after its first event, which makes
     * SDK setup run once per call to initialize.
     */
    private static Subscription advertisingIdAvailableSubscription = null;
    /**
     * Set only in the SDK init success callback and never reset here; until then the SSO handler
     * drops login changes.
     */
    private static boolean initialized = false;

    public static void initialize(final Context context) {
        // Setup waits for this event because onSuccess reads the advertising ID to use as the SDK
        // device ID.
        advertisingIdAvailableSubscription = RxBus.getInstance().register(AdvertisingIdAvailableEvent.class, new Action1<AdvertisingIdAvailableEvent>() {
            @Override
            public void call(AdvertisingIdAvailableEvent advertisingIdAvailableEvent) {
                // Theme colors are set on the SDK singleton before initWithAPIKey is called.
                WalletSDKManager.getInstance().setActionBarColor(ContextCompat.getColor(context, R.color.team_primary));
                WalletSDKManager.getInstance().setActionBarTextColor(ContextCompat.getColor(context, R.color.text_titlebar_text));
                WalletSDKManager.getInstance().setPrimaryColor(ContextCompat.getColor(context, R.color.team_primary));
                WalletSDKManager.getInstance().setPrimaryTextColor(ContextCompat.getColor(context, R.color.primary_text));
                WalletSDKManager.getInstance().setSecondaryColor(ContextCompat.getColor(context, R.color.team_secondary));
                WalletSDKManager.getInstance().setSecondaryTextColor(ContextCompat.getColor(context, R.color.secondary_text));

                WalletSDKManager.initWithAPIKey(context, context.getString(R.string.wallet_api_key), new WalletSDKInitListener() {
                    @Override
                    public void onSuccess() {
                        initialized = true;

                        WalletSDKManager.getInstance().setDeviceID(AnalyticsManager.getAdvertisingId());

                        // A user who was already signed in gets the cached ticket here, because
                        // SSO events that arrived before init were dropped by the initialized
                        // check.
                        if (BelravelAccountManager.isUserAuthenticated()) {
                            WalletSDKManager.getInstance().setAuthTicket(context, BelravelAccountManager.getCachedAccessTicket());
                        }
                    }

                    @Override
                    public void onError() {
                        Log.e(TAG, "Error initializing wallet SDK");
                    }
                });
                // Unsubscribing after the first event means later advertising-ID events do not
                // re-run setup. The init result is reported through the listener and is not
                // awaited at this point.
                if (advertisingIdAvailableSubscription != null && !advertisingIdAvailableSubscription.isUnsubscribed()) {
                    advertisingIdAvailableSubscription.unsubscribe();
                }
            }
        });

        // The returned subscription is not stored, so this handler stays registered.
        RxBus.getInstance().register(UserSSOEvent.class, new Action1<UserSSOEvent>() {
            @Override
            public void call(UserSSOEvent userSSOEvent) {
                if (initialized) {
                    // On logout null is passed, which replaces the SDK's ticket with null.
                    WalletSDKManager.getInstance().setAuthTicket(context, userSSOEvent.loggedIn ? BelravelAccountManager.getCachedAccessTicket() : null);
                }
            }
        });

        WalletSDKManager.getInstance().registerAnalyticsCallback(new WalletAnalyticsCallback() {
            @Override
            public void trackPageView(WalletPage page, long duration) {
                // Wallet events are dropped when there is no analytics session, since the action
                // counter is read from currentSession.
                if (AnalyticsManager.hasCurrentSession()) {
                    // The long duration is cast to int, and page type and minor become null when
                    // the SDK passes no page.
                    AnalyticsAction action = new AnalyticsAction(
                            AnalyticsAction.ActionType.PAGE_VIEW.toString(),
                            AnalyticsManager.currentSession.getActionEndCount(),
                            page != null ? page.getPageType().toString() : null,
                            page != null ? page.getPageMinor() : null,
                            null,
                            BaseConfig.CURRENT_URL_ID,
                            (int) duration
                    );

                    AnalyticsManager.registerAction(action);
                }
            }

            @Override
            public void trackAction(WalletAction walletAction, WalletPage walletPage) {
                if (AnalyticsManager.hasCurrentSession()) {
                    // Built like the page view above, but the type and minor come from
                    // walletAction and no duration is given.
                    AnalyticsAction action = new AnalyticsAction(
                            walletAction.getActionType().toString(),
                            AnalyticsManager.currentSession.getActionEndCount(),
                            walletPage != null ? walletPage.getPageType().toString() : null,
                            walletPage != null ? walletPage.getPageMinor() : null,
                            walletAction.getActionMinor(),
                            BaseConfig.CURRENT_URL_ID
                    );

                    AnalyticsManager.registerAction(action);
                }
            }
        });

        BetterC2DMManager.registerPushInterceptor(new BetterC2DMManager.PushInterceptor("WALLET_SDK_PUSH_INTERCEPTOR") {
            @Override
            public boolean intercept(Intent intent) {
                // Every extra is copied through getString, so any extra that is not a String
                // arrives in the payload as null. The SDK's boolean result becomes the
                // interceptor's result.
                HashMap<String, String> payload = new HashMap<>();

                Set<String> keys = intent.getExtras().keySet();
                for (String key : keys) {
                    payload.put(key,
                            intent.getExtras().getString(key));
                }
                return WalletSDKManager.getInstance().onMessageReceived(context, payload);
            }
        });

        WalletSDKManager.getInstance().setPushNotificationCustomizer(new PushHandler.PushNotificationCustomizer() {
            @Override
            public void customize(NotificationCompat.Builder builder, Map<String, String> map) {
                // Only the small icon is changed; the push data map is not read.
                builder.setSmallIcon(R.drawable.app_push);
            }
        });

        // Both resolvers share one class and differ only in the first path segment they claim,
        // "feature" or "action".
        YCUrlResolver.get().addFeatureResolver(new WalletUrlResolver("feature"));
        YCUrlResolver.get().addActionResolver(new WalletUrlResolver("action"));

        WalletSDKManager.getInstance().setFragmentActivityProvider(new WalletSDKManager.FragmentActivityProvider() {
            @Override
            public <T extends Fragment> Intent getFragmentActivityIntent(Context context, Intent intent, Class<T> fragment) {
                // Every fragment the SDK asks to show opens inside WalletMenuActivity, and the
                // fragment's Class object travels in the intent as a Serializable extra.
                intent.setClass(context, WalletMenuActivity.class);
                intent.putExtra(WalletMenuActivity.FRAGMENT_CLASS_KEY, fragment);
                return intent;
            }
        });
    }


    /**
     * Lets the app's URL router pass YC URLs to the SDK. The names it claims are read from the
     * SDK's base URIs each time getFeatures runs.
     */
    static class WalletUrlResolver extends AbstractYcUrlResolver {

        private final String featureType;

        public WalletUrlResolver(String featureType) {
            this.featureType = featureType;
        }

        @Override
        public Intent resolve(YCUrl ycUrl, Context context) {
            // The YCUrl is turned back into a string and parsed, so the SDK receives an Android
            // Uri.
            Uri uri = Uri.parse(ycUrl.toStringUrl());
            return WalletSDKManager.getInstance().getIntent(context, uri);
        }

        @Override
        public String[] getFeatures() {
            List<Uri> baseUris = WalletSDKManager.getInstance().getBaseUris();

            if (baseUris == null) {
                // A null list yields an empty array, so the resolver claims no features.
                return new String[0];
            }

            List<String> features = new ArrayList<>();

            for (Uri uri: baseUris) {
                if (uri.getScheme().startsWith("yc") && uri.getPathSegments().size() == 2 && uri.getPathSegments().get(0).equals(featureType)) {
                    features.add(uri.getPathSegments().get(1));
                }
            }

            return features.toArray(new String[0]);
        }
    }

    /**
     * Hosts a single wallet fragment whose class arrives in the launching intent under
     * FRAGMENT_CLASS_KEY.
     */
    public static class WalletMenuActivity extends YinzMenuActivity {
        public static final String FRAGMENT_CLASS_KEY = "fragment-class";

        @Override
        protected void populateViews() {
            super.populateViews();

            // The SDK's container layout replaces whatever content view super.populateViews set.
            setContentView(com.belravel.wallet.ui.R.layout.wallet_activity_default_fragment_container);

            // Without the extra, the empty container is shown.
            if (getIntent().getSerializableExtra(FRAGMENT_CLASS_KEY) != null) {
                Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) getIntent().getSerializableExtra(FRAGMENT_CLASS_KEY);
                LinearLayout fragmentContainer = findViewById(com.belravel.wallet.ui.R.id.wallet_fragment_container);

                try {
                    // The fragment is created through its no-argument constructor and added with
                    // the tag "fragment". If reflection fails, the stack trace is printed and the
                    // container stays empty.
                    getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), fragmentClass.newInstance(), "fragment").commit();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
