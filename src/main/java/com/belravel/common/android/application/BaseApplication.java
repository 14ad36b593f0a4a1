/*
 * Runs the app's start-up in a fixed order: the concrete application's loadConfig(), then the HTTP
 * cache directory and the default request parameters, then a new analytics session whose
 * advertising id is the install id. getInstallID creates a random id once and reads it back from
 * SharedPreferences after that. The remaining methods are defaults that a subclass overrides to
 * change screen behaviour.
 */
package com.belravel.common.android.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.integration.util.URLResolver;

import java.util.UUID;

/**
 * The app's Application: loads the config, sets up the shared connection settings, starts the
 * analytics session, and holds the app-behaviour flags that the concrete application overrides.
 */
public abstract class BaseApplication extends Application {
    private static final String PREFS = "base_application";
    private static final String INSTALL_ID = "install_id";

    protected URLResolver urlResolver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so the config is loaded before anything below builds requests or starts
        // analytics.
        loadConfig();

        OkConnectionFactory.setCacheDirectory(getCacheDir());
        ConnectionFactory.DEFAULT_PARAMETERS.put("platform", "android");
        ConnectionFactory.DEFAULT_PARAMETERS.put("version", getVersionName());
        // Every request built from DEFAULT_PARAMETERS carries the same platform, version and
        // installId.
        ConnectionFactory.DEFAULT_PARAMETERS.put("installId", getInstallID());

        AnalyticsManager.startSession();
        // The session must exist before the advertising-id event is posted, so that actions
        // registered in answer to it are kept.
        AnalyticsManager.setAdvertisingId(getInstallID());
    }

    public abstract void loadConfig();

    private String getVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // A missing package or a null versionName both yield "", so the version parameter is
            // never null.
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            DLog.e("No package info", e);
            return "";
        }
    }

    /** A random id made on first use and kept for this installation. */
    public synchronized String getInstallID() {
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(INSTALL_ID, id).apply();
        }
        return id;
    }

    public boolean includeScheduleDownloadOnCalendarActivity() {
        return true;
    }

    public boolean includeScheduelDownloadOnScheduleActivity() {
        return true;
    }

    public boolean noTabsOnPlayerStatsPage() {
        return false;
    }

    public boolean useStandingsDivider() {
        return true;
    }

    public boolean hideTurnerVideos() {
        return false;
    }

    public boolean showAllGamesInHomeFragment() {
        return false;
    }

    /**
     * The default ignores position and keeps every headline area.
     */
    public boolean hideHeadlineArea(int position) {
        return false;
    }

    public void startTrackingMediaItem(String mediaName, double videoDurationSeconds, String optMediaId, String mediaType) {
    }

    public void overrideTextColor(FontTextView view) {
    }

    public Intent getOnboardingIntent(Context context) {
        return null;
    }

    public boolean onboardingNeedsShown() {
        return false;
    }

    public String getSSOPasswordNextButtonText() {
        return "Next";
    }
}
