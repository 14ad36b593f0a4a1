/*
 * Tests the home screen's media list against a MockWebServer bound to the port named in the
 * cards_url resource. The server serves a media feed with two groups, a cards feed, and one PNG.
 * The tests read row titles in tree order to check the merged order: a trio row of media, then
 * single media rows, cards at their InlinePosition, and inline ads at a starting index and
 * frequency. They also check the segmentation header and preview parameters, when setInlineAds
 * takes effect, and what happens when the cards request fails. mCardsCode and mCardsDelayMs are
 * volatile because the dispatcher reads them on the server thread while tests change them.
 */
package com.belravel.nba.mobile.home.fragment;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobileapp.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's media list, loaded from a served media feed and cards feed. */
@RunWith(RobolectricTestRunner.class)
public class HomeMediaListTest {

    /**
     * Both feed requests must carry this header, set to the signed-in account's segment value.
     */
    private static final String SEGMENT_HEADER = "X-BelraVel-Segmentation-Token";
    /**
     * The single %s is the image base for M0. The groups hold two and three items, five media
     * titles in all.
     */
    private static final String MEDIA = "<Media>"
            + "<Group><Item><Title>M0</Title><ImageURL>%simg.png</ImageURL></Item><Item><Title>M1</Title></Item></Group>"
            + "<Group><Item><Title>M2</Title></Item><Item><Title>M3</Title></Item><Item><Title>M4</Title></Item></Group>"
            + "</Media>";
    private static final String CARDS = "<Feed><Cards>"
            + "<Card InlinePosition=\"1\"><Title>C1</Title></Card>"
            + "<Card InlinePosition=\"2\" Hidden=\"true\"><Title>Hidden</Title><Event Id=\"7\"/></Card>"
            + "<Card InlinePosition=\"99\"><Title>CEnd</Title><Event Id=\"8\"/></Card>"
            + "</Cards></Feed>";
    /**
     * Titles read in screen order: the first row's trio gives M0, M1 and M2, so C1 at row 1 is the
     * fourth title.
     */
    private static final List<String> PLAIN = Arrays.asList("M0", "M1", "M2", "C1", "M3", "M4", "CEnd");
    // starting_index 2, frequency 3 over [M0 C1 M1 M2 M3 M4 CEnd]: ads before indexes 2, 3 and 6, the third wrapping round
    private static final List<String> WITH_ADS = Arrays.asList("M0", "M1", "M2", "C1", "ad-0", "ad-1", "M3", "M4", "ad-0", "CEnd");

    private MockWebServer mServer;
    /**
     * A CopyOnWriteArrayList because the dispatcher adds from the server thread while tests
     * iterate and clear it.
     */
    private final List<RecordedRequest> mRequests = new CopyOnWriteArrayList<>();
    /**
     * Tests set this to 500 to make the cards feed fail, then back to 200.
     */
    private volatile int mCardsCode = 200;
    /**
     * Holds back the cards body so ads can be set while that request is still pending.
     */
    private volatile long mCardsDelayMs = 0;

    @Before
    public void setUp() throws Exception {
        // Picasso takes its context from this provider, which must exist before HomeActivity loads
        // row images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belravel.nba.mobileapp.com.squareup.picasso");
        final byte[] png = png();
        // cards_url is a resource, so the server takes the port it names
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.cards_url)).getPort();
        // Points M0's image at localhost on the same port, so Picasso fetches /img.png from this
        // server.
        final String media = String.format(MEDIA, "http://localhost:" + port + "/");
        mServer = new MockWebServer();
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                mRequests.add(request);
                String path = request.getRequestUrl().encodedPath();
                // Any path under /cards/ matches, including /cards/preview, so normal and preview
                // card requests get the same feed.
                if (path.startsWith("/cards/")) return new MockResponse().setResponseCode(mCardsCode).setBody(CARDS)
                        .setBodyDelay(mCardsDelayMs, TimeUnit.MILLISECONDS);
                if (path.equals("/media/short.xml")) return new MockResponse().setBody(media);
                // Real PNG bytes let Picasso decode the image and set a drawable, which the first
                // test waits for.
                if (path.equals("/img.png")) return new MockResponse().setBody(new Buffer().write(png));
                return new MockResponse().setResponseCode(404);
            }
        });
        // Binds to exactly that localhost port; setUp fails if the port is already taken.
        mServer.start(InetAddress.getByName("localhost"), port);
        BaseConfig.BASE_URL = mServer.url("/").toString();
        // Supplies the "segment-42" value checked in the segmentation header. tearDown signs out
        // so no other test inherits the account.
        BelravelAccountManager.signIn("ticket", "yinz-1", "segment-42");
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
        BelravelAccountManager.signOut();
        // A static flag, reset here so preview mode switched on in one test does not affect the
        // next.
        HiddenSettingsActivity.isInPreviewMode = false;
    }

    @Test
    public void homeScreenShowsMediaTrioThenRowsWithCardsFromTheFeeds() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.home_media_fragment_list);
        // Also waits for the first row's drawable, because Picasso sets images asynchronously
        // after the titles appear.
        settle(() -> titles(list).size() == PLAIN.size() && imageOf(list, 0).getDrawable() != null);
        // trio first, then one row per further item; C1 went in at 1, the hidden card is left out, CEnd (99) appended
        assertEquals(PLAIN, titles(list));
        RecyclerView.Adapter merged = list.getAdapter();
        // Adapter positions are compared pairwise, which pins which rows share a layout without
        // naming the view types.
        assertEquals(merged.getItemViewType(0), merged.getItemViewType(2));
        assertNotEquals(merged.getItemViewType(0), merged.getItemViewType(4));
        assertNotEquals(merged.getItemViewType(3), merged.getItemViewType(4));
        assertEquals(merged.getItemViewType(3), merged.getItemViewType(6));
        assertNotNull(imageOf(list, 0).getDrawable());

        RecordedRequest media = request("/media/short.xml");
        RecordedRequest cards = request("/cards/");
        assertEquals("segment-42", media.getHeader(SEGMENT_HEADER));
        assertEquals("segment-42", cards.getHeader(SEGMENT_HEADER));
        assertNull(media.getRequestUrl().queryParameter("preview"));
        // Guards the loop below so the check cannot pass trivially on an empty map.
        assertFalse(ConnectionFactory.DEFAULT_PARAMETERS.isEmpty());
        // Every default query parameter must appear, with the same value, on the cards URL.
        for (Map.Entry<String, String> param : ConnectionFactory.DEFAULT_PARAMETERS.entrySet())
            assertEquals(param.getValue(), cards.getRequestUrl().queryParameter(param.getKey()));

        // preview mode, switched on in hidden settings: preview=true on the media, /preview on the cards URL
        mRequests.clear();
        HiddenSettingsActivity settings = Robolectric.buildActivity(HiddenSettingsActivity.class).setup().get();
        ((Switch) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).performClick();
        HomeActivity previewHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView previewList = previewHome.findViewById(R.id.home_media_fragment_list);
        settle(() -> titles(previewList).size() == PLAIN.size());
        assertEquals("true", request("/media/short.xml").getRequestUrl().queryParameter("preview"));
        assertEquals("segment-42", request("/cards/preview").getHeader(SEGMENT_HEADER));
    }

    @Test
    public void resourceMinorRunsAcrossGroups() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The fragment is fed data directly through onDataAvailable, with no network, so its item
        // numbering can be checked.
        TriplicateMixedMediaListFragment fragment = TriplicateMixedMediaListFragment.newInstance(null, null);
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.home_fragment_container, fragment).commit();
        // Formatting with an empty string leaves M0's ImageURL as a bare relative "img.png".
        MediaData data = new MediaData(NodeFactory.nodeFromString(String.format(MEDIA, "")));
        fragment.onDataAvailable(data);
        RecyclerView list = controller.get().findViewById(R.id.home_media_fragment_list);
        settle(() -> titles(list).size() == PLAIN.size());
        List<String> minors = new ArrayList<>();
        for (MediaGroup group : data)
            for (MediaItem item : group) {
                assertEquals("Home", item.getResourceMajor());
                minors.add(item.getResourceMinor());
            }
        // Resource minors count 0 to 4 across both groups instead of restarting in each group.
        assertEquals(Arrays.asList("0", "1", "2", "3", "4"), minors);
    }

    @Test
    public void inlineAdsGoInAtStartingIndexAndEachMultipleOfFrequency() throws Exception {
        // set before the cards arrive: the host has them when the list registers on resume
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        controller.get().setInlineAds(ads());
        controller.start().resume().visible();
        RecyclerView list = controller.get().findViewById(R.id.home_media_fragment_list);
        settle(() -> titles(list).size() == WITH_ADS.size());
        assertEquals(WITH_ADS, titles(list));

        // set after the cards arrive: kept for the next load, which replaces the adapters
        ActivityController<HomeActivity> later = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView laterList = later.get().findViewById(R.id.home_media_fragment_list);
        settle(() -> titles(laterList).size() == PLAIN.size());
        later.get().setInlineAds(ads());
        assertEquals(PLAIN, titles(laterList));
        // Pausing and resuming triggers a reload, which rebuilds the adapters with the stored ads.
        later.pause().resume();
        settle(() -> titles(laterList).size() == WITH_ADS.size());
        assertEquals(WITH_ADS, titles(laterList));

        // set once the media is in but while the cards load: the ads go in once
        mCardsDelayMs = 1000;
        HomeActivity loading = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the cards request has reached the server, so setInlineAds runs while that
        // request is held by the 1 s delay.
        settle(() -> mRequests.stream().anyMatch(r -> r.getPath().startsWith("/cards/")));
        loading.setInlineAds(ads());
        RecyclerView loadingList = loading.findViewById(R.id.home_media_fragment_list);
        settle(() -> titles(loadingList).size() == WITH_ADS.size());
        // The exact list shows the ads went in once, not once for the media and again for the
        // cards.
        assertEquals(WITH_ADS, titles(loadingList));
    }

    @Test
    public void failedCardsRequestShowsTheFreshMediaAlone() throws Exception {
        List<String> mediaOnly = Arrays.asList("M0", "M1", "M2", "M3", "M4");
        // With the cards feed failing, only the five media titles are expected.
        mCardsCode = 500;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.home_media_fragment_list);
        settle(() -> titles(list).size() == mediaOnly.size());
        assertEquals(mediaOnly, titles(list));
        mCardsCode = 200;
        controller.pause().resume();
        settle(() -> titles(list).size() == PLAIN.size());
        assertEquals(PLAIN, titles(list));
        // a refresh whose cards request fails drops the earlier cards
        mCardsCode = 500;
        controller.pause().resume();
        settle(() -> titles(list).size() == mediaOnly.size());
        assertEquals(mediaOnly, titles(list));
    }

    /**
     * Starting index 2, frequency 3, and two ads that are reused in order when more slots than ads
     * are needed.
     */
    private static AdsData.InlineAds ads() {
        AdsData.InlineAds ads = new AdsData.InlineAds();
        ads.starting_index = 2;
        ads.frequency = 3;
        ads.ads = new AdsData.Ad[]{new AdsData.Ad("ad-0"), new AdsData.Ad("ad-1")};
        return ads;
    }

    /**
     * Returns the first recorded request whose encoded path matches exactly. When none matches it
     * throws an AssertionError listing every recorded request.
     */
    private RecordedRequest request(String path) {
        for (RecordedRequest request : mRequests)
            if (request.getRequestUrl().encodedPath().equals(path)) return request;
        throw new AssertionError("no request for " + path + " in " + mRequests);
    }

    /** Row titles in screen order. */
    private static List<String> titles(View list) {
        List<View> views = new ArrayList<>();
        // A depth-first walk keeps titles in view-tree order, which is the order rows appear on
        // screen.
        collect(list, R.id.home_row_title, views);
        List<String> titles = new ArrayList<>();
        for (View title : views) titles.add(((TextView) title).getText().toString());
        return titles;
    }

    private static ImageView imageOf(View list, int row) {
        List<View> images = new ArrayList<>();
        collect(list, R.id.home_row_image, images);
        // Indexes all row images in tree order; it throws IndexOutOfBoundsException when fewer
        // rows have an image.
        return (ImageView) images.get(row);
    }

    /**
     * A preorder walk: the view itself is checked before its children, left to right.
     */
    private static void collect(View view, int id, List<View> into) {
        if (view.getId() == id) into.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), id, into);
    }

    /** Lets the rx io threads and Picasso come back to the main looper, until done or 5 s. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Each pass advances the main looper's clock by 100 ms and then sleeps 20 ms of real time,
        // so the background threads can post results. The final idle runs anything posted during
        // the last pass.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 4 by 3 RGB image encoded as PNG is enough for Picasso to decode.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
