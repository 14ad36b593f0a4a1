package com.belravel.nba.mobile.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The event details screen a schedule event cell opens. It shows the event id it was given under
 * "YinzMenuActivity id param" and nothing more.
 */
public class FilterEventDetailActivity extends YinzActivity {

    private TextView mEventIdView;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FilterEventDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventIdView = new TextView(this);
        mEventIdView.setText(getIntent().getStringExtra(YinzMenuActivity.ID_PARAM));
        setContentView(mEventIdView);
    }
}
