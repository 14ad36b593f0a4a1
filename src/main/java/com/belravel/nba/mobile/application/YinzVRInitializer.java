package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.ParametersActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * Registers the VR (cardboard) viewer under a feature name: the URL opens VRActivity with the
 * given title and the URL's parameters. Registering again replaces the earlier registration.
 */
public class YinzVRInitializer {

    public static void initialize(final String activityTitle, final String featureName) {
        YCUrlResolver.get().addOrOverrideFeatureResolver(new AbstractYcUrlResolver() {
            @Override
            public Intent resolve(YCUrl ycUrl, Context context) {
                return ParametersActivity.withParameters(new Intent(context, VRActivity.class), ycUrl)
                        .putExtra(VRActivity.TITLE, activityTitle);
            }

            @Override
            public String[] getFeatures() {
                return new String[]{featureName};
            }
        });
    }

    /** The VR viewer screen: titled as registered, it shows the parameters it was opened with. */
    public static class VRActivity extends ParametersActivity {
        static final String TITLE = "title";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTitle(getIntent().getStringExtra(TITLE));
            super.onCreate(savedInstanceState);
        }
    }
}
