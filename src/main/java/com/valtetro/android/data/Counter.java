package com.valtetro.android.data;

/**
 * A concession counter of a venue: how it serves orders (delivery or pickup), its convenience fee
 * and whether it takes tips.
 */
public class Counter {

    private String image_url;
    private int fast_pass_lane;
    private String pickup_location;
    private int fee_in_percent;
    private double convince_fee;
    private int tip_enabled;

    public String getImage_url() {
        return image_url;
    }

    /**
     * 0 for counters that deliver to the seat, anything else for pickup counters.
     */
    public int getFast_pass_lane() {
        return fast_pass_lane;
    }

    public String getPickup_location() {
        return pickup_location;
    }

    /**
     * 1 when the convenience fee is a percent, otherwise it is a dollar amount.
     */
    public int getFee_in_percent() {
        return fee_in_percent;
    }

    public double getConvince_fee() {
        return convince_fee;
    }

    public int getTip_enabled() {
        return tip_enabled;
    }
}
