package com.valtetro.android.data;

import android.content.Context;

import com.valtetro.android.R;

/**
 * The seat an order is delivered to, as the user gave it at checkout.
 */
public class SeatInfo {

    private final String level;
    private final String section;
    private final String row;
    private final String seat;

    /**
     * @param level null or empty when the venue has no levels
     */
    public SeatInfo(String level, String section, String row, String seat) {
        this.level = level;
        this.section = section;
        this.row = row;
        this.seat = seat;
    }

    /**
     * For example "Level 2, Section 104, Row F, Seat 7", or without the level when there is none.
     */
    public String describeSeatingInfo(Context context) {
        if (level == null || level.length() == 0) {
            return context.getString(R.string.label_seat_format_no_level, section, row, seat);
        }
        return context.getString(R.string.label_seat_format, level, section, row, seat);
    }
}
