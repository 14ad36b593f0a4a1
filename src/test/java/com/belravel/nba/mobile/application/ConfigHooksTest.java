package com.belravel.nba.mobile.application;

import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigHooksTest {

    private final BucksApplication mApp = (BucksApplication) RuntimeEnvironment.getApplication();

    private static void league(String league) {
        ReflectionHelpers.setStaticField(Config.class, "sLeague", league);
    }

    private static boolean analyticsOn() {
        return ReflectionHelpers.getField(FirebaseAnalytics.getInstance(null), "mCollectionEnabled");
    }

    private static boolean crashlyticsOn() {
        return ReflectionHelpers.getField(FirebaseCrashlytics.getInstance(), "mCollectionEnabled");
    }

    @After
    public void resetAppType() {
        league("NBA");
        ReflectionHelpers.setStaticField(Config.class, "sCardsStyle", false);
    }

    @Test
    public void consentSwitchesAnalyticsAndCrashlyticsFollowsAppTypeAndConsent() {
        // Consent granted by default: NBA app gets Crashlytics and Analytics.
        assertTrue(crashlyticsOn());
        assertTrue(analyticsOn());
        // A consent update on the bus switches Analytics only.
        YCConsentManager.getInstance(mApp).setFirebaseAnalyticsConsentStatus(false);
        RxBus.getInstance().post(new YCConsentUpdate(mApp));
        assertFalse(analyticsOn());
        assertTrue(crashlyticsOn());
        // At start-up Crashlytics needs consent ...
        mApp.onCreate();
        assertFalse(crashlyticsOn());
        // ... and an eligible app type.
        YCConsentManager.getInstance(mApp).setFirebaseAnalyticsConsentStatus(true);
        league("NFL");
        mApp.onCreate();
        assertFalse(crashlyticsOn());
        league("WNBA");
        mApp.onCreate();
        assertTrue(crashlyticsOn());
    }

    @Test
    public void appTypeChoosesHomeBoxScoreAndLeagueHooks() {
        assertEquals(HomeActivity.class, mApp.getHomeActivityClass());
        assertEquals(GameStatsTabActivity.class, mApp.getBoxScoreActivityClass());
        assertTrue(mApp.includeScheduleDownloadOnCalendarActivity() && mApp.includeScheduelDownloadOnScheduleActivity());
        assertFalse(mApp.noTabsOnPlayerStatsPage());
        assertTrue(mApp.useStandingsDivider());
        assertTrue(mApp.hideHeadlineArea(0) && !mApp.hideHeadlineArea(1));

        ReflectionHelpers.setStaticField(Config.class, "sCardsStyle", true);
        league("NFL");
        assertEquals(NBAHomeActivity.class, mApp.getHomeActivityClass());
        assertEquals(BoxScoreActivity.class, mApp.getBoxScoreActivityClass());
        assertFalse(mApp.useStandingsDivider());

        league("WNBA");
        assertEquals(GameStatsTabActivity.class, mApp.getBoxScoreActivityClass());
        assertFalse(mApp.includeScheduleDownloadOnCalendarActivity() || mApp.includeScheduelDownloadOnScheduleActivity());
        league("NHL");
        assertTrue(mApp.noTabsOnPlayerStatsPage());
    }
}
