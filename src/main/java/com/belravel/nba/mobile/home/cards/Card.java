package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.xml.Node;

/**
 * One card of the home cards feed, or an inline ad shown as a card.
 * <p>
 * Feed form: {@code <Card InlinePosition="3" Hidden="false"><Title/><ImageURL/><Event/></Card>};
 * a card with an Event child is an event card. An ad card shows its ad unit.
 */
public class Card {

    public String title = "";
    public String imageUrl = "";
    public boolean isEvent;
    public Object event;
    public boolean hideCard;
    public int inlinePosition;
    public boolean isAd;
    public AdsData.Ad ad;

    public Card(Node node) {
        title = node.getTextForChild("Title");
        imageUrl = node.getTextForChild("ImageURL");
        isEvent = node.hasChildWithName("Event");
        if (isEvent) event = node.getChildWithName("Event");
        hideCard = node.getBooleanAttributeWithName("Hidden");
        try {
            inlinePosition = Math.max(0, Integer.parseInt(node.getAttributeWithName("InlinePosition").trim()));
        } catch (NumberFormatException e) {
            inlinePosition = 0;
        }
    }

    public Card(AdsData.Ad ad, boolean isAd) {
        this.ad = ad;
        this.isAd = isAd;
        title = ad.adUnitId;
    }
}
