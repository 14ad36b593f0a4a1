package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Dates of the feeds: ISO 8601 parsing and the app's display formats. */
public class DateFormatter {
    private static final Pattern ISO_8601 = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?(Z|[+-]\\d{2}(?::?\\d{2})?)?");

    /**
     * Parses 2023-03-05T19:30:00 with an optional fraction and an optional zone (Z, +hh:mm, +hhmm,
     * +hh). Without a zone the time is read in the device's default zone.
     */
    public static Date parseIso8601(String s) throws ParseException {
        if (s == null) throw new ParseException("null date", 0);
        Matcher m = ISO_8601.matcher(s.trim());
        if (!m.matches()) throw new ParseException("Not an ISO 8601 date: " + s, 0);

        Calendar calendar = Calendar.getInstance(zone(m.group(8)));
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)),
                m.group(6) != null ? Integer.parseInt(m.group(6)) : 0);
        if (m.group(7) != null) {
            String millis = (m.group(7) + "00").substring(0, 3);
            calendar.set(Calendar.MILLISECOND, Integer.parseInt(millis));
        }
        try {
            return calendar.getTime();
        } catch (IllegalArgumentException e) {
            throw new ParseException("Invalid ISO 8601 date: " + s, 0);
        }
    }

    private static TimeZone zone(String designator) {
        if (designator == null) return TimeZone.getDefault();
        if (designator.equals("Z")) return TimeZone.getTimeZone("UTC");
        String digits = designator.substring(1).replace(":", "");
        String minutes = digits.length() > 2 ? digits.substring(2) : "00";
        return TimeZone.getTimeZone("GMT" + designator.charAt(0) + digits.substring(0, 2) + ":" + minutes);
    }

    /** The time as "7:30 PM"; with showZone the zone's short name follows, as "7:30 PM CST". */
    public static String formatTime(Date date, boolean showZone) {
        return new SimpleDateFormat(showZone ? "h:mm a z" : "h:mm a").format(date);
    }

    public static String formatDate(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    public static String formatDateCustom(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
