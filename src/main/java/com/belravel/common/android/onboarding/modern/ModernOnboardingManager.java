/*
 * init builds a new singleton around the app's preferences and starts a background thread that
 * fetches and parses the onboarding XML. getInstance returns null before init. The Page list is
 * volatile and replaced in one write, so other threads see either the empty list or the full
 * result. The config reports pages only when the list is non-empty and no completion is stored in
 * preferences.
 */
package com.belravel.common.android.onboarding.modern;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the onboarding pages from CONFIG_PATH under the config base URL
 * (&lt;Onboarding&gt;&lt;Page .../&gt;...&lt;/Onboarding&gt;) in the background. Until they load,
 * or when loading fails, there are no pages to show.
 */
public class ModernOnboardingManager {
    public static final String CONFIG_PATH = "onboarding.xml";
    private static final String PREFS = "modern_onboarding";
    private static final String COMPLETED = "completed";

    private static ModernOnboardingManager sInstance;

    private final SharedPreferences mPrefs;
    /**
     * Starts as the immutable empty list, so getPages and the config never see null, whether
     * loading is pending or has failed.
     */
    private volatile List<Node> mPages = Collections.emptyList();
    private final OnboardingConfig mConfig = new OnboardingConfig() {
        @Override
        public boolean hasOnBoardingPagesToShow() {
            // Evaluated on each call, so it turns true once loading finishes and false after
            // setCompleted.
            return !mPages.isEmpty() && !mPrefs.getBoolean(COMPLETED, false);
        }
    };

    private ModernOnboardingManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Each call replaces the singleton and starts another load; an earlier instance keeps its own
     * pages.
     */
    public static synchronized void init(Context context, final String configBaseUrl) {
        final ModernOnboardingManager manager = new ModernOnboardingManager(context.getApplicationContext());
        sInstance = manager;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The path is appended with no separator, so the base URL must end with "/" to
                // produce base + "onboarding.xml".
                manager.load(configBaseUrl + CONFIG_PATH);
            }
        }, "onboarding-config").start();
    }

    public static synchronized ModernOnboardingManager getInstance() {
        return sInstance;
    }

    private void load(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = OkConnectionFactory.getCachedClient().newCall(request).execute()) {
                // A non-success status leaves the pages empty and logs nothing.
                if (!response.isSuccessful()) return;
                Node root = NodeFactory.nodeFromString(response.body().string());
                // A null parse result keeps the empty list.
                if (root != null) mPages = root.getChildrenWithName("Page");
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught as well, for example from an invalid URL given to the
            // request builder, so a bad config only leaves no pages.
            DLog.e("Onboarding config not loaded from " + url, e);
        }
    }

    /** The current onboarding config; never null. */
    public OnboardingConfig getValue() {
        return mConfig;
    }

    /** The loaded Page nodes, in order. */
    public List<Node> getPages() {
        return mPages;
    }

    /** Called by the onboarding screen once the user has gone through the pages. */
    public void setCompleted() {
        // apply changes the in-memory value at once and writes to disk later, so the config turns
        // false immediately.
        mPrefs.edit().putBoolean(COMPLETED, true).apply();
    }
}
