/*
 * Builds one schedule entry, either a game or another kind of event, from a parsed XML node by
 * copying its attributes and child texts into public fields and turning several coded strings into
 * enums. The superclass constructor runs first and supplies the inherited date field that the end
 * of the constructor reads. Ticket links, action buttons and two separate date sources (a Date
 * child and a Date attribute) are read only when present, and the display strings are derived from
 * them. The two extra constructors delegate to the node constructor and then attach a feature flag
 * or game statistics. The ShareData getters expose the title, id, image and social data for
 * sharing.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.model.ShareData;
import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.Opponent;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGameStats;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GameEventCombinedData extends UtcEvent implements Serializable, ShareData {

	/**
	 * Fixed so that instances serialized earlier still deserialize; changing it makes those stored
	 * forms incompatible.
	 */
	private static final long serialVersionUID = 8302331811785044197L;

    public String id;
    public String seasonType;
    public Type type;
    public String title;
    public String description;
    public String gameState;
    public String tv;
    public String homeScore;
    public String awayScore;
    public String clock;
    public String quarter;
    public String week;
    public String downDistance;
    public String yardLine;
    public String itemTypeString;
    public String eventTypeString;
    public ItemType itemType;
    public String image_url;
    public String icon_url;
    public String url;
    public EventType event_type;
    public SocialShareData social;
    public String subVenue;
    public String state;
    public boolean has_tickets_link;
    public String tickets_label;
    public String tickets_url;
	public String venueDateTimestamp;
    public String venueDateNumeric;
    public String venueDateText;
    public String team;
    public boolean is_home;
    public String network;
    public String result;
    public String short_result;
    public Opponent opponent;
    public boolean show_time;
    public String dow_time;
    public DetailType detail_type;
    public String event_month;
    public String dow_month;
    public ScheduleGameStats game;
    public String venueDateTime;
    public String venueDateTimeNumeric;
    public String venueTime;
    public String venueDate;
    public boolean is_feature;
    /**
     * Defaults to an empty string, like day below, so both stay "" rather than null when the
     * inherited date is null.
     */
    public String month_short = "";
    public String day = "";
    public String event_month_year;

    /**
     * Set true only when the node has a Date child, which is also the only case in which the
     * venueDate fields, dow_month and the month strings are filled in.
     */
    public boolean hasDateChild = false;

    public String down;

    public boolean thumb_loaded;

    /**
     * Starts empty and stays empty when the node has no Buttons child; otherwise it holds one
     * entry per Button in document order.
     */
    public ArrayList<EventButton> buttonsList = new ArrayList<EventButton>();

    /**
     * Both resource values are set only through the setters and stay null until then.
     */
    private String mResourceMajor;
    private String mResourceMinor;

    public GameEventCombinedData(Node node) throws ParseException {
        super(node);

        this.id = node.getAttributeWithName("Id");
        this.seasonType = node.getAttributeWithName("SeasonTypeString");
        this.title = node.getAttributeWithName("Title");
        this.description = node.getAttributeWithName("Description");
        this.gameState = node.getAttributeWithName("GameState");
        this.state = node.getAttributeWithName("State");
        this.tv = node.getAttributeWithName("TV");
        this.homeScore = node.getAttributeWithName("HomeScore");
        this.awayScore = node.getAttributeWithName("AwayScore");
        this.clock = node.getAttributeWithName("Clock");
        this.quarter = node.getAttributeWithName("Quarter");
        this.down = node.getAttributeWithName("Down");
        this.week = node.getAttributeWithName("Week");
        this.downDistance = node.getAttributeWithName("DownDistance");
        this.yardLine = node.getAttributeWithName("YardLine");
        this.itemTypeString = node.getAttributeWithName("ItemTypeString");
        this.eventTypeString = node.getAttributeWithName("EventTypeString");
        this.image_url = node.getTextForChild("ImageUrl");
        this.icon_url = node.getTextForChild("IconUrl");
        this.url = node.getTextForChild("Url");
        // The Type, ItemType, EventType and DetailType parsers all call equals or switch on their
        // argument, so a null attribute value would make this constructor throw
        // NullPointerException.
        this.type = Type.fromString(node.getAttributeWithName("Type"));
        this.itemType = ItemType.fromString(node.getAttributeWithName("ItemType"));
        this.event_type = EventType.fromString(node.getAttributeWithName("EventType"));
        this.social = new SocialShareData(node.getChildWithName("Social"));
        this.subVenue = node.getTextForChild("SubVenue");

        if (node.hasChildWithName("Buttons")) {

            for (Node buttonNode : node.getChildWithName("Buttons").getChildrenWithName("Button")) {
                this.buttonsList.add(new EventButton(buttonNode));
            }
        }

        // tickets_url is taken, in priority order, from the Tickets child, then
        // TicketsDeepLinkUrl, then DeepLinkUrl; only the Tickets child also sets has_tickets_link
        // and tickets_label, and with none of the three all ticket fields keep their defaults.
        if (node.hasChildWithName("Tickets")) {
            Node ticketsNode = node.getChildWithName("Tickets");
            this.has_tickets_link = ticketsNode.getBooleanAttributeWithName("HasLink");
            this.tickets_label = ticketsNode.getAttributeWithName("Label");
            this.tickets_url = ticketsNode.getTextForChild("Link");
        } else if (node.hasChildWithName("TicketsDeepLinkUrl")) {
            this.tickets_url = node.getTextForChild("TicketsDeepLinkUrl");
        } else if (node.hasChildWithName("DeepLinkUrl")) {
            this.tickets_url = node.getTextForChild("DeepLinkUrl");
        }

        if (node.hasChildWithName("Date")) {
            hasDateChild = true;
            // The assignment inside the call stores the raw Timestamp string before parsing; this
            // local date lives only in this block and shadows the inherited field, which the later
            // checks use instead.
            Date date = DateFormatter.parseIso8601(venueDateTimestamp = node.getChildWithName("Date").getAttributeWithName("Timestamp"));
            venueDateNumeric = node.getChildWithName("Date").getAttributeWithName("Numeric");
            venueDateText = node.getChildWithName("Date").getAttributeWithName("Text");
            venueDateTimeNumeric = DateFormatter.formatTime(date, false);
            // These formatters use the device default locale, so weekday and month names follow
            // the user's language, unlike month_short and day below, which force Locale.US.
            dow_month = new SimpleDateFormat("EEEE, MMM dd").format(date);

            event_month = new SimpleDateFormat("MMM").format(date);

            event_month_year = new SimpleDateFormat("MMM, yyyy").format(date);
        }

        // Works independently of the Date child, and both blocks may run for one node: the raw
        // attribute goes into venueDateTime and is split into a weekday-and-day string and a
        // 12-hour time such as "7:05 PM".
        if (node.hasAttributeWithName("Date")) {
            Date venueDateTimeObject = DateFormatter.parseIso8601(venueDateTime = node.getAttributeWithName("Date"));
            venueDate = new SimpleDateFormat("EEEE, MMM dd").format(venueDateTimeObject);

            venueTime = new SimpleDateFormat("h:mm a").format(venueDateTimeObject);
        }

        this.team = node.getAttributeWithName("Team");
        this.is_home = node.getBooleanAttributeWithName("Home");
        this.network = node.getAttributeWithName("Network");
        this.result = node.getAttributeWithName("Result");
        this.short_result = node.getAttributeWithName("ShortResult");
        this.opponent = new Opponent(node.getChildWithName("Opponent"));
        this.show_time = node.getBooleanAttributeWithName("ShowTime");
        this.detail_type =  DetailType.fromString(node.getAttributeWithName("DetailType"));

        // Reads the inherited date field, not the block-local one; with Locale.US, "MMM" yields
        // text like "Mar" and "d" gives the day without a leading zero, such as "7".
        if (date != null) {
            this.month_short = DateFormatter.formatDate(date, new SimpleDateFormat("MMM", Locale.US));
            this.day = DateFormatter.formatDate(date, new SimpleDateFormat("d", Locale.US));
        }

        // dow_time stays null when there is no date; otherwise show_time chooses between a string
        // such as "Saturday 7:30 PM" (the quoted colon is literal) and the fixed text "TBA".
        if (this.date != null) {
            if (this.show_time) {
                this.dow_time = DateFormatter.formatDateCustom(date, "EEEE h':'mm a");
            } else {
                this.dow_time = "TBA";
            }
        }
    }

    /**
     * Parses exactly as the node constructor does and only afterwards marks the entry as featured.
     */
    public GameEventCombinedData(Node node, boolean is_feature) throws ParseException {
        this(node);
        this.is_feature = is_feature;
    }

    /**
     * Attaches game statistics that the caller has already built; the node is not read for them.
     */
    public GameEventCombinedData(Node eventNode, ScheduleGameStats game) throws ParseException {
        this(eventNode);
        this.game = game;
    }

	/**
	 * Returns the ImageUrl child text read in the constructor.
	 */
	@Override
	public String getImageUrl() {
		return image_url;
	}

	@Override
	public SocialShareData getSocial() {
		return social;
	}

    public enum Type {
        CURRENT,
        SCHEDULED,
        FINAL,
        BYE;

        /**
         * Single-letter codes match exactly and full words match case-insensitively, so "s"
         * becomes FINAL while "scheduled" becomes SCHEDULED; any unrecognised value, including an
         * empty string, falls through to FINAL.
         */
        public static Type fromString(String rawStr) {

            if (rawStr.equals("S") || rawStr.equalsIgnoreCase("Scheduled")) {
                return SCHEDULED;
            } else if (rawStr.equals("C") || rawStr.equalsIgnoreCase("Current")) {
                return CURRENT;
            } else if (rawStr.equals("B") || rawStr.equalsIgnoreCase("Bye")) {
                return BYE;
            } else {
                return FINAL;
            }
        }
    }

    public enum EventType {
        NFL,
        NHL,
        NBA,
        MLL,
        HOCKEY,
        BASKETBALL,
        SPECIAL,
        MLS,
        ALL,
        OTHERS,
        S;

        /**
         * Every match is exact and case-sensitive, and unknown codes become SPECIAL, so ALL and
         * OTHERS are never returned here; note that "B" means BASKETBALL in this enum while Type
         * maps "B" to BYE.
         */
        public static EventType fromString(String rawStr) {

            if (rawStr.equals("NHL")) {
                return NHL;
            } else if (rawStr.equals("NBA")) {
                return NBA;
            } else if (rawStr.equals("NFL")) {
                return NFL;
            } else if (rawStr.equals("MLL")) {
                return MLL;
            } else if (rawStr.equals("H")) {
                return HOCKEY;
            } else if (rawStr.equals("B")) {
                return BASKETBALL;
            } else if (rawStr.equals("MLS")) {
                return MLS;
            } else if (rawStr.equals("S")) {
                return S;
            } else {
                return SPECIAL;
            }
        }
    }

    public enum ItemType {
        EVENT,
        GAME;

        /**
         * Only "G" yields GAME; "E" and any other string give EVENT, and a null argument throws
         * NullPointerException because a switch on a String calls hashCode.
         */
        public static ItemType fromString(String v) {
            switch (v) {
                case "G":
                    return GAME;
                case "E":
                default:
                    return EVENT;
            }
        }
    }

    /**
     * One tappable action parsed from a Button node, with its title, target link, image and link
     * kind.
     */
    public static class EventButton implements Serializable {
        public String title;
        public YCUrl ycUrl;
        public String ImageURL;
        public LinkType linkType;

        public EventButton(Node buttonNode) {
            this.title = buttonNode.getTextForChild("Title");
            // The upper-case URL child wins over Url, and with neither child ycUrl stays null.
            if (buttonNode.hasChildWithName("URL")) {
                this.ycUrl = new YCUrl(buttonNode.getTextForChild("URL"));
            } else if (buttonNode.hasChildWithName("Url")) {
                this.ycUrl = new YCUrl(buttonNode.getTextForChild("Url"));
            }
            this.ImageURL = buttonNode.getTextForChild("ImageURL");
            this.linkType = LinkType.fromString(buttonNode.getTextForChild("LinkType"));
        }
    }

    public enum LinkType {
        TICKET,
        DEFAULT;

        /**
         * Only the exact text "TICKETS" maps to TICKET; everything else, including "TICKET" or
         * lower-case "tickets", is DEFAULT.
         */
        public static LinkType fromString(String v) {
            switch (v) {
                case "TICKETS":
                    return TICKET;
                case "DEFAULT":
                default:
                    return DEFAULT;
            }
        }
    }

    public enum DetailType {
        WEB,
        NATIVE;

        /**
         * "W" selects WEB, while "N" and any other value select NATIVE.
         */
        public static DetailType fromString(String v) {
            switch (v) {
                case "W":
                    return WEB;
                case "N":
                default:
                    return NATIVE;
            }
        }
    }

    /**
     * The headline used for sharing is the Title attribute.
     */
    @Override
    public String getHeadline() {
	    return title;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Logs the current value with the "ShareAnalytics" label on every read before returning it;
     * the result is null unless setResourceMajor ran first.
     */
    public String getResourceMajor() {
        DLog.v(mResourceMajor, "ShareAnalytics");
        return mResourceMajor;
    }

    public void setResourceMajor(String resourceMajor) {
        this.mResourceMajor = resourceMajor;
    }

    /**
     * Mirrors getResourceMajor: it logs under the same label and returns null until
     * setResourceMinor is called.
     */
    public String getResourceMinor() {
        DLog.v(mResourceMinor, "ShareAnalytics");
        return mResourceMinor;
    }

    public void setResourceMinor(String resourceMinor) {
        this.mResourceMinor = resourceMinor;
    }
}
