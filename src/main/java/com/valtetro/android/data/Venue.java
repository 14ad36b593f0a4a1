package com.valtetro.android.data;

/**
 * A venue, with its picture and the ad campaign shown on the order confirmation.
 */
public class Venue {

    private String imageUrl;
    private Boolean adCampaignEnabled;
    private String adCampaignImageUrl;
    private String adCampaignUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * False when the server sent no value.
     */
    public boolean getAdCampaignEnabled() {
        return adCampaignEnabled != null && adCampaignEnabled;
    }

    public String getAdCampaignImageUrl() {
        return adCampaignImageUrl;
    }

    /**
     * Where a tap on the ad banner leads.
     */
    public String getAdCampaignUrl() {
        return adCampaignUrl;
    }
}
