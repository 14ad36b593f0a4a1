/*
 * Tests the app's glue to the wallet SDK under Robolectric. Signing in and draining the main
 * looper lets the advertising-id event configure the wallet's colours, app id, device id and auth
 * ticket, and later sign-ins and sign-outs update the ticket. The wallet's analytics callback
 * appends to the current analytics session, which is read back by reflection. Pushes go through
 * the app's interceptor chain, and wallet URLs go through the app's URL resolver to a host
 * activity that places the requested fragment.
 */
package com.belravel.nba.mobile.wallet;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;
import com.belravel.wallet.analytics.WalletAction;
import com.belravel.wallet.analytics.WalletPage;
import com.belravel.wallet.core.WalletCoreManager;
import com.belravel.wallet.ui.WalletSDKManager;
import com.belravel.wallet.ui.activityfragment.WalletTransactionsActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YCWalletIntegrationTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void advertisingIdSetsUpWalletAndSsoFollowsTicket() {
        // The ticket given here is the one the wallet core is expected to hold once setup has run
        // after the looper drains.
        BelravelAccountManager.signIn("ticket-1", "yinz-1", "");
        // The advertising-id event, posted from the main looper at start, sets the wallet up.
        shadowOf(Looper.getMainLooper()).idle();
        WalletSDKManager wallet = WalletSDKManager.getInstance();
        // Theme colours come from the app's own resources, so a change to those colour resources
        // changes what the SDK shows.
        assertEquals(mApp.getColor(R.color.team_primary), wallet.getPrimaryColor());
        assertEquals(mApp.getColor(R.color.text_titlebar_text), wallet.getActionBarTextColor());
        WalletCoreManager core = WalletCoreManager.getInstance();
        assertEquals(mApp.getString(R.string.wallet_api_key), core.getAppID());
        // The wallet's device id is the advertising id held by the analytics manager, not a
        // separate identifier.
        assertEquals(AnalyticsManager.getAdvertisingId(), core.getDeviceID());
        assertEquals("ticket-1", core.getAuthTicket());

        // Sign-out clears the ticket, and a second sign-in sets the new one without setup running
        // again, so the wallet keeps following the account state.
        BelravelAccountManager.signOut();
        assertNull(core.getAuthTicket());
        BelravelAccountManager.signIn("ticket-2", "yinz-1", "");
        assertEquals("ticket-2", core.getAuthTicket());
        BelravelAccountManager.signOut();
    }

    @Test
    public void analyticsPushAndUrlsGoThroughTheWallet() {
        // Wallet page views and actions become analytics actions of the current session.
        WalletPage page = new WalletPage() {
            public String getPageType() { return "WALLET_HOME"; }
            public String getPageMinor() { return "minor"; }
        };
        // The page view, with a duration of 7 seconds, should be the second-to-last action and the
        // tap the last. This means each callback appends exactly one action, in call order.
        WalletSDKManager.getInstance().getAnalyticsCallback().trackPageView(page, 7);
        WalletSDKManager.getInstance().getAnalyticsCallback().trackAction(new WalletAction() {
            public String getActionType() { return "TAP"; }
            public String getActionMinor() { return "pay"; }
        }, null);
        // mActions is private, so it is read through reflection.
        List<AnalyticsAction> actions = ReflectionHelpers.getField(AnalyticsManager.currentSession, "mActions");
        AnalyticsAction view = actions.get(actions.size() - 2);
        // Page views take the action type PAGE_VIEW and carry the page type as their major
        // resource.
        assertEquals("PAGE_VIEW", view.actionType);
        assertEquals("WALLET_HOME", view.resourceMajor);
        assertEquals(7, view.durationSeconds);
        assertEquals("pay", actions.get(actions.size() - 1).actionMinor);

        // A received push goes through the interceptors; the wallet consumes only its own.
        HashMap<String, String> push = new HashMap<>();
        push.put("ycType", "Wallet");
        push.put("message", "Payment received");
        // true means an interceptor consumed the push; the wallet's interceptor posts exactly one
        // notification for it.
        assertTrue(BetterC2DMManager.onPushReceived(push));
        assertEquals(1, shadowOf(mApp.getSystemService(android.app.NotificationManager.class)).size());
        // A push of another type, or one with no ycType at all, is not consumed, so false is
        // returned.
        assertFalse(BetterC2DMManager.onPushReceived(Collections.singletonMap("ycType", "News")));
        assertFalse(BetterC2DMManager.onPushReceived(Collections.emptyMap()));

        // Wallet feature and action URLs open WalletMenuActivity with the fragment, which it places.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).get();
        Intent feature = YCUrlResolver.get().resolveUrl("yc://feature/WALLET_TRANSACTIONS", host);
        assertEquals(YCWalletIntegration.WalletMenuActivity.class.getName(), feature.getComponent().getClassName());
        // The fragment class travels as a Serializable extra under the host's key.
        assertEquals(WalletTransactionsActivityFragment.class, feature.getSerializableExtra(YCWalletIntegration.WalletMenuActivity.FRAGMENT_CLASS_KEY));
        // The action form of the same name resolves to the same host activity.
        Intent action = YCUrlResolver.get().resolveUrl("yc://action/WALLET_TRANSACTIONS", host);
        assertEquals(YCWalletIntegration.WalletMenuActivity.class.getName(), action.getComponent().getClassName());
        // setup() runs onCreate, where the host reads the fragment extra and adds the fragment;
        // one child in the container shows it was placed.
        YCWalletIntegration.WalletMenuActivity menu = Robolectric.buildActivity(YCWalletIntegration.WalletMenuActivity.class, feature).setup().get();
        android.view.ViewGroup container = menu.findViewById(com.belravel.wallet.ui.R.id.wallet_fragment_container);
        assertEquals(1, container.getChildCount());
    }
}
