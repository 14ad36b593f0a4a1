/*
 * Loads and parses a subclass's data while the fragment is resumed. onResume starts either one
 * tick or an interval of ticks; on each tick, load() waits for one value from each of the four
 * subclass observables, builds an OkHttp request, fetches and parses it on an io thread and turns
 * the XML root into a T by reflection. The result goes to onDataAvailable on the main thread.
 * onPause and onDestroy cancel the subscription, so loading runs only between resume and pause.
 */
package com.belravel.common.android.loading;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

/**
 * A fragment that, while resumed, loads XML from BaseConfig.BASE_URL + the loading path (a path
 * that is already an http(s) URL is used as it is), with the default, additional and (when asked)
 * geo query parameters and the additional headers, builds T through its (Node) constructor and
 * hands it to onDataAvailable on the main thread. With shouldAutoUpdate() it reloads every
 * AUTO_UPDATE_SECONDS. Failed loads are logged and skipped.
 */
public abstract class RxLoadingFragment<T> extends Fragment {
    /**
     * The reload period in seconds when shouldAutoUpdate() is true.
     */
    public static final long AUTO_UPDATE_SECONDS = 60;

    private Subscription mSubscription;

    protected abstract Observable<String> getLoadingPathObservable();

    protected abstract Observable<Map<String, String>> getAdditionalParametersMapObservable();

    protected abstract Observable<Boolean> getShouldAddGeoParametersObservable();

    protected abstract Observable<Map<String, String>> getAdditionalHeadersObservable();

    /**
     * T must have a public constructor taking a Node; fetch() calls it by reflection.
     */
    protected abstract Class<T> getClazz();

    protected abstract void onDataAvailable(T data);

    public boolean shouldAutoUpdate() {
        return false;
    }

    public String getAnalyticsMajorString() {
        return null;
    }

    public String getAnalyticsMinorString() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no context the fragment is detached, so nothing loads until the next resume.
        if (getContext() == null) return;
        // Loads keep only the application context, not the fragment's.
        final Context appContext = getContext().getApplicationContext();
        // interval(0, …) loads once at once and then every 60 seconds; without auto update there
        // is a single load.
        Observable<Long> ticks = shouldAutoUpdate()
                ? Observable.interval(0, AUTO_UPDATE_SECONDS, TimeUnit.SECONDS)
                : Observable.just(0L);
        // A second resume without a pause would otherwise leave two loops running.
        unsubscribe();
        // onBackpressureDrop drops interval ticks that concatMap cannot take yet, so a load slower
        // than the period does not build up a queue of pending loads.
        mSubscription = ticks.onBackpressureDrop()
                .concatMap(new Func1<Long, Observable<T>>() {
                    @Override
                    public Observable<T> call(Long tick) {
                        return load(appContext);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T data) {
                        // Results that arrive after the fragment has left its activity are
                        // dropped.
                        if (getActivity() != null) onDataAvailable(data);
                    }
                });
    }

    @Override
    public void onPause() {
        unsubscribe();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unsubscribe();
        super.onDestroy();
    }

    private void unsubscribe() {
        if (mSubscription != null) mSubscription.unsubscribe();
        mSubscription = null;
    }

    private Observable<T> load(final Context context) {
        // zip builds one request from the first value of each observable; if any of them completes
        // without a value, no request is made on that tick.
        return Observable.zip(getLoadingPathObservable(), getAdditionalParametersMapObservable(),
                getShouldAddGeoParametersObservable(), getAdditionalHeadersObservable(),
                new Func4<String, Map<String, String>, Boolean, Map<String, String>, Request>() {
                    @Override
                    public Request call(String path, Map<String, String> parameters, Boolean addGeo, Map<String, String> headers) {
                        return buildRequest(context, path, parameters, Boolean.TRUE.equals(addGeo), headers);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<Request, T>() {
                    @Override
                    public T call(Request request) {
                        return fetch(request);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
                    @Override
                    public Observable<T> call(Throwable throwable) {
                        DLog.e("Loading failed", throwable);
                        return Observable.empty();
                    }
                });
    }

    private Request buildRequest(Context context, String path, Map<String, String> parameters, boolean addGeo,
                                 Map<String, String> headers) {
        String url = path.startsWith("http://") || path.startsWith("https://") ? path : BaseConfig.BASE_URL + path;
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        // Order of precedence: defaults, then the subclass parameters, then the geo parameters.
        // With the default platform=android and additional {platform: tv}, the URL gets
        // platform=tv, in the first parameter position.
        Map<String, String> query = new LinkedHashMap<>();
        // The defaults are copied under the map's own lock.
        synchronized (ConnectionFactory.DEFAULT_PARAMETERS) {
            query.putAll(ConnectionFactory.DEFAULT_PARAMETERS);
        }
        if (parameters != null) query.putAll(parameters);
        if (addGeo) query.putAll(LocationCache.geoParameters(context));
        for (Map.Entry<String, String> entry : query.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> header : (headers != null ? headers : new HashMap<String, String>()).entrySet()) {
            // Headers with null values are left out.
            if (header.getValue() != null) request.header(header.getKey(), header.getValue());
        }
        return request.build();
    }

    private T fetch(Request request) {
        try (Response response = OkConnectionFactory.getCachedClient().newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + request.url());
            // A missing XML root becomes an IOException, so it takes the same logged, skipped path
            // as an HTTP failure.
            Node node = NodeFactory.nodeFromString(response.body().string());
            if (node == null) throw new IOException("No XML at " + request.url());
            return getClazz().getConstructor(Node.class).newInstance(node);
        } catch (Exception e) {
            // Checked exceptions are wrapped, since a map function cannot throw them;
            // onErrorResumeNext in load() receives the wrapper.
            throw new RuntimeException(e);
        }
    }
}
