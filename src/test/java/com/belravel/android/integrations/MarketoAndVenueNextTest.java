/*
 * Robolectric tests that start the app and check what it hands Marketo and VenueNext: the
 * messaging service passes on a new push token and incoming pushes, launch links reach VenueNext
 * or the app's own routing, a signed-in user's linked profile from a mock account server reaches
 * both SDKs, and a sign-in kept in shared preferences is restored at start-up. Internal state is
 * read by field name through ReflectionHelpers. Work finishing on other threads is awaited by
 * idling the main looper.
 */
package com.belravel.android.integrations;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import com.belravel.android.integrations.venuenext.VenueNextActivity;
import com.belravel.android.integrations.venuenext.VenueNextIntegration;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.application.BucksApplication;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobileapp.R;
import com.belravel.wallet.core.WalletCoreManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.marketo.Marketo;
import com.marketo.MarketoActionMetaData;
import com.venuenext.vnwebsdk.analytics.AnalyticsEnabledStatusProvider;
import com.venuenext.vnwebsdk.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marketo and VenueNext as the running app hands them pushes, the push token, links and the linked profile. */
@RunWith(RobolectricTestRunner.class)
public class MarketoAndVenueNextTest {

    /**
     * RuntimeEnvironment.getApplication returns the application Robolectric made for the running
     * test, so in keptSignInIsRestoredAtStart this is the KeptSignInApplication.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    /** The app started with the sign-in that an earlier run kept. */
    public static class KeptSignInApplication extends BucksApplication {
        @Override
        public void onCreate() {
            // Written with commit, which stores synchronously, and before super.onCreate, so the
            // app's start-up already finds the kept sign-in; the file name and keys must be the
            // ones the account manager reads, as the checks in keptSignInIsRestoredAtStart show.
            getSharedPreferences("belravel_account", MODE_PRIVATE).edit()
                    .putString("access_ticket", "kept-ticket").putString("yinz_id", "yinz-9").commit();
            super.onCreate();
        }
    }

    /** The screen HomeActivity opens when it is launched with the link (location granted: no permission screen). */
    private static Intent openedFromHome(Uri link) {
        // Without the granted location permission HomeActivity would first open the permission
        // screen instead of handling the link.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup drives the activity through create, start and resume, which is where the launch
        // link is handled.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        Intent started = null;
        // Drains the queue of started activities and keeps the last one, so the result is the
        // final screen HomeActivity opened, or null if it opened none.
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            started = next;
        }
        return started;
    }

    @Test
    public void messagingServiceHandsTokenAndPushesOn() throws Exception {
        Marketo marketo = Marketo.getInstance(mApp);
        // Finds the service the manifest declares for the messaging event in this package and
        // builds it by class name, so the test does not depend on which class handles pushes; it
        // takes the first match.
        ServiceInfo info = mApp.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(mApp.getPackageName()), 0).get(0).serviceInfo;
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(
                Class.forName(info.name).asSubclass(Service.class)).create().get();

        service.onNewToken("fcm-token");
        // The new token must reach both BetterC2DMManager's static key and Marketo's stored push
        // token.
        assertEquals("fcm-token", BetterC2DMManager.REGISTRATION_KEY);
        assertEquals("fcm-token", ReflectionHelpers.getField(marketo, "mPushToken"));

        List<RemoteMessage> shown = ReflectionHelpers.getField(marketo, "mShownPushes");
        // A push whose data carries a marketo key must end up as the last push Marketo has shown.
        RemoteMessage marketoPush = new RemoteMessage(Collections.singletonMap("marketo", "{}"));
        service.onMessageReceived(marketoPush);
        assertSame(marketoPush, shown.get(shown.size() - 1));

        // A wallet push passes Marketo by and reaches the wallet's interceptor, which shows it.
        int shownBefore = shown.size();
        HashMap<String, String> walletPush = new HashMap<>();
        walletPush.put("ycType", "Wallet");
        walletPush.put("message", "Payment received");
        service.onMessageReceived(new RemoteMessage(walletPush));
        // Exactly one notification after both pushes, so the Marketo push before it posted none
        // through the system NotificationManager.
        assertEquals(1, shadowOf(mApp.getSystemService(NotificationManager.class)).size());
        assertEquals(shownBefore, shown.size());
    }

    @Test
    public void launchLinksGoToVenueNextOrTheAppRouting() {
        // The stored consent (granted by default) was applied at start.
        assertTrue((Boolean) ReflectionHelpers.getStaticField(AnalyticsEnabledStatusProvider.class, "sEnabled"));
        Uri link = Uri.parse("yc://venuenext/menu?stand=4");
        Intent venueNext = openedFromHome(link);
        // A venuenext link opens VenueNextActivity and carries the whole link as an extra.
        assertEquals(VenueNextActivity.class.getName(), venueNext.getComponent().getClassName());
        assertEquals(link, venueNext.getParcelableExtra("VenueNext Deeplink data"));

        // A feature link takes the app's own routing instead, here to the schedule screen.
        Intent schedule = openedFromHome(Uri.parse("yc://feature/SCHEDULE"));
        assertEquals(FilterScheduleActivity.class.getName(), schedule.getComponent().getClassName());
    }

    @Test
    public void signedInUsersLinkedProfileReachesMarketoAndVenueNext() throws Exception {
        // Synchronized because the profile listener can be called from a thread other than the
        // test's.
        final List<Boolean> answers = Collections.synchronizedList(new ArrayList<Boolean>());
        YinzThirdPartyIntegrationManager.getInstance().addProfileListener(new YinzThirdPartyIntegration() {
            @Override
            public void linkedProfileAvailable(boolean success, boolean linked, String segment, HashMap<String, String> profileMap) {
                answers.add(success);
            }
        });
        // The account backend answers profile requests in turn; the home screen's feeds get 404s.
        final Queue<MockResponse> profiles = new ConcurrentLinkedQueue<>();
        // Dispatcher.dispatch runs on MockWebServer's own threads, so the recorded requests go
        // into a synchronized list.
        final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only profile requests are recorded, so requests.get(0) below is the first
                // profile request.
                if (!request.getPath().startsWith("/account/profile")) return new MockResponse().setResponseCode(404);
                requests.add(request);
                // Each profile request takes the next queued response in order; the test queues
                // them just before triggering each request.
                return profiles.remove();
            }
        });
        // Listens on the port of the app's account URL resource so the app's own profile requests
        // land on this server.
        server.start(Uri.parse(mApp.getString(R.string.account_url)).getPort());
        try {
            Activity screen = Robolectric.buildActivity(VenueNextActivity.class,
                    openedFromHome(Uri.parse("yc://venuenext/menu"))).setup().get();
            // The screen's parameters view; its text is checked later for the signed-in user's
            // line.
            TextView text = ReflectionHelpers.getField(screen, "mParametersView");
            // Logged out, an analytics event (the schedule's ticket tap) asks for no profile.
            YinzThirdPartyIntegrationManager.notifyAnalyticsListeners(null, null, "TICKETS");
            BelravelAccountManager.signIn("ticket-1", "yinz-1", "");

            profiles.add(new MockResponse().setBody("<Profile linked=\"true\" email=\"fan@example.org\" "
                    + "firstName=\"Gia\" lastName=\"Ante\" sdkId=\"sdk-1\" sgCrmId=\"sg-1\"/>"));
            // Now signed in, the same analytics event triggers a profile request answered with the
            // linked profile.
            YinzThirdPartyIntegrationManager.notifyAnalyticsListeners(null, null, "TICKETS");
            waitForAnswers(answers, 1);
            RecordedRequest request = requests.get(0);
            // The request asks for the combined segment and carries the sign-in's access ticket in
            // a header.
            assertEquals("/account/profile?segment=COMBINED", request.getPath());
            assertEquals("ticket-1", request.getHeader("X-BelraVel-Access-Ticket"));
            assertEquals(Collections.singletonList(true), answers);
            // The linked profile's email becomes Marketo's lead email and its sdkId becomes the
            // VenueNext user's id.
            assertEquals("fan@example.org", Marketo.getInstance(mApp).getLead().getEmail());
            User user = ReflectionHelpers.getField(VenueNextIntegration.INSTANCE, "user");
            assertEquals("sdk-1", user.getId());
            assertTrue(text.getText().toString().endsWith("\nUser: fan@example.org"));
            // The analytics event is also reported to Marketo, with its name as the action
            // details.
            List<Pair<String, MarketoActionMetaData>> reported = Marketo.getReportedActions();
            assertEquals("TICKETS", reported.get(reported.size() - 1).second.getActionDetails());

            // An unlinked profile and a failed request give neither a new lead email nor a user.
            profiles.add(new MockResponse().setBody("<Profile linked=\"false\" email=\"other@example.org\" sdkId=\"sdk-2\"/>"));
            profiles.add(new MockResponse().setResponseCode(500));
            YinzThirdPartyIntegrationManager.notifyAnalyticsListeners(null, null, "TICKETS");
            waitForAnswers(answers, 2);
            // After the unlinked profile the VenueNext screen finishes.
            assertTrue(screen.isFinishing());
            YinzThirdPartyIntegrationManager.notifyAnalyticsListeners(null, null, "TICKETS");
            waitForAnswers(answers, 3);
            // The 500 is answered with success false.
            assertEquals(false, answers.get(2));
            assertEquals("fan@example.org", Marketo.getInstance(mApp).getLead().getEmail());
            // The lead email and the very same user object remain from the linked profile.
            assertSame(user, ReflectionHelpers.getField(VenueNextIntegration.INSTANCE, "user"));
        } finally {
            // Sign-out and shutdown sit in finally so a failed assertion leaves no signed-in state
            // and frees the server's port.
            BelravelAccountManager.signOut();
            server.shutdown();
        }
    }

    @Test
    @Config(application = KeptSignInApplication.class)
    public void keptSignInIsRestoredAtStart() {
        assertEquals("kept-ticket", BelravelAccountManager.getCachedAccessTicket());
        assertEquals("yinz-9", BelravelAccountManager.getYinzId());
        // Marketo's logged-in branch ran: push is set up.
        assertEquals(mApp.getString(R.string.google_api_project_id),
                ReflectionHelpers.getField(Marketo.getInstance(mApp), "mPushProjectId"));
        // The wallet gets the ticket from work posted to the main looper, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("kept-ticket", WalletCoreManager.getInstance().getAuthTicket());
        // Signs out so the restored sign-in does not carry over into other tests.
        BelravelAccountManager.signOut();
    }

    private static void waitForAnswers(List<Boolean> answers, int count) throws InterruptedException {
        // Polls at most 250 rounds, each advancing the main looper by 20 ms and sleeping 10 ms:
        // about 5 s of looper time and 2.5 s of real time.
        for (int i = 0; i < 250 && answers.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Asserts the exact count, so an extra answer fails as well as a missing one.
        assertEquals(count, answers.size());
    }
}
