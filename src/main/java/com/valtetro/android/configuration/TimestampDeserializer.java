package com.valtetro.android.configuration;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the server's timestamps, Unix time in whole seconds given as a number or a numeric
 * string, into a Calendar in the device's time zone and the app's locale. An empty string reads
 * as null.
 */
public class TimestampDeserializer extends JsonDeserializer<Calendar> {

    private final Locale mLocale;

    public TimestampDeserializer(Context context) {
        mLocale = context.getResources().getConfiguration().getLocales().get(0);
    }

    @Override
    public Calendar deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        long seconds;
        if (parser.getCurrentToken() == JsonToken.VALUE_NUMBER_INT) {
            seconds = parser.getLongValue();
        } else {
            String text = parser.getValueAsString("").trim();
            if (text.isEmpty()) {
                return null;
            }
            try {
                seconds = Long.parseLong(text);
            } catch (NumberFormatException e) {
                throw context.weirdStringException(text, Calendar.class, "not a Unix time in seconds");
            }
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), mLocale);
        calendar.setTimeInMillis(seconds * 1000);
        return calendar;
    }
}
