package com.belravel.nba.mobile.gamestats.schedule.data;

import java.io.Serializable;

/**
 * The stats attached to a schedule entry after parsing (GameEventCombinedData.game). Nothing
 * reads any of it yet, so it holds nothing.
 */
public class ScheduleGameStats implements Serializable {

    private static final long serialVersionUID = 1L;
}
