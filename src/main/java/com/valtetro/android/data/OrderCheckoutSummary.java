package com.valtetro.android.data;

/**
 * What the checkout returned for a placed order.
 */
public class OrderCheckoutSummary {

    private CartInfo cart;
    private String savedOrderId;
    private String savedConfirmationCode;
    private String checkoutResponseCardLastFour;
    private String checkoutCardType;
    private String waitTime;

    public CartInfo getCart() {
        return cart;
    }

    public String getSavedOrderId() {
        return savedOrderId;
    }

    public String getSavedConfirmationCode() {
        return savedConfirmationCode;
    }

    public String getCheckoutResponseCardLastFour() {
        return checkoutResponseCardLastFour;
    }

    public String getCheckoutCardType() {
        return checkoutCardType;
    }

    /**
     * The expected delivery wait in minutes, or null when the server gave none.
     */
    public String getWaitTime() {
        return waitTime;
    }
}
