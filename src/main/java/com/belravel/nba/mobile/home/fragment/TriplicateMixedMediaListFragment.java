/*
 * Shows a home list of media items mixed with server-sent cards and inline ads. The inherited
 * loader fetches MediaData using the path, query parameters and segmentation header supplied here,
 * and onDataAvailable flattens that data into mObjectsList before loadInlineCards fetches a cards
 * document on an io thread. populateInlineCards then inserts the cards at their positions,
 * interleaves any ads held in mInlineAds, and rebuilds the merge adapter: the first three media
 * items go in one adapter, followed by one adapter for each remaining item or card. Ads arrive
 * through setAdData from a parent fragment or activity, and the fragment is registered with these
 * between onResume and onPause.
 */
package com.belravel.nba.mobile.home.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.home.recycler.customadapter.RecyclerViewMergeAdapter;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.list.TriplicateMediaRecyclerViewAdapter;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobileapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TriplicateMixedMediaListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TriplicateMixedMediaListFragment extends RxLoadingFragment<MediaData> implements InlineAdConsumer {

    /**
     * Bundle keys under which newInstance stores the two paths and onCreate reads them back.
     */
    private static final String CARDS_PATH_ARG = "home media list cards path argument";
    private static final String MEDIA_PATH_ARG = "home media list media path argument";

    /**
     * Both paths stay empty when no argument was given. An empty media path makes
     * getLoadingPathObservable fall back to the default string resource, and an empty cards path
     * leaves the cards URL as the resource alone.
     */
    private String mMediaPath = "";
    private String mCardsPath = "";
    /**
     * Latest inline ad set pushed by a provider. While it is null, populateCardsInlineAds returns
     * without inserting anything.
     */
    private AdsData.InlineAds mInlineAds;
    /**
     * True once mObjectsList needs no ad insertion from setAdData; onDataAvailable and
     * populateCardsInlineAds set it, and populateInlineCards clears it.
     */
    private boolean mPopulatedCardsAds;
    /**
     * Handle of the cards request, kept so that a newer request or onDestroy can cancel it.
     */
    private Subscription mCardsSubscription;

    /**
     * Holds one child adapter per visible block and is refilled on every cards result.
     */
    private RecyclerViewMergeAdapter mMergeAdapter;
    /**
     * Ordered mix of MediaItem and Card objects, covering both content cards and ad cards, from
     * which the adapters are built.
     */
    private List<Object> mObjectsList = new ArrayList<>();

    RecyclerView mRecyclerView;

    /**
     * Must run before mRecyclerView is used in onCreateView.
     */
    private void bind(View v) {
        mRecyclerView = v.findViewById(R.id.home_media_fragment_list);
    }

    public TriplicateMixedMediaListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TriplicateMixedMediaListFragment.
     */
    public static TriplicateMixedMediaListFragment newInstance(String mediaLoadingPath, String cardsLoadingPath) {
        TriplicateMixedMediaListFragment fragment = new TriplicateMixedMediaListFragment();
        Bundle args = new Bundle();
        // Null paths are left out of the bundle, so onCreate keeps the empty defaults for them.
        if (mediaLoadingPath != null) args.putString(MEDIA_PATH_ARG, mediaLoadingPath);
        if (cardsLoadingPath != null) args.putString(CARDS_PATH_ARG, cardsLoadingPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(MEDIA_PATH_ARG))
                mMediaPath = getArguments().getString(MEDIA_PATH_ARG);
            if (getArguments().containsKey(CARDS_PATH_ARG))
                mCardsPath = getArguments().getString(CARDS_PATH_ARG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.home_media_fragment, container, false);

        v.setBackground(new ColorDrawable(ContextCompat.getColor(container.getContext(), android.R.color.white)));

        // Bind
        bind(v);

        // A fresh merge adapter is created each time the view is created and is filled only when
        // the next cards result arrives.
        mMergeAdapter = new RecyclerViewMergeAdapter();
        // The grid has two columns, so a span size of 2 fills a row and a span size of 1 fills
        // half of it.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // Positions 1 and 2 share a row; every other position spans the full width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 1 || position == 2) ? 1 : 2;
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMergeAdapter);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers with whichever of the parent fragment and the host activity act as ad
        // providers, possibly both, so either can push ads through setAdData while the fragment is
        // resumed.
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider)
            ((InlineAdsProvider) getParentFragment()).registerInlineAdsConsumer(this);

        if (getActivity() != null && getActivity() instanceof InlineAdsProvider)
            ((InlineAdsProvider) getActivity()).registerInlineAdsConsumer(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registrations made in onResume, for the same two possible providers.
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider)
            ((InlineAdsProvider) getParentFragment()).unregisterInlineAdsConsumer(this);

        if (getActivity() != null && getActivity() instanceof InlineAdsProvider)
            ((InlineAdsProvider) getActivity()).unregisterInlineAdsConsumer(this);
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        // fromCallable defers reading the preview flag until the loader subscribes, so each load
        // sees the flag's current value.
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                Map<String, String> extraParamsMap = new HashMap<>();
                if (HiddenSettingsActivity.isInPreviewMode)
                    extraParamsMap.put("preview", "true");
                return extraParamsMap;
            }
        });
    }

    @Override
    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        // Geo parameters are always requested for this list.
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        // Wraps the account's segmentation token in a one-entry header map; the token lookup is
        // subscribed on an io thread.
        return BelravelAccountManager.getSegmentationTokenStringObservable()
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(String segmentationTokenString) {
                        Map<String, String> segTokenHeader = new HashMap<>(1);
                        segTokenHeader.put("X-BelraVel-Segmentation-Token", segmentationTokenString);
                        return segTokenHeader;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    protected void onDataAvailable(MediaData data) {
        List<MediaItem> mediaItemList = new ArrayList<>();
        // index counts across all groups, so each item's resource minor is its position in the
        // flattened list: groups of 2 and 3 items give "0" through "4".
        int index = 0;
        MediaItem[] mediaItems = null;
        for (MediaGroup group : data) {
            for (MediaItem item : group) {
                item.setResourceMajor("Home");
                item.setResourceMinor(Integer.toString(index));
                mediaItemList.add(item);
                ++index;
            }
        }
        mediaItems = mediaItemList.toArray(new MediaItem[mediaItemList.size()]);
        // Replaces the previous list rather than appending, so each refresh starts from media
        // only. Cards and ads are added once the cards request returns, so setAdData leaves this
        // list alone until then.
        mObjectsList = new ArrayList<>();
        mPopulatedCardsAds = true;
        mObjectsList.addAll(Arrays.asList(mediaItems));
        // Cards are fetched again after every media load, so each refresh also refreshes the
        // cards.
        loadInlineCards();
    }

    @Override
    protected Class<MediaData> getClazz() {
        return MediaData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Evaluated at subscription time, so it sees the media path set in onCreate.
                return TextUtils.isEmpty(mMediaPath) ? getString(R.string.LOADING_PATH_MEDIA_SHORT) : mMediaPath;
            }
        });
    }

    private void loadInlineCards() {
        // The cards URL is the resource base followed by the cards path, gets a "preview" segment
        // in preview mode, and then takes every default connection parameter as a query parameter.
        final Uri uri = Uri.parse(getString(R.string.cards_url) + mCardsPath);
        final Uri.Builder builder = uri.buildUpon();
        builder.appendPath((HiddenSettingsActivity.isInPreviewMode) ? "preview" : "");
        for (String key : ConnectionFactory.DEFAULT_PARAMETERS.keySet()) {
            final String value = ConnectionFactory.DEFAULT_PARAMETERS.get(key);
            builder.appendQueryParameter(key, value);
        }

        // The cards request carries the same segmentation token header as the media request and
        // runs on an io thread. A request still in flight is dropped for the new one.
        if (mCardsSubscription != null) mCardsSubscription.unsubscribe();
        // Each map stage runs on the io thread chosen by subscribeOn; only the Subscriber
        // callbacks return to the main thread, where mObjectsList and the adapters are changed.
        mCardsSubscription = BelravelAccountManager.getSegmentationTokenStringObservable()
                .map(new Func1<String,Request>() {
                    @Override
                    public Request call(String segtoken) {
                        Request.Builder requestBuilder = new Request.Builder()
                                .url(builder.build().toString());
                        requestBuilder.addHeader("X-BelraVel-Segmentation-Token", segtoken);
                        return requestBuilder.build();
                    }
                })
                .map(new Func1<Request, Response>() {
                    @Override
                    public Response call(Request request) {
                        // An IOException yields a null response, and the next step turns that into
                        // a RuntimeException. onError then shows the fresh media without cards.
                        try {
                            return OkConnectionFactory.getCachedClient().newCall(request).execute();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                })
                .map(new Func1<Response, Node>() {
                    @Override
                    public Node call(Response response) {
                        // A response that is not successful is closed here and turned into an
                        // error, so onError shows the media without cards.
                        if (response != null && response.isSuccessful()) {
                            try {
                                return NodeFactory.nodeFromString(response.body().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A body that cannot be read gives a null node: the media is shown
                            // without cards.
                            return null;
                        } else {
                            if (response != null) response.close();
                            throw new RuntimeException();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Node>() {
                    // Nothing to do here, because onNext or onError has already filled the list.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // populateInlineCards still runs on error, so the media from
                        // onDataAvailable is shown even when the cards request fails.
                        populateInlineCards(null);
                    }

                    @Override
                    public void onNext(Node node) {
                        populateInlineCards(node);
                    }
                });
    }

    private void populateInlineCards(Node node) {
        // Cleared first so that, if no ads are held yet, populateCardsInlineAds returns early and
        // leaves it false, which lets a later setAdData insert ads.
        mPopulatedCardsAds = false;
        List<Card> cardsList = new LinkedList<>();
        List<Object> eventsList = null;

        // A null node (the cards request failed) places no cards.
        Node cardsNode = node != null ? node.getChildWithName("Cards") : null;
        List<Node> cardNodes = cardsNode != null ? cardsNode.getChildrenWithName("Card") : new ArrayList<Node>();

        for (Node n : cardNodes) {
            // Each card is parsed. Event cards have their event collected in eventsList, and cards
            // flagged hideCard are kept out of the layout.
            Card nextCard = new Card(n);
            if (nextCard.isEvent && eventsList == null) {
                eventsList = new ArrayList<>();
            }

            if(nextCard.isEvent) eventsList.add(nextCard.event);
            if (!nextCard.hideCard) cardsList.add(nextCard);
        }

        Card[] cards = cardsList.toArray(new Card[cardsList.size()]);

        // Cards are inserted in document order into the growing list, so a later card's position
        // counts the cards placed before it. With 5 media items, a card at position 2 goes to
        // index 2, and a card at position 10 is then appended at index 6.
        for (Card card : cards) {
            if (card.inlinePosition < mObjectsList.size())
                mObjectsList.add(card.inlinePosition, card);
            else
                mObjectsList.add(card);
        }

        // Ads are interleaved after the cards are placed, so cards count as positions in the ad
        // pattern.
        populateCardsInlineAds();

        for (int i = 0; i < mMergeAdapter.getItemCount(); ++i) {
            mMergeAdapter.removeAdapter(i);
        }

        // The merge adapter is emptied so that this rebuild does not stack on top of the previous
        // result.
        mMergeAdapter.clearAdapters();

        MediaItem[] trioMedia = new MediaItem[3];

        int index = 0;
        // Takes the first three MediaItem objects in list order, skipping any cards and ads
        // between them. The check comes before storing, so the loop stops when a fourth media item
        // is reached.
        for (Object obj : mObjectsList) {
            if (obj instanceof MediaItem) {
                if (index > 2)
                    // break out of loop as soon as index bumps above 2
                    break;
                trioMedia[index++] = (MediaItem) obj;
            }
        }

        // These media items share one adapter placed first, at the start of the merged positions
        // that the grid's span lookup refers to.
        MediaRecyclerViewAdapter trioMediaRecyclerViewAdapter = new MediaRecyclerViewAdapter();
        trioMediaRecyclerViewAdapter.setItems(trioMedia);
        mMergeAdapter.addAdapter(trioMediaRecyclerViewAdapter);

        // They are removed from mObjectsList by equality, so the loop below does not show them a
        // second time.
        for (int i = 0; i < 3; ++i) {
            mObjectsList.remove(trioMedia[i]);
        }



        // Each remaining object gets its own single-item adapter, in list order. Media items use
        // the triplicate adapter, and content cards and ad cards both use a cards adapter.
        for (Object obj : mObjectsList) {
            if (obj instanceof MediaItem) {
                MediaItem item = (MediaItem) obj;
                TriplicateMediaRecyclerViewAdapter adapter = new TriplicateMediaRecyclerViewAdapter();
                adapter.setItems(new MediaItem[]{ item });
                mMergeAdapter.addAdapter(adapter);
            } else if (obj instanceof Card) {
                Card card = (Card) obj;
                CardsRecyclerViewAdapter adapter = new CardsRecyclerViewAdapter(getActivity(), getActivity(), getAnalyticsMajorString());
                adapter.setCards(new Card[]{ card });
                mMergeAdapter.addAdapter(adapter);
            }
        }

        // The subscriber already runs on the main thread, where runOnUiThread executes at once;
        // when the activity is null the refresh is skipped.
        Activity activity = getActivity();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMergeAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void populateCardsInlineAds() {
        List<Object> objects = new ArrayList<>();
        // With no list or no ads, nothing changes and the flag keeps its value.
        if (mObjectsList == null || mInlineAds == null) return;

        // An ad goes before the element at starting_index and before every later index that is a
        // multiple of frequency, cycling through the ad array. With starting_index 2, frequency 4,
        // two ads and ten elements, ads 0, 1 and 0 go before original elements 2, 4 and 8. Indices
        // count the list before insertion, and no ad follows the last element.
        int adPosition = 0;
        for (int i = 0; i < mObjectsList.size(); i++) {
            if (i == mInlineAds.starting_index) {
                objects.add( new Card(mInlineAds.ads[adPosition % mInlineAds.ads.length], true));
                adPosition++;
            } else if (i > mInlineAds.starting_index && i % mInlineAds.frequency == 0) {
                objects.add( new Card(mInlineAds.ads[adPosition % mInlineAds.ads.length], true) );
                adPosition++;
            }
            objects.add(mObjectsList.get(i));
        }
        // Only mObjectsList is rewritten here; the adapters are built from it in
        // populateInlineCards.
        mObjectsList = objects;
        mPopulatedCardsAds = true;
    }

    @Override
    public void setAdData(AdsData.InlineAds ads) {
        // The ads are stored even when they are not inserted now, so the next populateInlineCards
        // uses them.
        mInlineAds = ads;
        // Ads are inserted here only if this list has not had them yet. onDataAvailable sets the
        // flag; populateInlineCards clears it and inserts ads itself after placing cards.
        if (mObjectsList != null && !mPopulatedCardsAds)
            populateCardsInlineAds();
    }

    @Override
    public void onDestroy() {
        // Cancelled before super so that no cards result reaches populateInlineCards after the
        // fragment is destroyed.
        if (mCardsSubscription != null) mCardsSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean shouldAutoUpdate() {
        // Always reports true to the inherited loader.
        return true;
    }

    @Override
    public String getAnalyticsMajorString() {
        // Falls back to the host activity's value only when the inherited value is null and the
        // activity is a YinzActivity; otherwise the result is returned as is, which may be null.
        String major = super.getAnalyticsMajorString();
        if (major == null && getActivity() != null && getActivity() instanceof com.belravel.common.android.activity.YinzActivity)
            major = ((com.belravel.common.android.activity.YinzActivity) getActivity()).getAnalyticsMajorString();
        return major;
    }

    @Override
    public String getAnalyticsMinorString() {
        String minor = super.getAnalyticsMinorString();
        // Uses the same fallback to the activity as the major string.
        if (minor == null && getActivity() != null && getActivity() instanceof com.belravel.common.android.activity.YinzActivity)
            minor = ((com.belravel.common.android.activity.YinzActivity) getActivity()).getAnalyticsMinorString();
        return minor;
    }
}
