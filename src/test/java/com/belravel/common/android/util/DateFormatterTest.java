/*
 * Checks DateFormatter's ISO 8601 parsing and its formatting with the default zone pinned to
 * Chicago and the locale to US, so results do not depend on the machine.
 */
package com.belravel.common.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatterTest {
    private TimeZone mZone;
    private Locale mLocale;

    @Before
    public void setUp() {
        // The defaults are JVM-wide, so they are saved here and put back in tearDown.
        mZone = TimeZone.getDefault();
        mLocale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mZone);
        Locale.setDefault(mLocale);
    }

    @Test
    public void parsesIso8601WithAndWithoutZone() throws ParseException {
        // 2023-03-05T19:30:00Z
        long utc = 1678044600000L;
        assertEquals(utc, DateFormatter.parseIso8601("2023-03-05T19:30:00Z").getTime());
        // The fraction .25 is 250 ms.
        assertEquals(utc + 250, DateFormatter.parseIso8601("2023-03-05T19:30:00.25Z").getTime());
        // 13:30 at UTC-6 is 13:30 plus 6 hours, 19:30 UTC.
        assertEquals(utc, DateFormatter.parseIso8601("2023-03-05T13:30:00-06:00").getTime());
        // An offset without a colon is accepted too: 20:30 at UTC+1 is 19:30 UTC.
        assertEquals(utc, DateFormatter.parseIso8601("2023-03-05T20:30:00+0100").getTime());

        // Without a zone the wall-clock time is read in the default zone (Chicago, UTC-6 in March).
        Date local = DateFormatter.parseIso8601("2023-03-05T19:30:00");
        assertEquals(utc + 6 * 3600 * 1000L, local.getTime());
        assertEquals("7:30 PM", DateFormatter.formatTime(local, false));
        assertEquals("Sunday 7:30 PM", DateFormatter.formatDateCustom(local, "EEEE h':'mm a"));
        assertEquals("Mar", DateFormatter.formatDate(local, new SimpleDateFormat("MMM", Locale.US)));

        // Null, empty, free text and month 13 must all throw ParseException, so out-of-range
        // fields are refused, not rolled over.
        for (String bad : new String[]{null, "", "next Sunday", "2023-13-05T19:30:00"}) {
            try {
                DateFormatter.parseIso8601(bad);
                fail("parsed " + bad);
            } catch (ParseException expected) {
            }
        }
    }
}
