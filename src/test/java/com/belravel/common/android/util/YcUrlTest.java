package com.belravel.common.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.belravel.nba.mobile.util.urlresolver.resolvers.BlinkSDKResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YcUrlTest {

    @Test
    public void blinkSdkResolverParsesBlinkupUrlAndGivesNoIntent() {
        // The resolver keeps what it parsed in its public feature and parameters fields, so they
        // are read directly after resolve.
        BlinkSDKResolver resolver = new BlinkSDKResolver();
        YCUrl url = new YCUrl("yc://feature/BLINKUP?ssid=Arena%20WiFi&token=t1");

        assertNull(resolver.resolve(url, RuntimeEnvironment.getApplication()));
        assertArrayEquals(new String[]{"BLINKUP"}, resolver.getFeatures());
        assertEquals("BLINKUP", resolver.feature);
        // The %20 in the ssid comes back decoded as a space.
        assertEquals("Arena WiFi", resolver.parameters.get("ssid"));
        assertEquals("t1", resolver.parameters.get("token"));
    }

    @Test
    public void ycUrlWithAndWithoutFeatureIdAndParameters() {
        // Worked example: the host gives type "feature", the first path segment gives the feature
        // and the second gives the id. %26 decodes to "&". A key with no "=" reads as an empty
        // string, while a key that is absent reads as null. toStringUrl returns the input
        // unchanged.
        String raw = "yc://feature/GAME/0022300123?venue_id=42&name=A%26B&flag";
        YCUrl full = new YCUrl(raw);
        assertEquals("feature", full.getType());
        assertEquals("GAME", full.getFeature());
        assertEquals("0022300123", full.getId());
        assertEquals("42", full.getQueryParameter("venue_id"));
        assertEquals("A&B", full.getQueryParameter("name"));
        assertEquals("", full.getQueryParameter("flag"));
        assertNull(full.getQueryParameter("token"));
        assertEquals(raw, full.toStringUrl());

        YCUrl bare = new YCUrl("yc://action/LOGOUT");
        assertEquals("action", bare.getType());
        assertEquals("LOGOUT", bare.getFeature());
        // With no second path segment the id is null, not an empty string.
        assertNull(bare.getId());
        assertNull(bare.getQueryParameter("token"));

        // The wallet's single-slash base URIs read the same way.
        assertEquals("WALLET_HOME", new YCUrl("yc:/feature/WALLET_HOME").getFeature());

        // Malformed input does not throw; the parts stay empty.
        assertNull(new YCUrl(null).getFeature());
        assertNull(new YCUrl("not a url").getFeature());
    }
}
