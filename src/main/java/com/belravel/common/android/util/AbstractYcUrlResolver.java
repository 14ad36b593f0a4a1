package com.belravel.common.android.util;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.Map;

/**
 * Turns a yc:// URL of the features it names into the Intent to start, or null when there is
 * nothing to launch.
 */
public abstract class AbstractYcUrlResolver {
    protected String feature;
    protected Map<String, String> parameters = Collections.emptyMap();

    public AbstractYcUrlResolver() {
    }

    public abstract Intent resolve(YCUrl ycUrl, Context context);

    public abstract String[] getFeatures();

    /** Keeps the URL's feature and parameters for the subclass; a null URL clears them. */
    protected void parseYCUrl(YCUrl ycUrl) {
        this.feature = ycUrl != null ? ycUrl.getFeature() : null;
        this.parameters = ycUrl != null ? ycUrl.getQueryParameters() : Collections.<String, String>emptyMap();
    }
}
