package com.belravel.nba.mobile.messagecentre;

import com.belravel.nba.mobile.util.ParametersActivity;

/** The message centre Rover opens through the intent start-up hands it. */
public class MessageCenterActivity extends ParametersActivity {
}
