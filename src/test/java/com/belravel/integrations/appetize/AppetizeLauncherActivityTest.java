/*
 * Each test builds an Intent in one of two ways: through the app-wide YCUrlResolver after
 * HomeActivity has registered the resolvers, or by calling an Appetize resolver directly. The test
 * then starts AppetizeLauncherActivity with that Intent and reads the module screen it opens
 * through moduleShown. The tests check the extras each URL sets, when the stored default venue
 * changes, the error dialog shown without an API key, and the Refresh button that reruns the venue
 * check. The initializer's once-per-process flag survives between tests in the same sandbox, so
 * the first test resets it by reflection.
 */
package com.belravel.integrations.appetize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.valtetro.android.AppetizeModuleActivity;
import com.valtetro.android.AppetizeSession;
import com.valtetro.android.R;
import com.valtetro.android.rest.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** yc:// URL -> resolver -> launcher -> the SDK's module screen. */
@RunWith(RobolectricTestRunner.class)
public class AppetizeLauncherActivityTest {

    /**
     * The Robolectric application context, used to build intents and to reach the SDK's session
     * and REST client.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the module screen the launcher started and returns its "module / venue" text. */
    private String moduleShown(AppetizeLauncherActivity launcher) {
        // getNextStartedActivity removes the start it returns, so each call to moduleShown
        // consumes one recorded start. If the launcher started nothing, started is null and the
        // test fails here.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppetizeModuleActivity.class.getName(), started.getComponent().getClassName());
        // The module screen is built from the exact Intent the launcher started, so it reads the
        // extras the launcher passed on.
        AppetizeModuleActivity screen = Robolectric.buildActivity(AppetizeModuleActivity.class, started).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.label_module)).getText() + " / "
                + ((TextView) screen.findViewById(R.id.label_default_venue)).getText();
        // the launcher's navigation proxy finishes the SDK screen
        screen.findViewById(R.id.btn_back_action_bar).performClick();
        assertTrue(screen.isFinishing());
        return shown;
    }

    @Test
    public void appetizeUrlOpensVenuesWithItsDefaultVenueThenClosesOnPause() throws Exception {
        // the home screen's IntegrationInitializer registers the resolver (once per process: reset what earlier tests left)
        ReflectionHelpers.setStaticField(IntegrationInitializer.class, "appetizeInitialized", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // After this resolve, token has become EXTRA_API_KEY, no feature extra is set for the
        // plain APPETIZE route, and the static inVenueOnly flag is true.
        Intent intent = YCUrlResolver.get().resolveUrl("yc://integration/APPETIZE?token=key-1&venue_id=42", home);
        assertEquals(AppetizeLauncherActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("key-1", intent.getStringExtra(AppetizeLauncherActivity.EXTRA_API_KEY));
        assertFalse(intent.hasExtra(AppetizeLauncherActivity.EXTRA_APPETIZE_FEATURE));
        assertTrue(AppetizeLauncherActivity.inVenueOnly);
        // The orders variant of the URL sets ORDER_HISTORY as the feature extra instead.
        Intent orders = YCUrlResolver.get().resolveUrl("yc://integration/APPETIZE_ORDERS?token=key-2", home);
        assertEquals("ORDER_HISTORY", orders.getStringExtra(AppetizeLauncherActivity.EXTRA_APPETIZE_FEATURE));

        ActivityController<AppetizeLauncherActivity> controller = Robolectric.buildActivity(AppetizeLauncherActivity.class, intent).setup();
        AppetizeLauncherActivity launcher = controller.get();
        // A venue API from RestClient shows that creating the launcher configured the SDK.
        assertNotNull("the SDK was set up", RestClient.getVenueApi(app));
        // The expected text joins the module label "Venues" with venue 42 from the URL, which this
        // route stores as the default venue.
        assertEquals("Venues / Default venue: 42", moduleShown(launcher));
        assertFalse(launcher.isFinishing());
        // Pausing alone is enough to make the launcher finish.
        controller.pause();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void ordersAndVenuesUrlsOpenTheirModuleWithoutSettingAVenue() {
        // The default is set to 7 first, so the test can show that neither URL below changes it.
        AppetizeSession.getInstance(app).setDefaultVenueIdentifier(7);
        // The orders resolver sets ORDER_HISTORY, adds no venue extra, and leaves inVenueOnly
        // false.
        Intent orders = new AppetizeOrderHistoryUrlResolver(false, 3).resolve(new YCUrl("yc://feature/APPETIZE_ORDERS?token=key-2"), app);
        assertEquals("ORDER_HISTORY", orders.getStringExtra(AppetizeLauncherActivity.EXTRA_APPETIZE_FEATURE));
        assertNull(orders.getStringExtra(AppetizeLauncherActivity.EXTRA_VENUE_ID));
        assertFalse(AppetizeLauncherActivity.inVenueOnly);
        assertEquals("Recent orders / Default venue: 7", moduleShown(Robolectric.buildActivity(AppetizeLauncherActivity.class, orders).setup().get()));

        // Even with venue_id=99 in the URL, this resolver leaves the stored default at 7, unlike
        // the app-wide APPETIZE route in the first test.
        Intent venues = new AppetizeVenuesUrlResolver(true, 5).resolve(new YCUrl("yc://feature/APPETIZE?token=key-3&venue_id=99"), app);
        assertEquals("VENUES", venues.getStringExtra(AppetizeLauncherActivity.EXTRA_APPETIZE_FEATURE));
        assertEquals("the venue stays as it was", "Venues / Default venue: 7",
                moduleShown(Robolectric.buildActivity(AppetizeLauncherActivity.class, venues).setup().get()));
    }

    @Test
    public void withoutApiKeyShowsResourceErrorWhoseOkCloses() {
        // This Intent carries no extras, so EXTRA_API_KEY is absent.
        AppetizeLauncherActivity launcher = Robolectric.buildActivity(AppetizeLauncherActivity.class,
                new Intent(app, AppetizeLauncherActivity.class)).setup().get();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Resource Error", shadowOf(popup).getTitle().toString());
        assertNull("no module opens without a key", shadowOf(launcher).getNextStartedActivity());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click queued before the finish check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    /**
     * Searches the view tree depth-first for the first Button whose text is exactly "Refresh", and
     * returns null if there is none.
     */
    private static Button findRefresh(View view) {
        if (view instanceof Button && "Refresh".contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findRefresh(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void refreshRerunsTheVenueCheckAndReopensTheModule() throws Exception {
        // The resolver is called directly with the same token and venue_id as the first test.
        Intent intent = new AppetizeUrlResolver(true, 7).resolve(new YCUrl("yc://feature/APPETIZE?token=key-1&venue_id=42"), app);
        AppetizeLauncherActivity launcher = Robolectric.buildActivity(AppetizeLauncherActivity.class, intent).setup().get();
        // Consuming the first module start here means the poll below sees only the start caused by
        // Refresh.
        assertNotNull(shadowOf(launcher).getNextStartedActivity());

        findRefresh(launcher.getWindow().getDecorView()).performClick();
        // outside the venue the check runs in the background, then reopens the module on the main thread
        Intent reopened = null;
        // Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
        // round so the background result can post back. If the check never returns, reopened stays
        // null and the next assertion fails.
        for (int i = 0; i < 500 && reopened == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            reopened = shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull(reopened);
        assertEquals(AppetizeModuleActivity.class.getName(), reopened.getComponent().getClassName());
        // with no location the check asks the user to turn location on
        assertEquals("Location needed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
