package com.belravel.nba.mobile.util;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.YCUrl;

import java.util.Map;
import java.util.TreeSet;

/**
 * Base of the screens this app only opens: it shows the extras it was given, one "key: value"
 * line each, and no more.
 */
public class ParametersActivity extends YinzMenuActivity {

    protected TextView mParametersView;

    @Override
    protected void populateViews() {
        super.populateViews();
        mParametersView = new TextView(this);
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                text.append(text.length() == 0 ? "" : "\n").append(key).append(": ").append(extras.get(key));
            }
        }
        mParametersView.setText(text);
        mContentFrame.addView(mParametersView);
    }

    /** Puts the URL's query parameters into the intent as String extras. */
    public static Intent withParameters(Intent intent, YCUrl ycUrl) {
        for (Map.Entry<String, String> parameter : ycUrl.getQueryParameters().entrySet()) {
            intent.putExtra(parameter.getKey(), parameter.getValue());
        }
        return intent;
    }
}
