/*
 * Checks under Robolectric how the app's URL resolver turns feature URLs, action URLs and web
 * links into Intents, using a bare Activity as the launch context. opening() builds a stub
 * resolver that opens one screen under one name, and opened() reduces a resolution to the target
 * class name or null. The first test covers built-in screens, parameters carried into the opened
 * screen, input that resolves to nothing, and browser links. The second covers how adding differs
 * from overriding, and how feature and action registrations are kept apart.
 */
package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.resolvers.UserProfileResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YCUrlResolverTest {

    /**
     * get() creates the activity without running its lifecycle, which is enough for a context and
     * for shadowOf to record the activities it starts.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).get();
    private final YCUrlResolver mResolver = YCUrlResolver.get();

    /**
     * The name returned by getFeatures is the key the stub is registered under; resolve ignores
     * the URL and always builds an explicit Intent for target.
     */
    private static AbstractYcUrlResolver opening(final String name, final Class<?> target) {
        return new AbstractYcUrlResolver() {
            public Intent resolve(YCUrl ycUrl, Context context) { return new Intent(context, target); }
            public String[] getFeatures() { return new String[]{name}; }
        };
    }

    /**
     * getComponent() is null for implicit Intents, so this helper only suits URLs that resolve to
     * an app screen, never web links.
     */
    private String opened(String url) {
        Intent intent = mResolver.resolveUrl(url, mActivity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void registeredFeaturesOpenTheirScreensAndOthersNothing() {
        // This overload starts the screen itself, so the Intent is read back from the shadow; the
        // id query parameter arrives as a string extra under the key shown.
        mResolver.resolveUrl(new YCUrl("yc://feature/BOXSCORE?id=42"), mActivity, URLResolver.LaunchType.PUSH_TOP);
        Intent boxScore = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GameStatsTabActivity.class.getName(), boxScore.getComponent().getClassName());
        assertEquals("42", boxScore.getStringExtra("YinzMenuActivity id param"));
        assertEquals(HomeActivity.class.getName(), opened("yc://feature/HOME"));
        // The profile screen shows the URL's parameters.
        Intent profile = mResolver.resolveUrl("yc://feature/USER_PROFILE?tab=settings", mActivity);
        // setup() runs create, start and resume, so the screen fills its view from the Intent; one
        // parameter appears as "key: value".
        Activity screen = Robolectric.buildActivity(UserProfileResolver.UserProfileActivity.class, profile).setup().get();
        assertEquals("tab: settings", ((TextView) ReflectionHelpers.getField(screen, "mParametersView")).getText().toString());

        // Unknown features and types, a null URL and a resolver giving no Intent open nothing.
        assertNull(opened("yc://feature/NO_SUCH"));
        // Only the feature and action types are looked up, so an unknown type segment yields null
        // even with a known name.
        assertNull(opened("yc://nonsense/HOME"));
        assertNull(mResolver.resolveUrl(null, mActivity, URLResolver.LaunchType.PUSH_TOP));
        assertNull(opened("yc://feature/BLINKUP"));
        // A web link opens in the browser; from a non-activity context as a new task.
        Intent web = mResolver.resolveUrl("https://example.org/x", RuntimeEnvironment.getApplication());
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The flag is tested as a bit mask because other flags may be set on the same Intent.
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void addKeepsOverrideReplacesAndTablesAreSeparate() {
        // Adding under a name that is already taken keeps the existing resolver, and the lookup
        // ignores case, since lowercase schedule still reaches the filter screen.
        mResolver.addFeatureResolver(opening("SCHEDULE", HomeActivity.class));
        assertEquals(FilterScheduleActivity.class.getName(), opened("yc://feature/schedule"));
        mResolver.addOrOverrideFeatureResolver(opening("SCHEDULE", HomeActivity.class));
        assertEquals(HomeActivity.class.getName(), opened("yc://feature/SCHEDULE"));
        // Action resolvers sit in their own table, so REFRESH is found only through an action URL.
        mResolver.addActionResolver(opening("REFRESH", GameStatsTabActivity.class));
        assertNull(opened("yc://feature/REFRESH"));
        assertEquals(GameStatsTabActivity.class.getName(), opened("yc://action/REFRESH"));
    }
}
