/*
 * Checks how GameEventCombinedData builds one schedule entry from an XML Item node. Attribute
 * codes become enum constants, and child elements fill the opponent, social, tickets and button
 * fields. Display strings come from either a Date child or the Date attribute. Each test parses
 * inline XML through the node helper and then reads the fields back; one parsed entry also goes
 * through Java serialization. The last test maps single codes straight through each enum's
 * fromString.
 */
package com.belravel.nba.mobile.calendar.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData.DetailType;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData.EventType;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData.ItemType;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData.LinkType;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData.Type;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGameStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;

@RunWith(RobolectricTestRunner.class)
public class GameEventCombinedDataTest {

    /**
     * Lets each test build an entry from an inline XML string, with single-quoted attributes to
     * avoid escaping.
     */
    private static Node node(String xml) throws Exception {
        return NodeFactory.nodeFromString(xml);
    }

    @Test
    public void gameEntryReadsEveryField() throws Exception {
        // The Item sets every attribute and child the parser reads. The first button has both URL
        // and Url, and the third has neither, so the precedence and null cases can be checked.
        GameEventCombinedData game = new GameEventCombinedData(node(
                "<Item Id='g1' Type='S' ItemType='G' EventType='NBA' DetailType='W' Home='true' ShowTime='true'"
                + " TV='CH 5' Title='Bucks vs Celtics' Date='2024-03-05T20:00:00'>"
                + "<Date Timestamp='2024-03-05T19:30:00' Numeric='3/5' Text='Tue, Mar 5'/>"
                + "<Opponent TriCode='BOS' Name='Celtics'/><Social><Text>Game day</Text></Social><ImageUrl>http://i/1.png</ImageUrl>"
                + "<Tickets HasLink='true' Label='Buy'><Link>yc://feature/TICKETS</Link></Tickets>"
                + "<TicketsDeepLinkUrl>yc://feature/OTHER</TicketsDeepLinkUrl>"
                + "<Buttons><Button><Title>Watch</Title><URL>yc://feature/WATCH</URL><Url>yc://feature/NO</Url><LinkType>DEFAULT</LinkType></Button>"
                + "<Button><Title>Seats</Title><Url>yc://feature/TM</Url><ImageURL>http://i/b.png</ImageURL><LinkType>TICKETS</LinkType></Button>"
                + "<Button><Title>Plain</Title></Button></Buttons></Item>"));
        assertEquals("g1", game.id);
        assertEquals("http://i/1.png", game.image_url);
        assertEquals("Game day", game.social.text);
        assertSame(Type.SCHEDULED, game.type);
        assertSame(ItemType.GAME, game.itemType);
        assertSame(EventType.NBA, game.event_type);
        assertSame(DetailType.WEB, game.detail_type);
        assertTrue(game.is_home);
        assertEquals("BOS", game.opponent.tricode);
        assertEquals("Celtics", game.opponent.name);
        // the Date child gives the inherited date; the Date attribute fills only venueDate/venueTime
        assertTrue(game.hasDateChild);
        assertEquals("Mar", game.month_short);
        assertEquals("5", game.day);
        // Worked case: Timestamp 2024-03-05T19:30 falls on a Tuesday, and ShowTime is true, so
        // dow_time becomes "Tuesday 7:30 PM".
        assertEquals("Tuesday 7:30 PM", game.dow_time);
        assertEquals("7:30 PM", game.venueDateTimeNumeric);
        assertEquals("Tuesday, Mar 05", game.dow_month);
        assertEquals("3/5", game.venueDateNumeric);
        assertEquals("Tue, Mar 5", game.venueDateText);
        assertEquals("Mar, 2024", game.event_month_year);
        assertEquals("Tuesday, Mar 05", game.venueDate);
        // venueTime takes its 8:00 PM from the 20:00 in the Date attribute, not from the child's
        // 19:30.
        assertEquals("8:00 PM", game.venueTime);
        // Tickets wins over TicketsDeepLinkUrl
        assertTrue(game.has_tickets_link);
        assertEquals("Buy", game.tickets_label);
        assertEquals("yc://feature/TICKETS", game.tickets_url);
        // buttons in order; URL wins over Url; none gives a null ycUrl
        assertEquals(3, game.buttonsList.size());
        assertEquals("yc://feature/WATCH", game.buttonsList.get(0).ycUrl.toStringUrl());
        // A button with no ImageURL gets an empty string, not null.
        assertEquals("", game.buttonsList.get(0).ImageURL);
        assertSame(LinkType.DEFAULT, game.buttonsList.get(0).linkType);
        assertEquals("yc://feature/TM", game.buttonsList.get(1).ycUrl.toStringUrl());
        assertEquals("http://i/b.png", game.buttonsList.get(1).ImageURL);
        // The feed code TICKETS maps to LinkType.TICKET.
        assertSame(LinkType.TICKET, game.buttonsList.get(1).linkType);
        assertEquals("Plain", game.buttonsList.get(2).title);
        assertNull(game.buttonsList.get(2).ycUrl);
        assertSame(LinkType.DEFAULT, game.buttonsList.get(2).linkType);

        // an entry with buttons can be stored and read back
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // writeObject would throw NotSerializableException if any field it reaches, such as a
        // button or its ycUrl, could not be serialized. Reading one back also shows a nested URL
        // survives the round trip.
        new ObjectOutputStream(stored).writeObject(game);
        GameEventCombinedData read = (GameEventCombinedData) new ObjectInputStream(new ByteArrayInputStream(stored.toByteArray())).readObject();
        assertEquals("yc://feature/TM", read.buttonsList.get(1).ycUrl.toStringUrl());
    }

    @Test
    public void eventEntriesDatesAndTicketLinks() throws Exception {
        // ShowTime is false here, and the only date source is the 18:00 Date attribute.
        Node event = node("<Item Id='e1' ItemType='E' Type='F' EventType='B' ShowTime='false' Title='Open House'"
                + " Date='2024-03-09T18:00:00'><TicketsDeepLinkUrl>https://t/1</TicketsDeepLinkUrl>"
                + "<DeepLinkUrl>https://d/1</DeepLinkUrl></Item>");
        GameEventCombinedData e = new GameEventCombinedData(event);
        assertSame(ItemType.EVENT, e.itemType);
        assertSame(Type.FINAL, e.type);
        assertSame(EventType.BASKETBALL, e.event_type);
        assertSame(DetailType.NATIVE, e.detail_type);
        // no Date child: the date comes from the attribute, the Date child fields stay unset
        assertFalse(e.hasDateChild);
        assertEquals("Mar", e.month_short);
        assertEquals("9", e.day);
        // With ShowTime false, dow_time is "TBA", while venueTime still shows 6:00 PM from the
        // attribute.
        assertEquals("TBA", e.dow_time);
        assertNull(e.dow_month);
        assertNull(e.venueDateTimeNumeric);
        assertEquals("Saturday, Mar 09", e.venueDate);
        assertEquals("6:00 PM", e.venueTime);
        // A missing Opponent element still yields an opponent object, with null tricode and name,
        // so callers can read its fields without a null check.
        assertNull(e.opponent.tricode);
        assertNull(e.opponent.name);
        assertFalse(e.has_tickets_link);
        // With no Tickets element, tickets_url falls back to TicketsDeepLinkUrl, but
        // has_tickets_link stays false.
        assertEquals("https://t/1", e.tickets_url);
        assertFalse(e.is_feature);
        assertNull(e.game);
        // The two-argument constructors either set is_feature or attach the given
        // ScheduleGameStats as the same instance.
        assertTrue(new GameEventCombinedData(event, true).is_feature);
        ScheduleGameStats stats = new ScheduleGameStats();
        assertSame(stats, new GameEventCombinedData(event, stats).game);

        // An Item with no date leaves date and dow_time null but month_short empty. Its
        // tickets_url falls back to DeepLinkUrl, and a missing EventType gives SPECIAL.
        GameEventCombinedData undated = new GameEventCombinedData(node("<Item><DeepLinkUrl>yc://feature/X</DeepLinkUrl></Item>"));
        assertNull(undated.date);
        assertNull(undated.dow_time);
        assertEquals("", undated.month_short);
        assertEquals("yc://feature/X", undated.tickets_url);
        assertSame(EventType.SPECIAL, undated.event_type);

        // An unparsable Timestamp on a Date child makes the constructor throw ParseException
        // instead of leaving the date unset.
        try {
            new GameEventCombinedData(node("<Item><Date Timestamp='soon'/></Item>"));
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void codeMappings() {
        // In these cases, the full word "scheduled" maps to SCHEDULED, while lowercase "s" and the
        // empty string both give FINAL.
        assertSame(Type.SCHEDULED, Type.fromString("scheduled"));
        assertSame(Type.FINAL, Type.fromString("s"));
        assertSame(Type.CURRENT, Type.fromString("C"));
        assertSame(Type.BYE, Type.fromString("B"));
        assertSame(Type.FINAL, Type.fromString(""));
        assertSame(EventType.HOCKEY, EventType.fromString("H"));
        assertSame(EventType.S, EventType.fromString("S"));
        // Lowercase "nba" gives SPECIAL, the same value the undated entry got. In the same way,
        // "g" gives EVENT, "TICKET" gives DEFAULT and "w" gives NATIVE.
        assertSame(EventType.SPECIAL, EventType.fromString("nba"));
        assertSame(ItemType.EVENT, ItemType.fromString("g"));
        assertSame(LinkType.DEFAULT, LinkType.fromString("TICKET"));
        assertSame(DetailType.NATIVE, DetailType.fromString("w"));
    }
}
