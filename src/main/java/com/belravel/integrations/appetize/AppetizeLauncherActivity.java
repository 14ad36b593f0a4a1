/*
 * Reads an API key, an optional venue id and an optional feature name from its launch intent, then
 * starts AppetizeSession and opens either its venues module or its recent-orders module. The three
 * URL resolvers build that intent, and their constructors also set the static inVenueOnly and
 * OVERLAY_BG_ID fields. Once the session is launched, closeOnPause makes the activity finish at
 * its next pause. The refresh button runs a venue check through GeoFencedVenueActivity. Whatever
 * location result that check reports, the overlay is hidden and AppetizeSession is launched again.
 */
package com.belravel.integrations.appetize;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valtetro.android.AppetizeSession;
import com.valtetro.android.proxy.ActionBarSettings;
import com.valtetro.android.proxy.CustomNavigationProxy;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

public class AppetizeLauncherActivity extends GeoFencedVenueActivity {
    /**
     * Stays false until launchAppetize has run, so a pause before that, such as while the error
     * popup is showing, leaves the activity open.
     */
    private boolean closeOnPause = false;
    public enum Feature {
        VENUES,
        ORDER_HISTORY;

        /**
         * Uses Enum.valueOf, so the name must match a constant exactly. For example,
         * "ORDER_HISTORY" works, while "order_history" or any other string throws
         * IllegalArgumentException. The resolvers fill this extra with Feature.name(), which
         * matches.
         */
        public static Feature fromString(String name) {
            return Feature.valueOf(name);
        }
    }

    /**
     * These keys must be identical for the resolvers that put the extras and for onCreate, which
     * reads them.
     */
    public static final String EXTRA_API_KEY = "AppetizeLauncherActivity api key extra";
    public static final String EXTRA_VENUE_ID = "AppetizeLauncherActivity venue key extra";
    public static final String EXTRA_APPETIZE_FEATURE = "Appetize feature extra";

    private String venueID;
    private String apiKey;
    private Feature feature;

    /**
     * Static and written by every resolver constructor, so the resolver constructed last sets the
     * values for all launches.
     */
    public static int OVERLAY_BG_ID;
    public static boolean inVenueOnly;

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle("EAT / SHOP");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without an API key, the popup's OK button finishes the activity, and onCreate stops
        // there without setting up the SDK.
        if (getIntent().hasExtra(EXTRA_API_KEY))
        {
            apiKey = getIntent().getStringExtra(EXTRA_API_KEY);
            venueID = getIntent().getStringExtra(EXTRA_VENUE_ID);
        }
        else
        {
            Popup.actionPopup(this, "Resource Error", "Couldn't find appetize_settings xml resource", new Runnable()
            {
                @Override
                public void run() {
                    finish();
                }
            }, "OK");
            return;
        }

        // With no feature extra the feature is VENUES, which is the case for intents built by
        // AppetizeUrlResolver.
        if(getIntent().hasExtra(EXTRA_APPETIZE_FEATURE)){
            feature = Feature.fromString(getIntent().getStringExtra(EXTRA_APPETIZE_FEATURE));
        } else {
            feature = Feature.VENUES;
        }

        overlayView.setVisibility(View.GONE);

        // This point is reached only when apiKey has been read, so the session is never
        // initialized from onCreate without the key extra.
        launchAppetize();
    }

    /**
     * These hooks return fixed values to the base class. Screen content comes from
     * AppetizeSession, and loadWithNode does nothing.
     */
    @Override
    protected String getLoadingId() {
        return "";
    }

    @Override
    protected String getLoadingUrl() {
        return "http://loading-host.example";
    }

    @Override
    protected boolean usesRefreshButton() {
        return true;
    }

    @Override
    protected boolean loadRequired() {
        return false;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    @Override
    protected boolean useHttpCachePolicy() {
        return false;
    }

    @Override
    protected void loadWithNode(Node rootNode)
    {
    }

    @Override
    protected boolean reportLocationParameters() {
       return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (closeOnPause) finish();
    }

    private void initiateVenueCheck(boolean refreshing)
    {
        // Computed once and used twice: as a reason to check, and as the inBackground argument to
        // performVenueCheck.
        boolean notInVenue = !userIsInVenue();

        // A check runs when the venue is not flagged as having 4G, when the cached location is
        // older than CACHE_EXPIRATION_MILLIS, or when the user is outside the venue. For example,
        // with 4G, a fresh cache and the user in the venue, nothing happens.
        if (!BaseConfig.VENUE_HAS_4G || LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS)
                || notInVenue) {
            // An alert is shown only if the user has not already cancelled the location dialog.
            // force is always true here.
            boolean alert = !userCanceledLbsDialog();
            performVenueCheck(alert, true, notInVenue, refreshing);
        }
    }

    private void performVenueCheck(boolean alert, boolean force, boolean inBackground, final boolean isRefreshing)
    {
        super.venueCheck(alert, force, new GeoFencedVenueActivity.LocationUpdateListener()
        {
            @Override
            public void onLocationUpdated(boolean haveValidLocation, boolean stateChanged)
            {
                // The work moves to the UI thread because handleOverlay changes overlayView, and
                // Android views must be changed on that thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        handleOverlay();
                        refresh(false, false);
                    }
                });
            }
        }, inBackground);
    }

    private void handleOverlay()
    {
        DLog.v("***HANDLING overlay for venue status: " + venueStatus());
        overlayView.setVisibility(View.GONE);
        // Each call initializes and opens AppetizeSession again, so every completed venue check
        // starts a new module launch.
        launchAppetize();
    }

    @Override
    protected void populateViews()
    {
        // Overlay clicks go to onClick, which handles refreshButton itself and passes any other
        // view to the base class.
        overlayView.setOnClickListener(this);
    }

    private void launchAppetize() {
        AppetizeSession.initAppetize(this, apiKey, false);
        AppetizeSession appetizeInstance = AppetizeSession.getInstance(this);
        // No menu proxy is set. The navigation proxy leaves the action bar settings untouched and
        // finishes whichever activity reports the navigation press.
        appetizeInstance.setMenuProxy(null);
        appetizeInstance.setCustomNavigationProxy(new CustomNavigationProxy() {
            @Override
            public void setupActionBar(ActionBarSettings actionBarSettings) {
            }

            @Override
            public void onNavigationPress(AppCompatActivity appCompatActivity) {
                appCompatActivity.finish();
            }
        });

        // A null feature and the default branch both open the venues module, the same as VENUES.
        if(feature != null){
            switch(feature){
                case VENUES:
                    appetizeInstance.openAppetizeVenuesModule(this);
                    try {
                        // The default venue is set after the module opens. If venueID is absent
                        // (null), as with the order-history and venues resolvers, or is not
                        // numeric, Long.parseLong throws NumberFormatException. That is logged,
                        // and the module stays open with no default venue.
                        appetizeInstance.setDefaultVenueIdentifier(Long.parseLong(venueID));
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                        Log.e("Appetize", "unable to convert to long");
                    }
                    break;
                case ORDER_HISTORY:
                    appetizeInstance.openAppetizeRecentOrdersModule(this);
                    break;
                default:
                    appetizeInstance.openAppetizeVenuesModule(this);
                    break;
            }
        }else{
            appetizeInstance.openAppetizeVenuesModule(this);
        }

        // Appetize runs in its own activity; close this launcher once the user leaves it
        closeOnPause = true;
    }


    @Override
    public void onClick(View view) {
        // Starts a venue check and refreshes at once. The check's listener refreshes again when
        // the location update arrives.
        if (view.equals(refreshButton)) {
            initiateVenueCheck(true);
            super.refresh(false, false);
        } else super.onClick(view);
    }
}
