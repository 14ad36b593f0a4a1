package com.belravel.nba.mobile.gamestats.boxscore;

import com.belravel.nba.mobile.util.ParametersActivity;

/** The plain box score: shows the game id given under "YinzMenuActivity id param". */
public class BoxScoreActivity extends ParametersActivity {
}
