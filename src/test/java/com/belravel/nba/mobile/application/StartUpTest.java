package com.belravel.nba.mobile.application;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.android.integrations.venuenext.VenueNextIntegration;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.integrations.ticketmaster.IgniteIntegration;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.resolvers.UserProfileResolver;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.marketo.Marketo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import verticalVideo.VerticalVideoActivity_Impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private static String opened(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Intent intent = YCUrlResolver.get().resolveUrl(url, activity);
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void onCreateSetsUpConfigRoutingAndIntegrations() {
        BucksApplication app = (BucksApplication) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setField(RoverIntegration.INSTANCE, "locationPermissionGranted", false);
        // The league URL map was in Config when the base start-up loaded the context config.
        assertEquals(app.getString(R.string.base_url), BaseConfig.BASE_URL);
        assertTrue(Config.USE_REDESIGN_FEATURE_PAGES && Config.USE_HERO_PLAYER && !Config.USE_CARDS_MEDIA_OPTIONS);
        // Resolvers: the schedule override, the profile and the vertical video of this app type.
        assertEquals(FilterScheduleActivity.class.getName(), opened("yc://feature/SCHEDULE"));
        assertEquals(UserProfileResolver.UserProfileActivity.class.getName(), opened("yc://feature/USER_PROFILE"));
        assertEquals(VerticalVideoActivity_Impl.class.getName(), opened("yc://feature/VERTICAL_VIDEO?id=3"));
        // VenueNext, Marketo and the ticketing set-up (TM URLs open once an activity ran the initializer).
        assertTrue(VenueNextIntegration.INSTANCE.getInitialized());
        assertEquals(app.getString(R.string.marketo_munchkin_id), ReflectionHelpers.getField(Marketo.getInstance(app), "mMunchkinId"));
        new IntegrationInitializer().init(Robolectric.buildActivity(Activity.class).get());
        assertEquals(IgniteIntegration.IgniteActivity.class.getName(), opened("yc://feature/TM_TICKETS?event=9"));
        // Rover: token, schemes, icon, message centre, push token from FCM, analytics app id.
        assertTrue(RoverIntegration.INSTANCE.getInitialized());
        assertEquals(app.getString(R.string.ROVER_SDK_TOKEN), RoverIntegration.INSTANCE.getSdkToken());
        assertEquals(Collections.singletonList(app.getString(R.string.ROVER_URL_SCHEME)), RoverIntegration.INSTANCE.getUrlSchemes());
        assertEquals(R.drawable.app_push, RoverIntegration.INSTANCE.getSmallIconResId());
        assertEquals(MessageCenterActivity.class.getName(), RoverIntegration.INSTANCE.getMessageCenterIntent().getComponent().getClassName());
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), RoverIntegration.INSTANCE.getPushToken());
        assertEquals(Config.APP_ID, RoverIntegration.INSTANCE.getAnalyticsAppId());
        // Not opted in, no location permission at start.
        assertTrue(RoverIntegration.INSTANCE.getPushTags().isEmpty());
        assertFalse(RoverIntegration.INSTANCE.getLocationPermissionGranted());

        // Started again opted in, with tags, a registration key and the location permission.
        BetterC2DMManager.HAS_OPTED_IN = true;
        BetterC2DMManager.addTag("GAME_START");
        BetterC2DMManager.REGISTRATION_KEY = "registration-key";
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.onCreate();
        assertEquals(Arrays.asList("GAME_START"), RoverIntegration.INSTANCE.getPushTags());
        assertTrue(RoverIntegration.INSTANCE.getLocationPermissionGranted());
        assertEquals("registration-key", RoverIntegration.INSTANCE.getPushToken());
        BetterC2DMManager.HAS_OPTED_IN = false;
        BetterC2DMManager.REGISTRATION_KEY = null;
    }
}
