/*
 * Runs the real BucksApplication under Robolectric and covers two parts of start-up. The first is
 * onboarding: a config fetched from a MockWebServer, HomeActivity opening
 * ModernOnboardingActivity, and its Done button completing it. The second is the integrations
 * HomeActivity registers with the shared YCUrlResolver, and how its permission results reach
 * RoverIntegration. Integration registration and Rover's permission flag are process-wide, so the
 * second test resets both by reflection before building HomeActivity.
 */
package com.belravel.nba.mobile.application;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.integrations.appetize.AppetizeLauncherActivity;
import com.belravel.integrations.ticketmaster.IgniteIntegration;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingAndIntegrationsTest {

    @Test
    public void onboardingConfigIntentsAndPages() throws Exception {
        BucksApplication app = (BucksApplication) RuntimeEnvironment.getApplication();
        // provideInstance hands back the same object ModernOnboardingManager.getInstance() holds,
        // so the app and the manager share one onboarding state.
        assertSame(ModernOnboardingManager.getInstance().getValue(), app.provideInstance());
        // No onboarding pages loaded: nothing to show.
        assertFalse(app.onboardingNeedsShown());
        assertEquals(ModernOnboardingActivity.class.getName(), app.getOnboardingIntent(app).getComponent().getClassName());
        // The onboarding screen depends on the application class: BucksApplication gives the
        // modern screen, and a plain NBAMobileApplication gives OnboardingActivity.
        assertEquals(OnboardingActivity.class.getName(), new NBAMobileApplication().getOnboardingIntent(app).getComponent().getClassName());

        // With pages loaded, the home screen opens onboarding; Done there completes it.
        MockWebServer server = new MockWebServer();
        // The two page titles reappear later joined by a newline in the pages view.
        server.enqueue(new MockResponse().setBody("<Onboarding><Page Title=\"Welcome\"/><Page Title=\"Alerts\"/></Onboarding>"));
        server.start();
        // The pages arrive asynchronously, so the loop polls up to 250 times every 20 ms, about
        // five seconds, before the server is shut down.
        ModernOnboardingManager.init(app, server.url("/").toString());
        for (int i = 0; i < 250 && !app.onboardingNeedsShown(); i++) {
            Thread.sleep(20);
        }
        server.shutdown();
        assertTrue(app.onboardingNeedsShown());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent onboarding = shadowOf(home).getNextStartedActivity();
        assertEquals(ModernOnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        ModernOnboardingActivity screen = Robolectric.buildActivity(ModernOnboardingActivity.class, onboarding).setup().get();
        // mPagesView and mDoneButton are private and read by reflection, so renaming either field
        // breaks this test.
        assertEquals("Welcome\nAlerts", ((TextView) ReflectionHelpers.getField(screen, "mPagesView")).getText().toString());
        ((Button) ReflectionHelpers.getField(screen, "mDoneButton")).performClick();
        assertTrue(screen.isFinishing());
        // Done both finishes the screen and marks onboarding complete in the shared manager, so
        // the application no longer asks for it.
        assertFalse(app.onboardingNeedsShown());
    }

    private static Intent open(Activity activity, String url) {
        // Resolves through the process-wide YCUrlResolver, which knows only the routes registered
        // so far.
        return YCUrlResolver.get().resolveUrl(url, activity);
    }

    @Test
    public void homeScreenRunsInitializerAndPassesPermissionResultsToRover() {
        // Process-wide state left by earlier tests in this sandbox.
        ReflectionHelpers.setStaticField(IntegrationInitializer.class, "appetizeInitialized", false);
        // RoverIntegration.INSTANCE is a singleton, so its flag is reset to give the asserts below
        // a false starting value.
        ReflectionHelpers.setField(RoverIntegration.INSTANCE, "locationPermissionGranted", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent appetize = open(home, "yc://integration/APPETIZE?token=key&venue_id=12");
        assertEquals(AppetizeLauncherActivity.class.getName(), appetize.getComponent().getClassName());
        assertEquals("key", appetize.getStringExtra(AppetizeLauncherActivity.EXTRA_API_KEY));
        // Registration sets the launcher's static OVERLAY_BG_ID to this app's overlay background
        // id.
        assertEquals(R.id.yinz_menu_activity_overlay_background, AppetizeLauncherActivity.OVERLAY_BG_ID);
        // Once per process: a second screen does not register (construct) the Appetize resolver again.
        AppetizeLauncherActivity.OVERLAY_BG_ID = 0;
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(0, AppetizeLauncherActivity.OVERLAY_BG_ID);

        // YINZ_VR passes the title string resource as "title" and copies the video query parameter
        // as an extra.
        Intent vr = open(home, "yc://feature/YINZ_VR?video=1");
        assertEquals(YinzVRInitializer.VRActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals(home.getString(R.string.cardboard_activity_title), vr.getStringExtra("title"));
        assertEquals("1", vr.getStringExtra("video"));
        // Each pair maps a TM_ feature to the mode extra the Ignite activity receives; for
        // example, TM_IGNITE_GATE gives mode GATE, and the event parameter is copied unchanged.
        String[][] tm = {{"TM_TICKETS", "TICKETS"}, {"TM_IGNITE_GATE", "GATE"}, {"TM_RETAIL", "RETAIL"}, {"TM_PRE_RETAIL", "PRE_RETAIL"}};
        for (String[] feature : tm) {
            Intent intent = open(home, "yc://feature/" + feature[0] + "?event=5");
            assertEquals(IgniteIntegration.IgniteActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(feature[1], intent.getStringExtra("mode"));
            assertEquals("5", intent.getStringExtra("event"));
        }

        // Only a granted location permission reaches Rover.
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        home.onRequestPermissionsResult(1, location, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse((boolean) ReflectionHelpers.getField(RoverIntegration.INSTANCE, "locationPermissionGranted"));
        // Empty permission and result arrays must leave the flag false without throwing.
        home.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse((boolean) ReflectionHelpers.getField(RoverIntegration.INSTANCE, "locationPermissionGranted"));
        home.onRequestPermissionsResult(1, location, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue((boolean) ReflectionHelpers.getField(RoverIntegration.INSTANCE, "locationPermissionGranted"));
    }
}
