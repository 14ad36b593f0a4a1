package com.valtetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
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
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The order confirmation screen, handed its data through AppUtil as the SDK's checkout does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmationActivityTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private final MockWebServer server = new MockWebServer();
    private ConfirmationActivity activity;

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static <T> T json(String json, Class<T> type) throws Exception {
        return MAPPER.readValue(json.replace('\'', '"'), type);
    }

    private static void settings(boolean header, boolean amexReducesFee, boolean email, boolean banners) {
        AppetizeSettings settings = AppetizeSession.getInstance(RuntimeEnvironment.getApplication()).getAppetizeSettings();
        settings.setShouldShowConfirmationScreenHeader(header);
        settings.setShouldAmexCardReduceFee(amexReducesFee);
        settings.setShouldShowEmailButtonOnConfirmationScreen(email);
        settings.setShowChaseBanners(banners);
    }

    private ConfirmationActivity start(String cardType, Counter counter, SeatInfo seat, OrderCheckoutSummary summary, Venue venue) {
        AppUtil.setIntentExtraData(AppUtil.enDataKey.counter, counter);
        AppUtil.setIntentExtraData(AppUtil.enDataKey.seatInfo, seat);
        AppUtil.setIntentExtraData(AppUtil.enDataKey.orderCheckoutSummary, summary);
        AppUtil.setIntentExtraData(AppUtil.enDataKey.venue, venue);
        AppUtil.setIntentExtraData(AppUtil.enDataKey.user, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmationActivity.class).putExtra("card_type", cardType);
        activity = Robolectric.buildActivity(ConfirmationActivity.class, intent).setup().get();
        return activity;
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static int createdFrom(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void deliveryOrderWithAmexPromoBundlesTipRowsAndAdBanner() throws Exception {
        server.enqueue(new MockResponse().setBody("not an image"));
        server.enqueue(new MockResponse().setBody("not an image"));
        settings(true, true, true, true);
        OrderCheckoutSummary summary = json("{'savedConfirmationCode':'ABC123','savedOrderId':'o-1','checkoutResponseCardLastFour':'1234',"
                + "'checkoutCardType':'amex','waitTime':'15','cart':{'tax':1.78,'tip':3.0,'convenienceFee':0.56,"
                + "'cartItems':[{'item':{'name':'Vodka'},'selectedMixerItems':[{'name':'Soda'},{'name':'Lime'}],'cartItemCost':4.25,'inCart':3},"
                + "{'item':{'name':'Burger'},'selectedAdditionalItem':[{'name':'Cheese'},{'name':'Bacon'}],'cartItemCost':9.5,'inCart':1}],"
                + "'bundleItems':[{'item':{'originalBundleCost':10.0},'cartItemCost':8.5},{'item':{'originalBundleCost':10.0},'cartItemCost':11.0}]}}",
                OrderCheckoutSummary.class);
        summary.getCart().setCartResponseJSONAfterApplyingPromoCode(new JSONObject("{\"original_subtotal\":\"30.00\"}"));
        start("AMEX",
                json("{'fast_pass_lane':0,'fee_in_percent':1,'convince_fee':2.5,'tip_enabled':1,'image_url':'" + server.url("/counter.png") + "'}", Counter.class),
                new SeatInfo("2", "104", "F", "7"), summary,
                json("{'imageUrl':'http://venue.example/v.png','adCampaignEnabled':true,'adCampaignImageUrl':'" + server.url("/ad.png")
                        + "','adCampaignUrl':'https://ads.example/promo'}", Venue.class));

        assertEquals(View.VISIBLE, visibility(R.id.top_layout));
        assertEquals("ABC123", text(R.id.orderId).getText().toString());
        assertEquals("1234", text(R.id.card_number).getText().toString());
        assertEquals(R.drawable.amex, createdFrom(activity.findViewById(R.id.card_logo).getBackground()));
        assertEquals("Delivery in 15 minutes", text(R.id.deliveryTime).getText().toString());
        assertEquals("Level 2, Section 104, Row F, Seat 7", text(R.id.seat).getText().toString());
        assertEquals(View.GONE, visibility(R.id.pickup_info));
        assertEquals(View.VISIBLE, visibility(R.id.amex_thanks_layout));
        assertEquals("Your 2% service fee was waived. Thank you for paying with American Express.", text(R.id.fee_waived_value).getText().toString());

        // 4.25 x 3 + 9.50 + tax 1.78 + tip 3.00, the 0.56 fee waived for Amex
        assertEquals("$27.03", text(R.id.total_value).getText().toString());
        assertEquals("$3.00", text(R.id.tip_value).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.label_tip));
        TextView beforePromo = text(R.id.total_amount_before_promo);
        assertEquals(View.VISIBLE, beforePromo.getVisibility());
        assertEquals("$30.00", beforePromo.getText().toString());
        assertTrue((beforePromo.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("You have saved $1.50", text(R.id.saved_amount_value).getText().toString());

        ViewGroup list = activity.findViewById(R.id.list);
        assertEquals(2, list.getChildCount());
        View vodka = list.getChildAt(0);
        View burger = list.getChildAt(1);
        assertEquals("Vodka and Soda, Lime", ((TextView) vodka.findViewById(R.id.item_name)).getText().toString());
        assertEquals(View.GONE, vodka.findViewById(R.id.additional_items).getVisibility());
        assertEquals("$12.75", ((TextView) vodka.findViewById(R.id.item_cost)).getText().toString());
        assertEquals("3", ((TextView) vodka.findViewById(R.id.item_count)).getText().toString());
        assertEquals(R.drawable.icon_default, createdFrom(((ImageView) vodka.findViewById(R.id.item_image)).getDrawable()));
        assertEquals("Burger", ((TextView) burger.findViewById(R.id.item_name)).getText().toString());
        assertEquals("with Cheese, Bacon", ((TextView) burger.findViewById(R.id.additional_items)).getText().toString());
        assertEquals("$9.50", ((TextView) burger.findViewById(R.id.item_cost)).getText().toString());

        ColorConfigurator colors = AppetizeSession.getInstance(activity).getColorConfigurator();
        assertEquals(colors.getConfirmation().getOrderConfirmationTextColor(), text(R.id.orderId).getCurrentTextColor());
        assertEquals(colors.getConfirmation().getTotalTextConfirmationScreenColor(), text(R.id.total_value).getCurrentTextColor());
        assertEquals(colors.getConfirmation().getConfirmItemTextColor(), ((TextView) burger.findViewById(R.id.item_cost)).getCurrentTextColor());
        assertEquals(colors.getGeneral().getBasicButtonTextColor(), text(R.id.btn_done).getCurrentTextColor());
        assertEquals(colors.getGeneral().getActionBarTextColor(), text(R.id.label_order_confirmation).getCurrentTextColor());
        assertEquals(View.VISIBLE, visibility(R.id.label_order_confirmation));

        // the counter's picture (the venue has one) and the ad banner are fetched
        Set<String> paths = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
            paths.add(request.getPath());
        }
        assertEquals(Set.of("/counter.png", "/ad.png"), paths);

        assertEquals(View.VISIBLE, visibility(R.id.banner_logo));
        activity.findViewById(R.id.ad_banner_image).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://ads.example/promo", browser.getDataString());

        activity.findViewById(R.id.layout_send_email_btn).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        activity.findViewById(R.id.layout_done).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickupOrderWithDollarFeeNoTipAndSectionsTurnedOff() throws Exception {
        settings(false, true, false, false);
        OrderCheckoutSummary summary = json("{'checkoutCardType':'AMEX','cart':{'convenienceFee':1.5,"
                + "'cartItems':[{'item':{'name':'Soda'},'cartItemCost':10.0,'inCart':1}]}}", OrderCheckoutSummary.class);
        summary.getCart().setCartResponseJSONAfterApplyingPromoCode(new JSONObject("{\"original_subtotal\":\"11.50\"}"));
        start("VISA", json("{'fast_pass_lane':1,'pickup_location':'Gate 4','fee_in_percent':0,'convince_fee':1.5,'tip_enabled':0}", Counter.class),
                null, summary, json("{'adCampaignEnabled':false}", Venue.class));

        assertEquals(View.GONE, visibility(R.id.top_layout));
        assertEquals(View.VISIBLE, visibility(R.id.pickup_info));
        assertEquals("Pickup at: Gate 4", text(R.id.pickup_info).getText().toString());
        assertEquals(View.GONE, visibility(R.id.deliveryTime));
        assertEquals(View.GONE, visibility(R.id.seat));
        assertEquals("Your $1.50 service fee was waived. Thank you for paying with American Express.", text(R.id.fee_waived_value).getText().toString());
        // paid with the Visa card of the card_type extra, so the fee is charged; equal to the promo subtotal, which stays hidden
        assertEquals("$11.50", text(R.id.total_value).getText().toString());
        assertEquals(View.GONE, visibility(R.id.total_amount_before_promo));
        assertEquals(View.GONE, visibility(R.id.saved_amount_value));
        assertEquals(View.GONE, visibility(R.id.tip_value));
        assertEquals(View.GONE, visibility(R.id.label_tip));
        assertEquals(View.GONE, visibility(R.id.layout_send_email_btn));
        assertEquals(View.GONE, visibility(R.id.banner_logo));
        assertEquals(View.GONE, visibility(R.id.ad_banner_image));
        assertEquals(R.drawable.event_stub, createdFrom(((ImageView) activity.findViewById(R.id.venue_image)).getDrawable()));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardLogoByTypeAndScreenWithoutSummary() throws Exception {
        settings(true, false, false, false);
        String[][] logos = {{"MASTERCARD", "mastercard"}, {"master", "mastercard"}, {"Amex", "amex"}, {"VISA", "visa"},
                {"DINERS_CLUB", "diners_club"}, {"DISCOVER", "discover"}, {"jcb", "jcb"}};
        for (String[] logo : logos) {
            start(null, json("{}", Counter.class), null, json("{'checkoutCardType':'" + logo[0] + "'}", OrderCheckoutSummary.class), json("{}", Venue.class));
            assertEquals(logo[0], activity.getResources().getIdentifier(logo[1], "drawable", activity.getPackageName()),
                    createdFrom(activity.findViewById(R.id.card_logo).getBackground()));
        }
        start(null, json("{}", Counter.class), null, json("{'checkoutCardType':'UNKNOWN'}", OrderCheckoutSummary.class), json("{}", Venue.class));
        assertEquals(View.GONE, visibility(R.id.card_logo));

        // no order summary: no logo, no Amex panel, no rows, a zero total; an ad with no image only logs
        start(null, json("{}", Counter.class), null, null, json("{'adCampaignEnabled':true,'adCampaignImageUrl':''}", Venue.class));
        assertEquals(View.GONE, visibility(R.id.card_logo));
        assertEquals(View.GONE, visibility(R.id.amex_thanks_layout));
        assertEquals("Delivering to", text(R.id.deliveryTime).getText().toString());
        assertEquals(View.GONE, visibility(R.id.deliveryTime));
        assertEquals("$0.00", text(R.id.total_value).getText().toString());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.list)).getChildCount());
        assertEquals(View.VISIBLE, visibility(R.id.ad_banner_image));
        assertFalse(activity.findViewById(R.id.ad_banner_image).hasOnClickListeners());
        assertTrue(ShadowLog.getLogsForTag("initScreen()").get(0).msg.contains("could not download the file"));
    }
}
