/*
 * Shows the team schedule in a RecyclerView: onCreate builds the adapter over an empty list, then
 * loads the schedule XML on an io thread and, back on the main thread, fills that same list and
 * tells the adapter. A load failure is only logged and leaves the list empty. The subscription
 * made in onCreate is ended in onDestroy.
 */
package com.belravel.nba.mobile.filterschedule.schedule;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.calendar.events.CalendarTeam;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData;
import com.belravel.nba.mobileapp.R;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The team schedule: loads the schedule XML from the backend (with the default feed parameters),
 * makes one GameEventCombinedData per Item entry and shows them through FilterScheduleAdapter,
 * with this activity as its context so that the share buttons work.
 */
public class FilterScheduleActivity extends YinzActivity {

    /**
     * Key of the boolean extra set by FilterScheduleResolver; when it is missing the adapter gets
     * false.
     */
    public static final String EXTRA_CAROUSEL = "FilterScheduleActivity carousel";

    /**
     * The adapter holds this very list, so it is refilled in place rather than replaced.
     */
    private final ArrayList<GameEventCombinedData> mEvents = new ArrayList<>();
    private FilterScheduleAdapter mAdapter;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalendarTeam team = new CalendarTeam(getString(R.string.team_tricode), getString(R.string.team_name));
        mAdapter = new FilterScheduleAdapter(mEvents, team, this, getIntent().getBooleanExtra(EXTRA_CAROUSEL, false));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        setContentView(recyclerView);

        // An invalid URL makes HttpUrl.get throw inside the callable, which reaches the error
        // handler and is only logged.
        final String url = BaseConfig.BASE_URL + getString(R.string.schedule_path);
        mSubscription = Observable.fromCallable(() -> loadSchedule(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(events -> {
                    // Clearing first keeps a repeated delivery from doubling the entries.
                    mEvents.clear();
                    mEvents.addAll(events);
                    mAdapter.notifyDataSetChanged();
                }, e -> DLog.e("Schedule could not be loaded from " + url, e));
    }

    @Override
    protected void onDestroy() {
        // Stops a load still running from delivering into a destroyed activity; mSubscription is
        // always set in onCreate.
        mSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * An entry whose date cannot be parsed is left out; the others are kept in feed order.
     */
    private static ArrayList<GameEventCombinedData> loadSchedule(String url) throws IOException {
        ArrayList<GameEventCombinedData> events = new ArrayList<>();
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        // Holding the shared map's lock while iterating keeps other code that locks it from
        // changing it mid-loop.
        synchronized (ConnectionFactory.DEFAULT_PARAMETERS) {
            for (Map.Entry<String, String> parameter : ConnectionFactory.DEFAULT_PARAMETERS.entrySet()) {
                httpUrl.addQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        Request request = new Request.Builder().url(httpUrl.build()).build();
        // try-with-resources closes the response and its body even when an exception is thrown
        // below.
        try (Response response = OkConnectionFactory.getCachedClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            Node root = NodeFactory.nodeFromString(response.body().string());
            // Null means the body was not well-formed XML or held no element.
            if (root == null) {
                throw new IOException("Schedule is not XML");
            }
            // Only direct children of the root named Item become entries; a ParseException skips
            // just that one.
            for (Node item : root.getChildrenWithName("Item")) {
                try {
                    events.add(new GameEventCombinedData(item));
                } catch (ParseException e) {
                    DLog.e("Schedule entry skipped", e);
                }
            }
        }
        return events;
    }
}
