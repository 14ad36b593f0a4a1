package com.belravel.common.android.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Pair;

import com.belravel.android.integrations.marketo.MarketoIntegration;
import com.marketo.Marketo;
import com.marketo.MarketoActionMetaData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketoProfileAndAnalyticsTest {

    @After
    public void tearDown() {
        YinzThirdPartyIntegrationManager.setLoginStatus(false);
        YinzThirdPartyIntegrationManager.setProfileSource(null);
    }

    @Test
    public void managerHandsLinkedProfileAndAnalyticsEventsToMarketo() {
        Application app = RuntimeEnvironment.getApplication();
        YinzThirdPartyIntegrationManager.init();
        MarketoIntegration.INSTANCE.initMarketoIntegration(app, "123-ABC-456", "secret", "project");
        YinzThirdPartyIntegrationManager.setProfileSource(new YinzThirdPartyIntegrationManager.ProfileSource() {
            @Override
            public void requestProfile(String segment) {
                HashMap<String, String> profile = new HashMap<>();
                profile.put("Email", "fan@example.com");
                profile.put("firstName", "Pat");
                YinzThirdPartyIntegrationManager.profileAvailable(true, true, segment, profile);
            }
        });
        int reportedBefore = Marketo.getReportedActions().size();

        // Logged out: no profile is asked for and no action is reported.
        YinzThirdPartyIntegrationManager.notifyAnalyticsListeners(null, null, "TICKETS");
        assertNull(Marketo.getInstance(app).getLead());
        assertEquals(reportedBefore, Marketo.getReportedActions().size());

        // Logged in: the profile comes back, the lead gets its email, and the action is reported.
        YinzThirdPartyIntegrationManager.setLoginStatus(true);
        YinzThirdPartyIntegrationManager.notifyAnalyticsListeners(null, null, "TICKETS");
        assertEquals("fan@example.com", Marketo.getInstance(app).getLead().getEmail());
        List<Pair<String, MarketoActionMetaData>> reported = Marketo.getReportedActions();
        assertEquals(reportedBefore + 1, reported.size());
        assertEquals("Tap Mobile Tile", reported.get(reported.size() - 1).first);
        assertEquals("TICKETS", reported.get(reported.size() - 1).second.getActionDetails());
    }
}
