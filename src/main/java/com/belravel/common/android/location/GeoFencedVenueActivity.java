/*
 * Runs a venue-bound screen in two separate strands. refresh() fetches getLoadingUrl() on an io
 * thread and passes the parsed root Node to loadWithNode on the main thread, with at most one load
 * tracked in mLoadSubscription. venueCheck() takes a location from LocationCache or
 * LocationManager, sets mVenueStatus and reports the result through a LocationUpdateListener.
 * createMenuLayout places a translucent overlay above the menu layout, hidden until a subclass
 * shows it. onCreate, and onResume when asked, start a load, and onDestroy cancels any load still
 * running.
 */
package com.belravel.common.android.location;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A screen tied to the venue: it checks whether the user is inside the venue (BaseConfig's
 * VENUE_* centre and radius), keeps an overlay for in-venue-only content, and loads its XML
 * from getLoadingUrl() when loadRequired().
 */
public abstract class GeoFencedVenueActivity extends YinzMenuActivity implements View.OnClickListener {
    /** Maximum age of a cached location. */
    protected static final long CACHE_EXPIRATION_MILLIS = 5 * 60 * 1000;

    /**
     * UNKNOWN holds until the first venueCheck; NO_LOCATION means neither the cache nor any
     * enabled provider gave a location.
     */
    public enum VenueStatus { UNKNOWN, NO_LOCATION, IN_VENUE, OUT_OF_VENUE }

    public interface LocationUpdateListener {
        void onLocationUpdated(boolean haveValidLocation, boolean stateChanged);
    }

    protected View overlayView;
    protected View refreshButton;

    /**
     * Volatile because venueCheck may write it from its own thread while the main thread reads it.
     */
    private volatile VenueStatus mVenueStatus = VenueStatus.UNKNOWN;
    /**
     * Set only by the dialog's Cancel button; nothing here resets it.
     */
    private boolean mUserCanceledLbsDialog;
    /**
     * The load in flight, if any; refresh() uses it to skip or replace a running load.
     */
    private Subscription mLoadSubscription;

    protected abstract String getLoadingId();

    protected abstract String getLoadingUrl();

    protected abstract void loadWithNode(Node rootNode);

    protected boolean usesRefreshButton() {
        return false;
    }

    protected boolean loadRequired() {
        return true;
    }

    protected boolean shouldRefreshOnResume() {
        return false;
    }

    protected boolean useHttpCachePolicy() {
        return true;
    }

    protected boolean reportLocationParameters() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load allows the HTTP cache and does not replace anything.
        if (loadRequired()) refresh(false, false);
    }

    /** Wraps the menu layout with the overlay, so overlayView exists before populateViews(). */
    @Override
    protected View createMenuLayout() {
        FrameLayout frame = new FrameLayout(this);
        frame.addView(super.createMenuLayout());
        overlayView = new FrameLayout(this);
        // An alpha of 0xCC (204 of 255) gives roughly 80% opaque black; the overlay is clickable,
        // so taps stop at it and never reach the content beneath.
        overlayView.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        overlayView.setClickable(true);
        overlayView.setVisibility(View.GONE);
        // Added after the menu layout, so the FrameLayout draws it on top.
        frame.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // Without the button, refreshButton stays null and onClick never matches it.
        if (usesRefreshButton()) {
            Button button = new Button(this);
            button.setText("Refresh");
            button.setOnClickListener(this);
            mTitlebar.addView(button);
            refreshButton = button;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses replace false, so a load still running from onCreate is kept and no second load
        // starts.
        if (shouldRefreshOnResume()) refresh(false, false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops loadWithNode from running on a destroyed activity.
        if (mLoadSubscription != null) mLoadSubscription.unsubscribe();
        super.onDestroy();
    }

    /** Refresh reloads the screen; a tap on the overlay re-runs the venue check with the location alert. */
    @Override
    public void onClick(View view) {
        if (view.equals(refreshButton)) {
            // A manual refresh goes to the network and cuts off any load in progress.
            refresh(true, true);
        } else if (view.equals(overlayView)) {
            venueCheck(true, true, null, false);
        }
    }

    /**
     * Loads getLoadingUrl() when loadRequired() and hands the root node to loadWithNode on the
     * main thread. userInitiated skips the HTTP cache like useHttpCachePolicy() false does;
     * replace drops a load still running.
     */
    protected void refresh(boolean userInitiated, boolean replace) {
        if (!loadRequired()) return;
        // A finished subscription reports isUnsubscribed() as true, so only a load still running
        // blocks a new one or gets replaced.
        if (mLoadSubscription != null && !mLoadSubscription.isUnsubscribed()) {
            if (!replace) return;
            mLoadSubscription.unsubscribe();
        }
        // For example, the onCreate call refresh(false, false) with useHttpCachePolicy() true
        // allows the cache, while the Refresh button's refresh(true, true) always forces the
        // network.
        final boolean noCache = userInitiated || !useHttpCachePolicy();
        // Geo parameters and the URL are read on the calling thread, before the background work
        // starts.
        final Map<String, String> geo = reportLocationParameters() ? LocationCache.geoParameters(this) : null;
        final String url = getLoadingUrl();
        mLoadSubscription = Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
                if (geo != null) {
                    for (Map.Entry<String, String> entry : geo.entrySet()) builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                Request.Builder request = new Request.Builder().url(builder.build());
                // FORCE_NETWORK makes OkHttp send the request instead of answering from its cache.
                if (noCache) request.cacheControl(CacheControl.FORCE_NETWORK);
                // try-with-resources closes the response on success and on failure.
                try (Response response = OkConnectionFactory.getCachedClient().newCall(request.build()).execute()) {
                    // A non-2xx status or a body without XML becomes an error, which is only
                    // logged below; loadWithNode is not called.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
                    Node node = NodeFactory.nodeFromString(response.body().string());
                    if (node == null) throw new IOException("No XML at " + url);
                    return node;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Node>() {
                    @Override
                    public void call(Node node) {
                        loadWithNode(node);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DLog.e("Loading " + url + " failed", throwable);
                    }
                });
    }

    protected boolean userIsInVenue() {
        return mVenueStatus == VenueStatus.IN_VENUE;
    }

    protected VenueStatus venueStatus() {
        return mVenueStatus;
    }

    protected boolean userCanceledLbsDialog() {
        return mUserCanceledLbsDialog;
    }

    /**
     * Finds the user's location (the cached one unless force or expired), decides whether it is
     * inside the venue and calls the listener. Without a location and with alert, asks the user
     * to turn location on. inBackground runs the check, and calls the listener, off the main thread.
     */
    protected void venueCheck(final boolean alert, final boolean force, final LocationUpdateListener listener, boolean inBackground) {
        Runnable check = new Runnable() {
            @Override
            public void run() {
                // A fresh location is looked up when force is set or the cached one is older than
                // five minutes; otherwise the cached one is used.
                Location location = force || LocationCache.isExpired(GeoFencedVenueActivity.this, CACHE_EXPIRATION_MILLIS)
                        ? currentLocation() : LocationCache.get(GeoFencedVenueActivity.this);
                // Only a real location is cached, so a failed lookup does not replace the last
                // good one.
                if (location != null) LocationCache.put(GeoFencedVenueActivity.this, location);

                VenueStatus previous = mVenueStatus;
                mVenueStatus = location == null ? VenueStatus.NO_LOCATION
                        : isInVenue(location) ? VenueStatus.IN_VENUE : VenueStatus.OUT_OF_VENUE;
                // The dialog is offered only when no location was found and alert is set.
                if (location == null && alert) {
                    // The check may be running on the background thread, but the dialog must be
                    // built on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLbsDialog();
                        }
                    });
                }
                // stateChanged compares against the status before this check; a first check that
                // ends in OUT_OF_VENUE reports true, and an identical repeat reports false.
                if (listener != null) listener.onLocationUpdated(location != null, previous != mVenueStatus);
            }
        };
        // A background check runs on a new thread each time, and the listener is then called on
        // that thread, not the main one.
        if (inBackground) new Thread(check, "venue-check").start();
        else check.run();
    }

    private static boolean isInVenue(Location location) {
        // A radius of 0 or below means no venue is set up, so any location counts as OUT_OF_VENUE.
        if (BaseConfig.VENUE_RADIUS_METERS <= 0) return false;
        float[] distance = new float[1];
        // distanceBetween writes the distance in metres into distance[0]; 150 m with a 200 m
        // radius counts as inside, and the exact radius still counts.
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                BaseConfig.VENUE_LATITUDE, BaseConfig.VENUE_LONGITUDE, distance);
        return distance[0] <= BaseConfig.VENUE_RADIUS_METERS;
    }

    /** The newest last-known location of the enabled providers; null without permission. */
    private Location currentLocation() {
        // Either the fine or the coarse permission is enough.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked, and the fix with the latest getTime() wins,
            // whichever provider gave it.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
        } catch (SecurityException e) {
            // A SecurityException ends the search with whatever was found before it, possibly
            // null.
            DLog.e("Location not allowed", e);
        }
        return best;
    }

    private void showLbsDialog() {
        // No dialog is shown on an activity that is closing.
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle("Location needed")
                .setMessage("Turn on location to check that you are in the venue.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only opens the system location settings; the venue check does not run
                        // again when the user comes back.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mUserCanceledLbsDialog = true;
                    }
                })
                .show();
    }
}
