/*
 * Runs FilterScheduleActivity end to end against a MockWebServer serving one schedule document.
 * The document holds four games, three events and one entry with an unreadable date. Each test
 * opens the screen through the app's yc URL resolver and waits for rows to appear. It then
 * inspects cells by resource id, clicks cells and buttons, and reads the intents the activity
 * starts. setUp points BaseConfig.BASE_URL at the server and registers an analytics listener; the
 * click test reads the action details that listener stores in mAnalytics.
 */
package com.belravel.nba.mobile.filterschedule.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.calendar.FilterEventDetailActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FilterScheduleActivityTest {

    /**
     * The body is a format string: each %s takes the server's base URL, so the seat button image
     * and the event thumbnail are fetched from the mock server too.
     */
    private static final String SCHEDULE = "<Schedule>"
            // scheduled home game: an image TICKET button and a text button, shareable
            + "<Item Id='g1' ItemType='G' Type='S' Home='true' TV='CH 5' ShowTime='true'><Date Timestamp='2024-03-05T19:30:00'/>"
            + "<Opponent TriCode='BOS' Name='Celtics'/><Social><Text>Game day</Text></Social><Buttons>"
            + "<Button><Title>Seats</Title><URL>yc://feature/SCHEDULE?id=t</URL><ImageURL>%simg/seat.png</ImageURL><LinkType>TICKETS</LinkType></Button>"
            + "<Button><Title>Watch</Title><URL>yc://feature/BOXSCORE?id=w</URL></Button></Buttons></Item>"
            // scheduled away game, no tv, no social
            + "<Item Id='g2' ItemType='G' Type='S' ShowTime='true'><Date Timestamp='2024-03-07T20:00:00'/><Opponent TriCode='CHI' Name='Bulls'/></Item>"
            + "<Item Id='g3' ItemType='G' Type='F' Home='true' HomeScore='110' AwayScore='99' GameState='Final'>"
            + "<Date Timestamp='2024-03-05T19:30:00'/><Opponent TriCode='BOS' Name='Celtics'/></Item>"
            + "<Item Id='g4' ItemType='G' Type='C' HomeScore='50' AwayScore='48' Quarter='Q3' Clock='5:12'><Opponent TriCode='CHI' Name='Bulls'/>"
            + "<Buttons><Button><Title>Listen</Title><URL>yc://feature/BOXSCORE?id=l</URL></Button></Buttons></Item>"
            // events: buttons and a thumbnail; a single tickets button; neither
            + "<Item Id='e1' ItemType='E' Title='Open House' Date='2024-03-09T18:00:00'><ImageUrl>%simg/e1.png</ImageUrl>"
            + "<Social><Url>http://x/e1</Url></Social><Buttons><Button><Title>Rsvp</Title><URL>yc://feature/BOXSCORE?id=r</URL></Button></Buttons></Item>"
            + "<Item Id='e2' ItemType='E' Title='Clinic'><Date Timestamp='2024-03-10T10:00:00'/>"
            + "<Tickets HasLink='true' Label='Get tickets'><Link>yc://feature/SCHEDULE?id=k</Link></Tickets></Item>"
            + "<Item Id='e3' ItemType='E' Title='Parade'/>"
            // an entry whose date cannot be read is left out
            + "<Item Id='bad' ItemType='G'><Date Timestamp='soon'/></Item>"
            + "</Schedule>";

    /**
     * Used to launch the resolver and to read color resources for the live background.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Holds each analytics action detail in arrival order; tests compare it to exact lists and
     * sizes.
     */
    private final List<String> mAnalytics = new ArrayList<>();
    private MockWebServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new MockWebServer();
        // Only /schedule.xml gets a body. Every other path, including logos and images, gets a 404
        // but is still recorded, so takeRequest can list it later.
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The base URL is computed per request and substituted into both %s slots of
                // SCHEDULE.
                String base = mServer.url("/").toString();
                return request.getRequestUrl().encodedPath().equals("/schedule.xml")
                        ? new MockResponse().setBody(String.format(SCHEDULE, base, base))
                        : new MockResponse().setResponseCode(404);
            }
        });
        mServer.start();
        // Points the app's base URL at the mock server, so the schedule request lands on the
        // /schedule.xml path the dispatcher serves.
        BaseConfig.BASE_URL = mServer.url("/").toString();
        // Picasso takes its context from this provider. Robolectric does not create the provider
        // by itself, so image loads in cells need this call.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belravel.nba.mobileapp.com.squareup.picasso");
        // Only actionDetail is kept from each analytics event the listener receives.
        YinzThirdPartyIntegrationManager.getInstance().addConsentUpdateListeners(new YinzThirdPartyIntegration() {
            @Override
            public void handleYCAnalyticsEvent(String ycMajorRes, String ycMinorRes, String actionDetail) {
                mAnalytics.add(actionDetail);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    /** Opens the schedule's yc URL through the app's resolver and waits for the served rows. */
    private FilterScheduleActivity open(String ycUrl) throws Exception {
        // Resolving with PUSH_TOP starts an activity on the application context. The shadow
        // captures that intent instead of launching it, so it is replayed through buildActivity.
        YCUrlResolver.get().resolveUrl(new YCUrl(ycUrl), mApp, URLResolver.LaunchType.PUSH_TOP);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        FilterScheduleActivity activity = Robolectric.buildActivity(FilterScheduleActivity.class, intent).setup().get();
        // Rows load off the main thread. The loop idles the main looper up to 500 times with 10 ms
        // sleeps until the row container has a child. If nothing arrives it still returns, and the
        // count assertions then fail.
        for (int i = 0; i < 500 && rows(activity).getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    private static ViewGroup rows(Activity activity) {
        // The first child under android.R.id.content is the row container, with one child per
        // shown schedule entry.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static View cell(Activity activity, int row) {
        // Each row wraps its cell in the container layout, and the cell is that container's first
        // child.
        return ((ViewGroup) rows(activity).getChildAt(row).findViewById(R.id.nfl_dal_schedule_container_layout)).getChildAt(0);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so successive calls walk through
        // launches in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void servedScheduleShowsGameAndEventCells() throws Exception {
        FilterScheduleActivity activity = open("yc://feature/SCHEDULE");
        // Eight Items are served, and the one with an unparsable Timestamp is dropped, leaving
        // seven rows.
        assertEquals(7, rows(activity).getChildCount());

        // scheduled home game: the user's team is home
        View g1 = cell(activity, 0);
        // "Bucks" is not in the XML: with Home true, the app's own team name fills the home side
        // and the opponent takes the away side.
        assertEquals("Bucks", text(g1, R.id.nfl_dal_schedule_pre_home_team_name));
        assertEquals("Celtics", text(g1, R.id.nfl_dal_schedule_pre_away_team_name));
        assertEquals("Tuesday, Mar 05", text(g1, R.id.nfl_dal_schedule_pre_game_date_text));
        // Time and TV are joined by " | " when TV is present. g2 has no TV and shows only the
        // time.
        assertEquals("7:30 PM | CH 5", text(g1, R.id.nfl_dal_schedule_pre_game_time_and_tv));
        // The share button is visible because g1 has Social text.
        assertEquals(View.VISIBLE, g1.findViewById(R.id.pre_game_share_button).getVisibility());
        ViewGroup g1Buttons = (ViewGroup) g1.findViewById(R.id.nfl_dal_schedule_button_container);
        assertEquals("Seats", text(g1Buttons.getChildAt(0), R.id.schedule_button_title));
        // The Watch button has no ImageURL, so it is a bare all-caps TextView. The Seats button,
        // which has an image, is a layout holding a separate title view.
        TextView watch = (TextView) g1Buttons.getChildAt(1);
        assertEquals("Watch", watch.getText().toString());
        assertTrue(watch.isAllCaps());
        // scheduled away game: sides swapped, no tv part, share hidden but keeping its place
        View g2 = cell(activity, 1);
        assertEquals("Bulls", text(g2, R.id.nfl_dal_schedule_pre_home_team_name));
        assertEquals("8:00 PM", text(g2, R.id.nfl_dal_schedule_pre_game_time_and_tv));
        // INVISIBLE keeps the button's layout space. Event cells without sharing use GONE instead,
        // as e2 shows below.
        assertEquals(View.INVISIBLE, g2.findViewById(R.id.pre_game_share_button).getVisibility());

        View g3 = cell(activity, 2);
        assertEquals("99", text(g3, R.id.nfl_dal_schedule_post_away_team_score));
        assertEquals("110", text(g3, R.id.nfl_dal_schedule_post_home_team_score));
        assertEquals("Tuesday, Mar 05", text(g3, R.id.nfl_dal_schedule_post_info_one));
        assertEquals("@", text(g3, R.id.nfl_dal_schedule_post_info_two));
        assertEquals("Final", text(g3, R.id.nfl_dal_schedule_post_info_three));
        assertEquals(View.GONE, g3.findViewById(R.id.live_game_indicator).getVisibility());
        assertEquals(View.GONE, g3.findViewById(R.id.post_game_share_button).getVisibility());
        // A final game's cell is plain white, while the live game below uses the
        // live_schedule_background color.
        assertEquals(Color.WHITE, ((ColorDrawable) g3.getBackground()).getColor());
        // live NBA game: quarter and clock, live background, filled buttons with white text
        View g4 = cell(activity, 3);
        // g4 has no Date at all and is still shown; quarter and clock are joined by a single
        // space.
        assertEquals("Q3 5:12", text(g4, R.id.nfl_dal_schedule_post_info_two));
        assertEquals(View.GONE, g4.findViewById(R.id.nfl_dal_schedule_post_info_three).getVisibility());
        assertEquals(View.VISIBLE, g4.findViewById(R.id.live_game_indicator).getVisibility());
        assertEquals(mApp.getColor(R.color.live_schedule_background), ((ColorDrawable) g4.getBackground()).getColor());
        TextView listen = (TextView) ((ViewGroup) g4.findViewById(R.id.nfl_dal_schedule_button_container)).getChildAt(0);
        assertEquals("Listen", listen.getText().toString());
        // Live cells draw their buttons filled, with white text.
        assertEquals(Color.WHITE, listen.getCurrentTextColor());

        // event without a Date child: venue date and time; button described with the event's text
        View e1 = cell(activity, 4);
        // e1 has no Date child, so its date and time views show the venue values parsed from the
        // Date attribute.
        assertEquals("Saturday, Mar 09", text(e1, R.id.nfl_dal_schedule_event_date_text));
        assertEquals("6:00 PM", text(e1, R.id.nfl_dal_schedule_event_numeric_time));
        assertEquals("Open House", text(e1, R.id.nfl_dal_schedule_event_title));
        assertEquals(View.VISIBLE, e1.findViewById(R.id.event_share_button).getVisibility());
        View rsvp = ((ViewGroup) e1.findViewById(R.id.nfl_dal_schedule_button_container)).getChildAt(0);
        // Worked case: button title "Rsvp" plus " for ", then venueDate "Saturday, Mar 09",
        // venueTime "6:00 PM" and the event title, each separated by a space.
        assertEquals("Rsvp for Saturday, Mar 09 6:00 PM Open House", rsvp.getContentDescription().toString());
        // event with only a tickets link: one button, label as given
        View e2 = cell(activity, 5);
        assertEquals("10:00 AM", text(e2, R.id.nfl_dal_schedule_event_numeric_time));
        ViewGroup e2Buttons = (ViewGroup) e2.findViewById(R.id.nfl_dal_schedule_button_container);
        // e2 has no Buttons element, so the Tickets element alone yields one button labelled with
        // its Label. With no Social element, share is GONE.
        assertEquals(1, e2Buttons.getChildCount());
        assertEquals("Get tickets", ((TextView) e2Buttons.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, e2.findViewById(R.id.event_share_button).getVisibility());
        // neither: the button row is hidden
        assertEquals(View.INVISIBLE, cell(activity, 6).findViewById(R.id.nfl_dal_schedule_button_container).getVisibility());

        // team logos come from the backend; button images and the thumbnail are fetched too
        Set<String> paths = new HashSet<>();
        // Drains recorded requests until none arrives within 2 seconds, which gives the
        // asynchronous image loads time to reach the server.
        for (RecordedRequest r; (r = mServer.takeRequest(2, TimeUnit.SECONDS)) != null; ) {
            paths.add(r.getPath());
        }
        // Logos are requested by tricode under /logos/light/, with MIL for the app's own side. The
        // two image paths come from the %s-substituted URLs.
        assertTrue(paths.toString(), paths.containsAll(Arrays.asList("/logos/light/MIL.png",
                "/logos/light/BOS.png", "/logos/light/CHI.png", "/img/seat.png", "/img/e1.png")));
    }

    @Test
    public void tapsOpenScreensResolveButtonsAndShare() throws Exception {
        FilterScheduleActivity activity = open("yc://feature/SCHEDULE");
        View g1 = cell(activity, 0);

        // Clicking a game cell's root starts GameStatsTabActivity. Building that activity shows
        // the entry id as its first content view's text.
        g1.findViewById(R.id.nfl_dal_schedule_root).performClick();
        Intent game = started(activity);
        assertEquals(GameStatsTabActivity.class.getName(), game.getComponent().getClassName());
        GameStatsTabActivity stats = Robolectric.buildActivity(GameStatsTabActivity.class, game).setup().get();
        assertEquals("g1", ((TextView) ((ViewGroup) stats.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

        // An event cell's root opens FilterEventDetailActivity instead, again carrying the entry
        // id.
        cell(activity, 4).findViewById(R.id.nfl_dal_event_root).performClick();
        Intent event = started(activity);
        assertEquals(FilterEventDetailActivity.class.getName(), event.getComponent().getClassName());
        FilterEventDetailActivity detail = Robolectric.buildActivity(FilterEventDetailActivity.class, event).setup().get();
        assertEquals("e1", ((TextView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

        // the TICKET image button pings analytics, then resolves its yc URL; a text button only resolves
        ViewGroup g1Buttons = (ViewGroup) g1.findViewById(R.id.nfl_dal_schedule_button_container);
        g1Buttons.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("TICKETS"), mAnalytics);
        assertEquals(FilterScheduleActivity.class.getName(), started(activity).getComponent().getClassName());
        g1Buttons.getChildAt(1).performClick();
        // BOXSCORE?id=w resolves to an intent whose id extra carries the query value "w". The
        // unchanged analytics count shows the text button sent nothing.
        assertEquals("w", started(activity).getStringExtra("YinzMenuActivity id param"));
        assertEquals(1, mAnalytics.size());
        // the single tickets button resolves the tickets URL
        ((ViewGroup) cell(activity, 5).findViewById(R.id.nfl_dal_schedule_button_container)).getChildAt(0).performClick();
        assertEquals(FilterScheduleActivity.class.getName(), started(activity).getComponent().getClassName());

        // share: the popup lists the entry's share texts and the chosen one goes to the share sheet
        cell(activity, 4).findViewById(R.id.event_share_button).performClick();
        // The share button opens an AlertDialog list. Item 0 for e1 is its Social Url.
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(popup).clickOnItem(0);
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT: the text is the social URL and the
        // subject is the event title.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://x/e1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Open House", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void carouselUrlUsesTheCarouselContainers() throws Exception {
        // The carousel=true query switches each row's container to a CardView, while the cell
        // content stays the same.
        FilterScheduleActivity activity = open("yc://feature/SCHEDULE?carousel=true");
        assertEquals(7, rows(activity).getChildCount());
        assertSame(CardView.class, rows(activity).getChildAt(0).getClass());
        assertEquals("Open House", text(cell(activity, 4), R.id.nfl_dal_schedule_event_title));
    }
}
