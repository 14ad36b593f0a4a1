/*
 * Tests the order confirmation screen. Its counter, seat, checkout summary and venue are put
 * through AppUtil.setIntentExtraData before the activity is built, with only the card_type going
 * in as an intent extra. Feature switches go on the settings object of the shared AppetizeSession,
 * so they hold for every start within a test. Test data is written as single-quoted JSON that
 * json() turns into model objects with Jackson. A MockWebServer serves the image URLs so downloads
 * can be seen, and drawables are identified by the resource id they were created from.
 */
package com.valtetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valtetro.android.configuration.AppetizeSettings;
import com.valtetro.android.configuration.ColorConfigurator;
import com.valtetro.android.data.Counter;
import com.valtetro.android.data.OrderCheckoutSummary;
import com.valtetro.android.data.SeatInfo;
import com.valtetro.android.data.Venue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The order confirmation screen, handed its data through AppUtil as the SDK's checkout does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmationActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Each start replaces the activity, so the assertion helpers always look at the latest screen.
     */
    private ConfirmationActivity activity;

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static <T> T json(String json, Class<T> type) throws Exception {
        // Single quotes become double quotes so JSON can be written inside Java strings; an
        // apostrophe inside a value would be changed too.
        return new ObjectMapper().readValue(json.replace('\'', '"'), type);
    }

    private static void settings(boolean header, boolean amexReducesFee, boolean email, boolean banners) {
        // The settings object comes from the session singleton, so changes here are seen by the
        // activity built afterwards.
        AppetizeSettings settings = AppetizeSession.getInstance(RuntimeEnvironment.getApplication()).getAppetizeSettings();
        settings.setShouldShowConfirmationScreenHeader(header);
        settings.setShouldAmexCardReduceFee(amexReducesFee);
        settings.setShouldShowEmailButtonOnConfirmationScreen(email);
        settings.setShowChaseBanners(banners);
    }

    /**
     * The four data items must be in place before the activity is built, since setup() runs
     * create, start and resume at once.
     */
    private void start(String cardType, String counter, SeatInfo seat, OrderCheckoutSummary summary, String venue) throws Exception {
        AppUtil.setIntentExtraData(AppUtil.enDataKey.counter, json(counter, Counter.class));
        // seat and summary may be null, which the tests use for the screen's empty cases.
        AppUtil.setIntentExtraData(AppUtil.enDataKey.seatInfo, seat);
        AppUtil.setIntentExtraData(AppUtil.enDataKey.orderCheckoutSummary, summary);
        AppUtil.setIntentExtraData(AppUtil.enDataKey.venue, json(venue, Venue.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmationActivity.class).putExtra("card_type", cardType);
        activity = Robolectric.buildActivity(ConfirmationActivity.class, intent).setup().get();
    }

    private void assertText(String expected, View root, int id) {
        assertEquals(expected, ((TextView) root.findViewById(id)).getText().toString());
    }

    private void assertText(String expected, int id) {
        assertText(expected, activity.getWindow().getDecorView(), id);
    }

    private void assertShown(int visibility, int... ids) {
        for (int id : ids) {
            // The resource entry name is the failure message, so a failing id is named.
            assertEquals(activity.getResources().getResourceEntryName(id), visibility, activity.findViewById(id).getVisibility());
        }
    }

    private static int createdFrom(Drawable drawable) {
        // Robolectric records the drawable resource each drawable was inflated from.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void deliveryOrderWithAmexPromoBundlesTipRowsAndAdBanner() throws Exception {
        // Two empty 200 answers for the two image requests checked below.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        // Header, fee reduction for the summary's card type, email button and banners all on.
        settings(true, true, true, true);
        OrderCheckoutSummary summary = json("{'savedConfirmationCode':'ABC123','savedOrderId':'o-1','checkoutResponseCardLastFour':'1234',"
                + "'checkoutCardType':'amex','waitTime':'15','cart':{'tax':1.78,'tip':3.0,'convenienceFee':0.56,'cartItems':["
                + "{'item':{'name':'Vodka'},'selectedMixerItems':[{'name':'Soda'},{'name':'Lime'}],'cartItemCost':4.25,'inCart':3},"
                + "{'item':{'name':'Burger'},'selectedAdditionalItem':[{'name':'Cheese'},{'name':'Bacon'}],'cartItemCost':9.5,'inCart':1}],"
                + "'bundleItems':[{'item':{'originalBundleCost':10},'cartItemCost':8.5},{'item':{'originalBundleCost':10},'cartItemCost':11}]}}",
                OrderCheckoutSummary.class);
        // The promo answer gives an original subtotal of 30.00, which the screen shows struck
        // through.
        summary.getCart().setCartResponseJSONAfterApplyingPromoCode(new JSONObject("{\"original_subtotal\":\"30.00\"}"));
        // fast_pass_lane 0 means delivery; the fee is 2.5 with fee_in_percent set, and tips are
        // on.
        start("AMEX", "{'fast_pass_lane':0,'fee_in_percent':1,'convince_fee':2.5,'tip_enabled':1,'image_url':'" + server.url("/counter.png") + "'}",
                new SeatInfo("2", "104", "F", "7"), summary, "{'imageUrl':'" + server.url("/venue.png") + "','adCampaignEnabled':true,"
                        + "'adCampaignImageUrl':'" + server.url("/ad.png") + "','adCampaignUrl':'https://ads.example/promo'}");

        assertShown(View.VISIBLE, R.id.top_layout, R.id.seat, R.id.amex_thanks_layout, R.id.label_tip, R.id.banner_logo,
                R.id.label_order_confirmation, R.id.layout_send_email_btn);
        assertShown(View.GONE, R.id.pickup_info);
        assertText("ABC123", R.id.orderId);
        assertText("1234", R.id.card_number);
        // The card logo follows the summary's checkoutCardType.
        assertEquals(R.drawable.amex, createdFrom(activity.findViewById(R.id.card_logo).getBackground()));
        assertText("Delivery in 15 minutes", R.id.deliveryTime);
        // The seat line is built from SeatInfo's four values in order.
        assertText("Level 2, Section 104, Row F, Seat 7", R.id.seat);
        // With fee_in_percent set, the fee of 2.5 is printed as 2%.
        assertText("Your 2% service fee was waived. Thank you for paying with American Express.", R.id.fee_waived_value);
        // 4.25 x 3 + 9.50 + tax 1.78 + tip 3.00, the 0.56 fee waived for Amex
        assertText("$27.03", R.id.total_value);
        assertText("$3.00", R.id.tip_value);
        assertText("$30.00", R.id.total_amount_before_promo);
        assertTrue((((TextView) activity.findViewById(R.id.total_amount_before_promo)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertText("You have saved $1.50", R.id.saved_amount_value);

        ViewGroup list = activity.findViewById(R.id.list);
        // Two rows for the two cart items; bundle items add none.
        assertEquals(2, list.getChildCount());
        View vodka = list.getChildAt(0);
        View burger = list.getChildAt(1);
        // Mixers follow the item name after "and", joined with commas, and the additional-items
        // line is hidden.
        assertText("Vodka and Soda, Lime", vodka, R.id.item_name);
        assertEquals(View.GONE, vodka.findViewById(R.id.additional_items).getVisibility());
        // The row cost is unit cost times count: 4.25 x 3 = 12.75.
        assertText("$12.75", vodka, R.id.item_cost);
        assertText("3", vodka, R.id.item_count);
        // The item has no image of its own, so the default icon is shown.
        assertEquals(R.drawable.icon_default, createdFrom(((ImageView) vodka.findViewById(R.id.item_image)).getDrawable()));
        assertText("Burger", burger, R.id.item_name);
        // Additional items get their own line, prefixed with "with".
        assertText("with Cheese, Bacon", burger, R.id.additional_items);
        assertText("$9.50", burger, R.id.item_cost);

        ColorConfigurator colors = AppetizeSession.getInstance(activity).getColorConfigurator();
        // Text colors come from the session's ColorConfigurator.
        assertEquals(colors.getConfirmation().getConfirmItemTextColor(), ((TextView) burger.findViewById(R.id.item_cost)).getCurrentTextColor());
        assertEquals(colors.getGeneral().getActionBarTextColor(), ((TextView) activity.findViewById(R.id.label_order_confirmation)).getCurrentTextColor());

        // the venue's picture and the ad banner are fetched; a tap on the banner opens its URL
        Set<String> paths = new HashSet<>();
        // Up to 10 seconds per request; the downloads run in no fixed order, hence a set.
        for (int i = 0; i < 2; i++) {
            paths.add(server.takeRequest(10, TimeUnit.SECONDS).getPath());
        }
        assertEquals(Set.of("/venue.png", "/ad.png"), paths);
        activity.findViewById(R.id.ad_banner_image).performClick();
        // A tap on the banner starts an ACTION_VIEW intent with the campaign URL.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://ads.example/promo", browser.getDataString());

        activity.findViewById(R.id.layout_send_email_btn).performClick();
        // The email button asks through a dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        activity.findViewById(R.id.layout_done).performClick();
        // Done closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickupOrderWithDollarFeeNoTipAndSectionsTurnedOff() throws Exception {
        // Header, email and banners off, fee reduction on.
        settings(false, true, false, false);
        OrderCheckoutSummary summary = json("{'checkoutCardType':'AMEX','cart':{'convenienceFee':1.5,"
                + "'cartItems':[{'item':{'name':'Soda'},'cartItemCost':10.0,'inCart':1}]}}", OrderCheckoutSummary.class);
        summary.getCart().setCartResponseJSONAfterApplyingPromoCode(new JSONObject("{\"original_subtotal\":\"11.50\"}"));
        // card_type is VISA, fast_pass_lane 1 means pickup, fee_in_percent 0 gives a dollar fee,
        // tips are off and there is no seat.
        start("VISA", "{'fast_pass_lane':1,'pickup_location':'Gate 4','fee_in_percent':0,'convince_fee':1.5,'tip_enabled':0}",
                null, summary, "{'adCampaignEnabled':false}");

        assertShown(View.VISIBLE, R.id.pickup_info);
        assertShown(View.GONE, R.id.top_layout, R.id.deliveryTime, R.id.seat, R.id.total_amount_before_promo, R.id.saved_amount_value,
                R.id.tip_value, R.id.label_tip, R.id.layout_send_email_btn, R.id.banner_logo, R.id.ad_banner_image);
        assertText("Pickup at: Gate 4", R.id.pickup_info);
        // With fee_in_percent 0 the fee reads as a dollar amount, $1.50.
        assertText("Your $1.50 service fee was waived. Thank you for paying with American Express.", R.id.fee_waived_value);
        // the Visa card of the card_type extra pays the fee; the equal promo subtotal stays hidden
        assertText("$11.50", R.id.total_value);
        // The venue has no image URL, so the placeholder drawable stays.
        assertEquals(R.drawable.event_stub, createdFrom(((ImageView) activity.findViewById(R.id.venue_image)).getDrawable()));

        activity.onBackPressed();
        // Back closes the screen as Done does.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardLogoByTypeAndScreenWithoutSummary() throws Exception {
        // Fee reduction off; only the card logo is under test.
        settings(true, false, false, false);
        // Matching ignores case and takes "master" for the mastercard logo; the two arrays pair up
        // by index.
        String[] types = {"MASTERCARD", "master", "Amex", "VISA", "DINERS_CLUB", "DISCOVER", "jcb"};
        int[] logos = {R.drawable.mastercard, R.drawable.mastercard, R.drawable.amex, R.drawable.visa, R.drawable.diners_club,
                R.drawable.discover, R.drawable.jcb};
        for (int i = 0; i < types.length; i++) {
            // No card_type extra and empty counter and venue, so only the summary's card type
            // decides the logo.
            start(null, "{}", null, json("{'checkoutCardType':'" + types[i] + "'}", OrderCheckoutSummary.class), "{}");
            // The failure message names the card type that failed.
            assertEquals(types[i], logos[i], createdFrom(activity.findViewById(R.id.card_logo).getBackground()));
        }
        start(null, "{}", null, json("{'checkoutCardType':'UNKNOWN'}", OrderCheckoutSummary.class), "{}");
        // An unknown type hides the logo.
        assertShown(View.GONE, R.id.card_logo);

        // no order summary: no logo, Amex panel, wait time or rows, a zero total; an ad with no image only logs
        start(null, "{}", null, null, "{'adCampaignEnabled':true,'adCampaignImageUrl':''}");
        assertShown(View.GONE, R.id.card_logo, R.id.amex_thanks_layout, R.id.deliveryTime);
        assertText("$0.00", R.id.total_value);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.list)).getChildCount());
        // The banner view is still shown, but a tap on it does nothing.
        assertShown(View.VISIBLE, R.id.ad_banner_image);
        assertFalse(activity.findViewById(R.id.ad_banner_image).hasOnClickListeners());
        // The failed download is reported in the log under the tag initScreen().
        assertTrue(ShadowLog.getLogsForTag("initScreen()").get(0).msg.contains("could not download the file"));
    }
}
