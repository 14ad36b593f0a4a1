package com.belravel.nba.mobile.application;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.android.integrations.venuenext.VenueNextIntegration;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.integrations.ticketmaster.IgniteIntegration;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.resolvers.UserProfileResolver;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.marketo.Marketo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import verticalVideo.VerticalVideoActivity_Impl;
import verticalVideo.VerticalVideoActivity_Impl_nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private final BucksApplication mApp = (BucksApplication) RuntimeEnvironment.getApplication();
    private final RoverIntegration mRover = RoverIntegration.INSTANCE;

    private static String opened(String url) {
        // Routes against an activity that is built but not created, so no screen setup takes part;
        // the result is null when the resolver gives no Intent.
        Intent intent = YCUrlResolver.get().resolveUrl(url, Robolectric.buildActivity(Activity.class).get());
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void league(String league) {
        ReflectionHelpers.setStaticField(Config.class, "sLeague", league);
    }

    private <T> T rover(String field) {
        return ReflectionHelpers.getField(mRover, field);
    }

    private static boolean collecting(Object firebase) {
        // Reads the private mCollectionEnabled field of whichever Firebase instance is passed.
        return ReflectionHelpers.getField(firebase, "mCollectionEnabled");
    }

    @After
    public void resetProcessState() {
        // An @After method runs even when a test fails, so a league or push state set in one test
        // cannot reach the next.
        league("NBA");
        ReflectionHelpers.setStaticField(Config.class, "sCardsStyle", false);
        BetterC2DMManager.HAS_OPTED_IN = false;
        BetterC2DMManager.REGISTRATION_KEY = null;
    }

    @Test
    public void onCreateSetsUpConfigRoutingIntegrationsAndRover() {
        ReflectionHelpers.setField(mRover, "locationPermissionGranted", false);
        // The league URL map was in Config when the base start-up loaded the context config.
        assertEquals(mApp.getString(R.string.base_url), BaseConfig.BASE_URL);
        // Under NBA, start-up turns on redesigned feature pages and the hero player and leaves
        // cards media options off.
        assertTrue(Config.USE_REDESIGN_FEATURE_PAGES && Config.USE_HERO_PLAYER && !Config.USE_CARDS_MEDIA_OPTIONS);
        assertEquals(FilterScheduleActivity.class.getName(), opened("yc://feature/SCHEDULE"));
        assertEquals(UserProfileResolver.UserProfileActivity.class.getName(), opened("yc://feature/USER_PROFILE"));
        // Under NBA, VERTICAL_VIDEO opens the plain VerticalVideoActivity_Impl; the consent test
        // shows that NFL picks the _nfl variant.
        assertEquals(VerticalVideoActivity_Impl.class.getName(), opened("yc://feature/VERTICAL_VIDEO?id=3"));
        assertTrue(VenueNextIntegration.INSTANCE.getInitialized());
        assertEquals(mApp.getString(R.string.marketo_munchkin_id), ReflectionHelpers.getField(Marketo.getInstance(mApp), "mMunchkinId"));
        // Ticketing is set up: its URLs open once a screen has run the integration initializer.
        new IntegrationInitializer().init(Robolectric.buildActivity(Activity.class).get());
        assertEquals(IgniteIntegration.IgniteActivity.class.getName(), opened("yc://feature/TM_TICKETS?event=9"));
        // Rover: token, schemes, icon, message centre, FCM push token, analytics app id; not opted in.
        assertEquals(mApp.getString(R.string.ROVER_SDK_TOKEN), this.<String>rover("sdkToken"));
        assertEquals(Collections.singletonList(mApp.getString(R.string.ROVER_URL_SCHEME)), rover("urlSchemes"));
        assertEquals(R.drawable.app_push, (int) this.<Integer>rover("smallIconResId"));
        assertEquals(MessageCenterActivity.class.getName(), this.<Intent>rover("messageCenterIntent").getComponent().getClassName());
        // With no registration key, Rover's push token is the Firebase Messaging token; getResult
        // is read directly, so the token task must already be complete.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), this.<String>rover("pushToken"));
        assertEquals(Config.APP_ID, this.<String>rover("analyticsAppId"));
        // A first start without opt-in or permission leaves push tags empty and location off.
        assertTrue(this.<List<?>>rover("pushTags").isEmpty());
        assertFalse(rover("locationPermissionGranted"));

        // Started opted in, with tags, a registration key and the location permission.
        BetterC2DMManager.HAS_OPTED_IN = true;
        BetterC2DMManager.addTag("GAME_START");
        BetterC2DMManager.REGISTRATION_KEY = "registration-key";
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A second onCreate copies the opt-in tags and the location grant into Rover, and the
        // registration key replaces the Firebase token as the push token.
        mApp.onCreate();
        assertEquals(Collections.singletonList("GAME_START"), rover("pushTags"));
        assertTrue(rover("locationPermissionGranted"));
        assertEquals("registration-key", this.<String>rover("pushToken"));
    }

    @Test
    public void consentSwitchesAnalyticsAndAppTypeAndConsentChooseCrashlyticsAndVideo() {
        // Both collectors are enabled after the start-up that ran before the test.
        assertTrue(collecting(FirebaseCrashlytics.getInstance()) && collecting(FirebaseAnalytics.getInstance(mApp)));
        // A consent update on the bus switches Analytics only.
        YCConsentManager.getInstance(mApp).setFirebaseAnalyticsConsentStatus(false);
        RxBus.getInstance().post(new YCConsentUpdate(mApp));
        assertFalse(collecting(FirebaseAnalytics.getInstance(mApp)));
        assertTrue(collecting(FirebaseCrashlytics.getInstance()));
        // At start-up Crashlytics needs consent and an eligible app type.
        mApp.onCreate();
        // Analytics consent was turned off above, so this NBA start-up turns Crashlytics off.
        assertFalse(collecting(FirebaseCrashlytics.getInstance()));
        YCConsentManager.getInstance(mApp).setFirebaseAnalyticsConsentStatus(true);
        league("NFL");
        mApp.onCreate();
        // Consent is back on, but NFL still leaves Crashlytics off, so NFL is not an eligible app
        // type.
        assertFalse(collecting(FirebaseCrashlytics.getInstance()));
        assertEquals(VerticalVideoActivity_Impl_nfl.class.getName(), opened("yc://feature/VERTICAL_VIDEO"));
        league("WNBA");
        mApp.onCreate();
        // WNBA with consent turns Crashlytics back on.
        assertTrue(collecting(FirebaseCrashlytics.getInstance()));
    }

    @Test
    public void appTypeChoosesHomeBoxScoreAndLeagueHooks() {
        // These are the defaults under NBA without cards style.
        assertEquals(HomeActivity.class, mApp.getHomeActivityClass());
        assertEquals(GameStatsTabActivity.class, mApp.getBoxScoreActivityClass());
        assertTrue(mApp.includeScheduleDownloadOnCalendarActivity() && mApp.includeScheduelDownloadOnScheduleActivity());
        assertFalse(mApp.noTabsOnPlayerStatsPage());
        assertTrue(mApp.useStandingsDivider());
        // Of the two values checked, only 0 hides the headline area.
        assertTrue(mApp.hideHeadlineArea(0) && !mApp.hideHeadlineArea(1));

        // Cards style and NFL are set together, so the results below come from the pair, not from
        // either setting alone.
        ReflectionHelpers.setStaticField(Config.class, "sCardsStyle", true);
        league("NFL");
        assertEquals(NBAHomeActivity.class, mApp.getHomeActivityClass());
        assertEquals(BoxScoreActivity.class, mApp.getBoxScoreActivityClass());
        assertFalse(mApp.useStandingsDivider());
        league("WNBA");
        // WNBA, with cards style still on, goes back to GameStatsTabActivity and turns both
        // schedule download options off.
        assertEquals(GameStatsTabActivity.class, mApp.getBoxScoreActivityClass());
        assertFalse(mApp.includeScheduleDownloadOnCalendarActivity() || mApp.includeScheduelDownloadOnScheduleActivity());
        league("NHL");
        // NHL removes the player stats tabs that NBA keeps.
        assertTrue(mApp.noTabsOnPlayerStatsPage());
    }
}
