package com.belravel.android.integrations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.belravel.android.integrations.marketo.MarketoIntegration;
import com.belravel.android.integrations.venuenext.VenueNextActivity;
import com.belravel.android.integrations.venuenext.VenueNextIntegration;
import com.google.firebase.messaging.RemoteMessage;
import com.marketo.Marketo;
import com.venuenext.vnwebsdk.analytics.AnalyticsEnabledStatusProvider;
import com.venuenext.vnwebsdk.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MarketoAndVenueNextTest {

    private static HashMap<String, String> profile(String email, String sdkId, String sgCrmId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("firstName", "Gia");
        map.put("lastName", "Ante");
        map.put("sdkId", sdkId);
        map.put("sgCrmId", sgCrmId);
        return map;
    }

    @Test
    public void marketoPushTokenPushesAndUninitialise() {
        Marketo sdk = Marketo.getInstance(RuntimeEnvironment.getApplication());
        MarketoIntegration marketo = MarketoIntegration.INSTANCE;
        marketo.setPushToken("fcm-token");
        assertEquals("fcm-token", ReflectionHelpers.getField(sdk, "mPushToken"));

        RemoteMessage ours = new RemoteMessage(Collections.singletonMap("marketo", "{}"));
        assertTrue(marketo.handleThirdPartyPush(ours));
        assertFalse(marketo.handleThirdPartyPush(new RemoteMessage(Collections.singletonMap("other", "x"))));
        List<RemoteMessage> shown = ReflectionHelpers.getField(sdk, "mShownPushes");
        assertEquals(Collections.singletonList(ours), shown);

        marketo.uninitializePush();
        assertNull(ReflectionHelpers.getField(sdk, "mPushToken"));
    }

    @Test
    public void venueNextDeepLinksUsersLogoutAndLogin() {
        VenueNextIntegration vn = VenueNextIntegration.INSTANCE;
        Activity host = Robolectric.buildActivity(Activity.class).get();
        // The stored consent (granted by default) was applied at start.
        assertTrue((Boolean) ReflectionHelpers.getStaticField(AnalyticsEnabledStatusProvider.class, "sEnabled"));
        // Deep links: one the SDK handles becomes the VenueNextActivity intent, another gives null.
        Uri link = Uri.parse("yc://venuenext/menu?stand=4");
        Intent handled = vn.handleThirdPartyIntent(host, new Intent(Intent.ACTION_VIEW, link));
        assertEquals(VenueNextActivity.class.getName(), handled.getComponent().getClassName());
        assertEquals(link, handled.getParcelableExtra("VenueNext Deeplink data"));
        assertNull(vn.handleThirdPartyIntent(host, new Intent(Intent.ACTION_VIEW, Uri.parse("yc://feature/HOME"))));
        assertNull(vn.handleThirdPartyIntent(host, new Intent()));

        // The VenueNext screen shows the link and receives users and login intents.
        ActivityController<VenueNextActivity> controller = Robolectric.buildActivity(VenueNextActivity.class, handled).setup();
        VenueNextActivity screen = controller.get();
        TextView text = ReflectionHelpers.getField(screen, "mParametersView");
        assertEquals("VenueNext: " + link, text.getText().toString());
        String[][] segments = {{"SEATGEEK", "sg@example.org"}, {"AXS", "axs@example.org"},
                {"ticketmaster_archtics", "tm@example.org"}, {"OTHER", "other@example.org"}};
        for (String[] segment : segments) {
            vn.linkedProfileAvailable(true, true, segment[0], profile(segment[1], "sdk", "sg"));
        }
        assertEquals("VenueNext: " + link + "\nUser: sg@example.org\nUser: tm@example.org\nUser: other@example.org",
                text.getText().toString());
        User user = ReflectionHelpers.getField(vn, "user");
        assertEquals("sdk", user.getId());
        vn.linkedProfileAvailable(true, true, "SEATGEEK", profile("x@example.org", "sdk", "sg"));
        assertEquals("sg", ((User) ReflectionHelpers.getField(vn, "user")).getId());

        Intent login = new Intent("LOGIN");
        vn.handleYCLoginIntent(login);
        assertSame(login, shadowOf(screen).getNextStartedActivity());

        vn.ycSSOLogout();
        // An unlinked profile logs out and finishes the screen.
        vn.linkedProfileAvailable(true, false, "SEATGEEK", null);
        assertTrue(screen.isFinishing());
    }
}
