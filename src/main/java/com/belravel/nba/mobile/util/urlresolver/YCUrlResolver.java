/*
 * Keeps one process-wide router, built by init and fetched by get, with three tables keyed by
 * uppercased name: one each for feature, action and integration resolvers. A string URL starting
 * with yc: is parsed into a YCUrl. Its type picks the table and its feature name picks the
 * resolver, whose returned Intent is started from the given context. Any other URL opens as a view
 * intent. get returns whatever init last stored, which is null before init runs.
 */
package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;

import java.util.HashMap;
import java.util.Locale;

/**
 * Routes yc URLs (yc://feature/NAME, yc://action/NAME, yc://integration/NAME) to the resolver
 * registered for NAME in the table of that type, and starts the Intent the resolver returns.
 */
public class YCUrlResolver implements URLResolver {

    private static final String TAG = "YCUrlResolver";

    private static YCUrlResolver sInstance;

    private final HashMap<String, AbstractYcUrlResolver> mFeatureResolvers = new HashMap<>();
    private final HashMap<String, AbstractYcUrlResolver> mActionResolvers = new HashMap<>();
    private final HashMap<String, AbstractYcUrlResolver> mIntegrationResolvers = new HashMap<>();

    /** Creates the resolver anew, with the home and box-score screens as default features. */
    public static void init(final Class<?> homeActivityClass, final Class<?> boxScoreActivityClass) {
        // Replaces any earlier instance, so resolvers added before a later init are dropped and
        // must be added again.
        sInstance = new YCUrlResolver();
        // HOME and BOXSCORE are added without override, so addFeatureResolver for those names is
        // ignored and only addOrOverrideFeatureResolver replaces them.
        sInstance.addFeatureResolver(new ActivityResolver(homeActivityClass, "HOME"));
        sInstance.addFeatureResolver(new ActivityResolver(boxScoreActivityClass, "BOXSCORE"));
    }

    public static YCUrlResolver get() {
        return sInstance;
    }

    /** Keeps a resolver already registered for a feature. */
    public void addFeatureResolver(AbstractYcUrlResolver resolver) {
        add(mFeatureResolvers, resolver, false);
    }

    public void addOrOverrideFeatureResolver(AbstractYcUrlResolver resolver) {
        // Replaces the table entry for each of the resolver's names.
        add(mFeatureResolvers, resolver, true);
    }

    public void addActionResolver(AbstractYcUrlResolver resolver) {
        add(mActionResolvers, resolver, false);
    }

    public void addIntegrationResolver(IntegrationYCUrlResolver resolver) {
        add(mIntegrationResolvers, resolver, false);
    }

    private static void add(HashMap<String, AbstractYcUrlResolver> table, AbstractYcUrlResolver resolver, boolean override) {
        // Each name is keyed on its own and uppercased with Locale.US, so lookups ignore case:
        // home and HOME share a key. Without override, a resolver with several names takes only
        // those still free.
        for (String feature : resolver.getFeatures()) {
            String key = feature.toUpperCase(Locale.US);
            if (override || !table.containsKey(key)) {
                table.put(key, resolver);
            }
        }
    }

    /** Starts what the URL resolves to; returns the started Intent, or null when nothing opens. */
    public Intent resolveUrl(YCUrl ycUrl, Context context, LaunchType launchType) {
        if (ycUrl == null || ycUrl.getType() == null || ycUrl.getFeature() == null) {
            return null;
        }
        HashMap<String, AbstractYcUrlResolver> table;
        // A type other than feature, action or integration, in any letter case, returns null
        // without logging.
        switch (ycUrl.getType().toLowerCase(Locale.US)) {
            case "feature": table = mFeatureResolvers; break;
            case "action": table = mActionResolvers; break;
            case "integration": table = mIntegrationResolvers; break;
            default: return null;
        }
        // Example: type feature with name boxscore looks up BOXSCORE, whose default resolver opens
        // the box-score class with the URL's id under ID_PARAM.
        AbstractYcUrlResolver resolver = table.get(ycUrl.getFeature().toUpperCase(Locale.US));
        Intent intent = resolver == null ? null : resolver.resolve(ycUrl, context);
        // An unregistered name and a resolver returning null end the same way: logged, with
        // nothing started.
        if (intent == null) {
            DLog.v(TAG, "Nothing to open for " + ycUrl.toStringUrl());
            return null;
        }
        return start(intent, context);
    }

    /** yc URLs go through their resolvers; any other URL opens in the browser. */
    public Intent resolveUrl(String url, Context context) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // The prefix check is case-sensitive, so a URL beginning YC: goes to the browser branch.
        if (url.startsWith("yc:")) {
            return resolveUrl(new YCUrl(url), context, LaunchType.PUSH_TOP);
        }
        // If no installed app handles the view intent, startActivity throws
        // ActivityNotFoundException.
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), context);
    }

    private static Intent start(Intent intent, Context context) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return intent;
    }

    /** A default feature: opens an activity class, passing the URL's "id" as the screen's id. */
    private static class ActivityResolver extends AbstractYcUrlResolver {
        private final Class<?> mActivityClass;
        private final String mFeature;

        ActivityResolver(Class<?> activityClass, String feature) {
            mActivityClass = activityClass;
            mFeature = feature;
        }

        @Override
        public Intent resolve(YCUrl ycUrl, Context context) {
            Intent intent = new Intent(context, mActivityClass);
            String id = ycUrl.getQueryParameter("id");
            // Without an id parameter, the intent carries no ID_PARAM extra.
            if (id != null) {
                intent.putExtra(YinzMenuActivity.ID_PARAM, id);
            }
            return intent;
        }

        @Override
        public String[] getFeatures() {
            return new String[]{mFeature};
        }
    }
}
