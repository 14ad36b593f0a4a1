/*
 * Parses one fixed XML schedule with NodeFactory.nodeFromString and walks the Node tree by element
 * and attribute names. It checks attribute reads, boolean parsing, child text, and what lookups
 * give when an attribute or child is missing. Each test parses the SCHEDULE constant itself, so
 * neither depends on the other. The second test also shows that unbalanced XML and null input
 * yield null rather than an exception.
 */
package com.belravel.common.android.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NodeFactoryTest {
    /**
     * The first Event exercises every read: an escaped entity, boolean attributes in several
     * spellings, padded title text, a CDATA link, and two buttons whose URL elements differ only
     * in letter case. The second Event has only an Id, for the missing-value cases.
     */
    private static final String SCHEDULE =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<Schedule>\n"
            + "  <Event Id=\"1\" Home=\"true\" Live=\"1\" Final=\"no\" Label=\"Bucks &amp; Bulls\">\n"
            + "    <Date Timestamp=\"2023-03-05T19:30:00-06:00\"/>\n"
            + "    <Buttons>\n"
            + "      <Button><Title> Tickets </Title><URL>yc://feature/TICKETS</URL></Button>\n"
            + "      <Button><Title>Stats</Title><Url>yc://feature/STATS</Url></Button>\n"
            + "    </Buttons>\n"
            + "    <Tickets HasLink=\"YES\"><Link><![CDATA[http://tickets.example/1?a=1&b=2]]></Link></Tickets>\n"
            + "  </Event>\n"
            + "  <Event Id=\"2\"/>\n"
            + "</Schedule>";

    @Test
    public void readsScheduleStyleDocument() throws IOException {
        Node root = NodeFactory.nodeFromString(SCHEDULE);
        assertEquals("Schedule", root.getName());
        List<Node> events = root.getChildrenWithName("Event");
        assertEquals(2, events.size());
        Node event = events.get(0);

        assertEquals("1", event.getAttributeWithName("Id"));
        // The &amp; entity in the attribute is returned decoded.
        assertEquals("Bucks & Bulls", event.getAttributeWithName("Label"));
        assertTrue(event.hasAttributeWithName("Home"));
        // Worked cases for getBooleanAttributeWithName: "true", "1" and "YES" read true, while
        // "no" and an absent attribute read false.
        assertTrue(event.getBooleanAttributeWithName("Home"));
        assertTrue(event.getBooleanAttributeWithName("Live"));
        assertFalse(event.getBooleanAttributeWithName("Final"));
        assertFalse(event.getBooleanAttributeWithName("Missing"));
        assertTrue(event.getChildWithName("Tickets").getBooleanAttributeWithName("HasLink"));

        assertEquals("2023-03-05T19:30:00-06:00", event.getChildWithName("Date").getAttributeWithName("Timestamp"));
        // CDATA content comes back as written, including the raw "&" characters.
        assertEquals("http://tickets.example/1?a=1&b=2", event.getChildWithName("Tickets").getTextForChild("Link"));

        List<Node> buttons = event.getChildWithName("Buttons").getChildrenWithName("Button");
        // The Title text " Tickets " is returned trimmed.
        assertEquals("Tickets", buttons.get(0).getTextForChild("Title"));
        assertEquals("Stats", buttons.get(1).getTextForChild("Title"));
        // Child lookup is case-sensitive, so "URL" and "Url" count as different names.
        assertTrue(buttons.get(0).hasChildWithName("URL"));
        assertFalse(buttons.get(1).hasChildWithName("URL"));
        assertTrue(buttons.get(1).hasChildWithName("Url"));
    }

    @Test
    public void missingPartsGiveEmptyValuesAndBadXmlGivesNull() throws IOException {
        Node event = NodeFactory.nodeFromString(SCHEDULE).getChildrenWithName("Event").get(1);
        assertFalse(event.hasAttributeWithName("Label"));
        // A missing attribute or missing child text reads as an empty string, not null.
        assertEquals("", event.getAttributeWithName("Label"));
        assertEquals("", event.getTextForChild("Link"));
        assertFalse(event.hasChildWithName("Buttons"));
        // getChildWithName on a missing child still returns a node with no children and empty
        // attributes, so chained lookups need no null checks.
        assertTrue(event.getChildWithName("Buttons").getChildrenWithName("Button").isEmpty());
        assertEquals("", event.getChildWithName("Tickets").getAttributeWithName("Label"));

        // The Event element is never closed, so parsing fails and nodeFromString returns null
        // instead of throwing.
        assertNull(NodeFactory.nodeFromString("<Schedule><Event></Schedule>"));
        assertNull(NodeFactory.nodeFromString(null));
    }
}
