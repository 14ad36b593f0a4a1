/*
 * Tests the web screen that loads a partner page and sends an id with it, as a header, a query
 * parameter or a cookie, chosen by intent extras. page() builds the launch Intent with the URL,
 * passing method, id type and the name the id is sent under. open() runs the screen through
 * setup(), and the WebView shadow reports the URL and extra headers of its last load. Tests that
 * sign in are undone by signOut after each test, because the id chosen for several types depends
 * on whether a user is signed in.
 */
package com.belravel.nba.mobile.web;

import static com.belravel.nba.mobile.web.ThirdPartyIdWebActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.YinzWebViewClient;
import com.belravel.nba.mobile.application.NBAMobileApplication;
import com.belravel.nba.mobile.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyIdWebActivityTest {
    private static final String PAGE = "http://partner.example.com/fan/page";
    /**
     * The same name serves as the header name, the query parameter name and the cookie name,
     * depending on the passing method.
     */
    private static final String ID_HEADER = "X-Partner-Id";

    @After
    public void signOut() {
        BelravelAccountManager.signOut();
    }

    private static Intent page(String url, String method, String idType) {
        return new Intent(RuntimeEnvironment.getApplication(), ThirdPartyIdWebActivity.class)
                .putExtra(WebActivity.URL_PARAM, url)
                .putExtra(THIRD_PARTY_PASSING_METHOD, method)
                .putExtra(THIRD_PARTY_ID_TYPE, idType)
                .putExtra(THIRD_PARTY_HEADER_STRING, ID_HEADER);
    }

    private static ThirdPartyIdWebActivity open(Intent intent) {
        return Robolectric.buildActivity(ThirdPartyIdWebActivity.class, intent).setup().get();
    }

    private static String loadedUrl(ThirdPartyIdWebActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static Map<String, String> loadedHeaders(ThirdPartyIdWebActivity activity) {
        return shadowOf(activity.webView).getLastAdditionalHttpHeaders();
    }

    /**
     * A null passing method still yields the header, so the header is the default method.
     */
    private static String idSent(String url, String idType) {
        return loadedHeaders(open(page(url, null, idType))).get(ID_HEADER);
    }

    private static String installId() {
        return ((NBAMobileApplication) RuntimeEnvironment.getApplication()).getInstallID();
    }

    @Test
    public void headerCarriesPrefixedIdExtraHeadersAndAnalytics() {
        ThirdPartyIdWebActivity activity = open(page(PAGE, "header", "INSTALLID")
                .putExtra(THIRD_PARTY_HEADER_ID_PREFIX, "Bearer ")
                .putExtra(THIRD_PARTY_EXTRA_HEADERS, "{\"X-Team\":\"Bucks\"}")
                .putExtra(THIRD_PARTY_ANALYTICS, "device_type,APP_VERSION,screen"));

        assertEquals(PAGE, loadedUrl(activity));
        Map<String, String> headers = loadedHeaders(activity);
        // The prefix is joined to the id as given, including its trailing space.
        assertEquals("Bearer " + installId(), headers.get(ID_HEADER));
        assertEquals("Bucks", headers.get("X-Team"));
        // Each key in the analytics list becomes an extra header under its own spelling.
        // device_type gives Android and APP_VERSION gives 1.0, while an unknown key such as screen
        // gives an empty value.
        assertEquals("Android", headers.get("device_type"));
        assertEquals("1.0", headers.get("APP_VERSION"));
        assertEquals("", headers.get("screen"));
        // The count is 5: the id, X-Team and the three analytics keys, with nothing else added.
        assertEquals(5, headers.size());
    }

    @Test
    public void numberAndBooleanExtraHeadersAreSentAsText() {
        // Non-string JSON values are turned into their text form before being sent.
        Map<String, String> headers = loadedHeaders(open(page(PAGE, "header", "INSTALLID")
                .putExtra(THIRD_PARTY_EXTRA_HEADERS, "{\"X-Season\":2024,\"X-Home\":true}")));
        assertEquals("2024", headers.get("X-Season"));
        assertEquals("true", headers.get("X-Home"));
    }

    @Test
    public void paramAppendsEncodedParametersAfterQuestionMarkOrAmpersand() {
        // The ticket holds a space, a slash and an equals sign, so the test can check how the id
        // is encoded.
        BelravelAccountManager.signIn("ticket a/b=", "yinz-7", "");
        ThirdPartyIdWebActivity activity = open(page(PAGE, "param", "YINZCAMTICKET")
                .putExtra(THIRD_PARTY_HEADER_STRING, "partner id")
                .putExtra(THIRD_PARTY_HEADER_ID_PREFIX, "Bearer ")
                .putExtra(THIRD_PARTY_ANALYTICS, "DEVICE_TYPE"));

        String loaded = loadedUrl(activity);
        assertTrue(loaded, loaded.startsWith(PAGE + "?"));
        // Both name and value are form-encoded: a space becomes +, a slash %2F and an equals sign
        // %3D. The value starts right after =, so the prefix is not applied when the id goes as a
        // parameter.
        assertTrue(loaded, loaded.contains("partner+id=ticket+a%2Fb%3D"));
        assertEquals("Android", Uri.parse(loaded).getQueryParameter("DEVICE_TYPE"));
        // With the param method, analytics values also go into the query, and no headers are sent.
        assertTrue(loadedHeaders(activity).isEmpty());

        // The method name is matched regardless of case. Because the URL already has a query, the
        // id is joined with &, and TMPRESENCETOKEN without a signed-in user gives an empty value,
        // so the URL ends in =.
        activity = open(page(PAGE + "?lang=en", "PARAM", "TMPRESENCETOKEN"));
        assertEquals(PAGE + "?lang=en&" + ID_HEADER + "=", loadedUrl(activity));
    }

    @Test
    public void cookieIsSetForTheHostAndSent() {
        BelravelAccountManager.signIn("ticket-1", "fan 7", "");
        ThirdPartyIdWebActivity activity = open(page(PAGE, "cookie", "YINZID"));

        assertEquals(PAGE, loadedUrl(activity));
        // The Cookie header carries the raw value with its space, while the cookie stored for the
        // host holds the form-encoded value, fan+7.
        assertEquals(ID_HEADER + "=fan 7", loadedHeaders(activity).get("Cookie"));
        assertEquals(ID_HEADER + "=fan+7", CookieManager.getInstance().getCookie("partner.example.com"));
    }

    @Test
    public void eachIdTypeWithAndWithoutSignedInUser() {
        // With no one signed in, YINZID and YINZCAMTICKET fall back to the install id, and
        // TMPRESENCETOKEN gives an empty string.
        String install = installId();
        assertEquals(install, idSent(PAGE, "YINZID"));
        assertEquals(install, idSent(PAGE, "YINZCAMTICKET"));
        assertEquals(install, idSent(PAGE, "INSTALLID"));
        assertEquals("", idSent(PAGE, "TMPRESENCETOKEN"));

        BelravelAccountManager.signIn("ticket-1", "yinz-7", "");
        // Id types are matched regardless of case, and once a user is signed in they give the
        // user's id or ticket.
        assertEquals("yinz-7", idSent(PAGE, "yinzid"));
        assertEquals("ticket-1", idSent(PAGE, "YinzCamTicket"));
        assertEquals(install, idSent(PAGE, "INSTALLID"));

        // GENERATEDID (also the default) is made once per url and kept across launches
        String generated = idSent(PAGE, null);
        // Only the length of the generated id is checked here, not its content.
        assertEquals(36, generated.length());
        assertEquals(generated, idSent(PAGE, "GENERATEDID"));
        // Generated ids are keyed by URL, so the /other page gets a different id.
        assertNotEquals(generated, idSent(PAGE + "/other", "GENERATEDID"));
    }

    @Test
    public void missingUrlFinishesTheScreen() {
        // Without a URL the screen finishes during setup and loads nothing.
        ThirdPartyIdWebActivity activity = open(page(null, "header", "INSTALLID"));
        assertTrue(activity.isFinishing());
        assertNull(loadedUrl(activity));
    }

    @Test
    public void restrictedDomainOpensOtherHostsOutside() {
        ThirdPartyIdWebActivity activity = open(page(PAGE, null, null).putExtra(THIRD_PARTY_RESTRICT_DOMAIN, true));
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // With the restriction on, a link to another host returns true, which stops the WebView
        // from loading it, and opens it in a separate view Intent as a new task.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.example.com/x"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example.com/x", outside.getDataString());
        assertTrue((outside.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A link on the same host returns false, so the WebView loads it itself and nothing is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://partner.example.com/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Without the restriction flag, other hosts also stay in the WebView.
        activity = open(page(PAGE, null, null));
        client = shadowOf(activity.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://other.example.com/x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void standardLinksOpenOutsideThePage() {
        ThirdPartyIdWebActivity activity = open(page(PAGE, null, null));
        // A fresh client is built over the screen's WebView so that its link handling is tested on
        // its own.
        WebViewClient client = new YinzWebViewClient(activity, activity.webView);

        // mailto links become a send-to Intent, tel links become a dial Intent, and feature URLs
        // are resolved to app screens and started. Each returns true, while an ordinary web link
        // returns false.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:fan@example.com"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:fan@example.com", mail.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "tel:5551234"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "yc://feature/HOME"));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://partner.example.com/next"));
    }
}
