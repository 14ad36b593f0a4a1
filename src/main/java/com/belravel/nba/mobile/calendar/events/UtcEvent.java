package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/**
 * A calendar entry's UTC instant, read from the same node as its subclass: the Date child's
 * Timestamp when there is one, otherwise the Date attribute. With neither, date stays null.
 */
public class UtcEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    public Date date;

    public UtcEvent(Node node) throws ParseException {
        if (node.hasChildWithName("Date")) {
            date = DateFormatter.parseIso8601(node.getChildWithName("Date").getAttributeWithName("Timestamp"));
        } else if (node.hasAttributeWithName("Date")) {
            date = DateFormatter.parseIso8601(node.getAttributeWithName("Date"));
        }
    }
}
