package com.valtetro.android.data;

import android.content.Context;

import com.valtetro.android.R;

/**
 * The seat an order is delivered to.
 */
public class SeatInfo {

    private String level;
    private String section;
    private String row;
    private String seat;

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
