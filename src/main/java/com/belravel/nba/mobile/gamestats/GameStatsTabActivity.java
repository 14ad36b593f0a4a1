package com.belravel.nba.mobile.gamestats;

import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

/**
 * The game stats screen a schedule game cell opens. It shows the game id it was given under
 * "YinzMenuActivity id param" and nothing more.
 */
public class GameStatsTabActivity extends YinzActivity {

    private TextView mGameIdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGameIdView = new TextView(this);
        mGameIdView.setText(getIntent().getStringExtra(YinzMenuActivity.ID_PARAM));
        setContentView(mGameIdView);
    }
}
