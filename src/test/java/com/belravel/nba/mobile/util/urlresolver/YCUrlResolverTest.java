package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.application.BucksApplication;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.resolvers.UserProfileResolver;
import com.belravel.nba.mobile.util.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import verticalVideo.VerticalVideoActivity_Impl_nfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YCUrlResolverTest {

    /** Opens what a feature resolves to: class name of the started screen, or null. */
    private static class Fixed extends AbstractYcUrlResolver {
        private final String mFeature;
        private final Class<?> mTarget;

        Fixed(String feature, Class<?> target) {
            mFeature = feature;
            mTarget = target;
        }

        @Override
        public Intent resolve(YCUrl ycUrl, Context context) {
            return new Intent(context, mTarget);
        }

        @Override
        public String[] getFeatures() {
            return new String[]{mFeature};
        }
    }

    private final Activity mActivity = Robolectric.buildActivity(Activity.class).get();

    private Intent started() {
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void eachRegisteredFeatureOpensItsScreen() {
        YCUrlResolver resolver = YCUrlResolver.get();
        resolver.resolveUrl(new YCUrl("yc://feature/BOXSCORE?id=42"), mActivity, URLResolver.LaunchType.PUSH_TOP);
        Intent boxScore = started();
        assertEquals(GameStatsTabActivity.class.getName(), boxScore.getComponent().getClassName());
        assertEquals("42", boxScore.getStringExtra("YinzMenuActivity id param"));
        resolver.resolveUrl("yc://feature/HOME", mActivity);
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        resolver.resolveUrl("yc://feature/SCHEDULE", mActivity);
        assertEquals(FilterScheduleActivity.class.getName(), started().getComponent().getClassName());

        // The profile screen shows the account state and the URL's parameters.
        BelravelAccountManager.signIn("ticket", "yinz-7", "segment");
        resolver.resolveUrl("yc://feature/USER_PROFILE?tab=settings", mActivity);
        Intent profile = started();
        Activity screen = Robolectric.buildActivity(UserProfileResolver.UserProfileActivity.class, profile).setup().get();
        TextView shown = ReflectionHelpers.getField(screen, "mParametersView");
        assertEquals("Signed in: yinz-7\ntab: settings", shown.getText().toString());
        BelravelAccountManager.signOut();

        // Unknown features, unknown types, a null URL and a resolver returning null open nothing.
        assertNull(resolver.resolveUrl("yc://feature/NO_SUCH", mActivity));
        assertNull(resolver.resolveUrl("yc://nonsense/HOME", mActivity));
        assertNull(resolver.resolveUrl(null, mActivity, URLResolver.LaunchType.PUSH_TOP));
        assertNull(resolver.resolveUrl("yc://feature/BLINKUP", mActivity));
        assertNull(started());

        // A web link opens in the browser; from a non-activity context as a new task.
        Intent web = resolver.resolveUrl("https://example.org/x", RuntimeEnvironment.getApplication());
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void addKeepsOverrideReplacesAndTablesAreSeparate() {
        YCUrlResolver resolver = YCUrlResolver.get();
        resolver.addFeatureResolver(new Fixed("SCHEDULE", HomeActivity.class));
        assertEquals(FilterScheduleActivity.class.getName(), resolver.resolveUrl("yc://feature/schedule", mActivity).getComponent().getClassName());
        resolver.addOrOverrideFeatureResolver(new Fixed("SCHEDULE", HomeActivity.class));
        assertEquals(HomeActivity.class.getName(), resolver.resolveUrl("yc://feature/SCHEDULE", mActivity).getComponent().getClassName());

        resolver.addActionResolver(new Fixed("REFRESH", GameStatsTabActivity.class));
        assertNull(resolver.resolveUrl("yc://feature/REFRESH", mActivity));
        assertEquals(GameStatsTabActivity.class.getName(), resolver.resolveUrl("yc://action/REFRESH", mActivity).getComponent().getClassName());
    }

    @Test
    public void nflAppGetsTheNflVerticalVideoScreen() {
        ReflectionHelpers.setStaticField(Config.class, "sLeague", "NFL");
        try {
            ((BucksApplication) RuntimeEnvironment.getApplication()).onCreate();
            Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/VERTICAL_VIDEO?id=9", mActivity);
            assertEquals(VerticalVideoActivity_Impl_nfl.class.getName(), intent.getComponent().getClassName());
            assertEquals("9", intent.getStringExtra("id"));
        } finally {
            ReflectionHelpers.setStaticField(Config.class, "sLeague", "NBA");
        }
    }
}
