package com.belravel.nba.mobile.calendar.events;

/**
 * The user's own team, as the schedule draws it beside each opponent.
 */
public class CalendarTeam {

    public String triCode;
    public String name;

    public CalendarTeam(String triCode, String name) {
        this.triCode = triCode;
        this.name = name;
    }
}
