package com.valtetro.android.data;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart as the server priced it: its lines, the bundles in it, and the tax, tip and
 * convenience fee charged on top of the items.
 */
public class CartInfo {

    private ArrayList<ItemCart> cartItems;
    private List<ItemCart> bundleItems;
    private double tax;
    private double tip;
    private double convenienceFee;
    private JSONObject cartResponseJSONAfterApplyingPromoCode;

    public ArrayList<ItemCart> getCartItems() {
        return cartItems;
    }

    public List<ItemCart> getBundleItems() {
        return bundleItems;
    }

    public double getTax() {
        return tax;
    }

    public double getTip() {
        return tip;
    }

    public double getConvenienceFee() {
        return convenienceFee;
    }

    /**
     * The server's cart response after a promo code was applied (it holds "original_subtotal"),
     * or null when no promo code was applied.
     */
    public JSONObject getCartResponseJSONAfterApplyingPromoCode() {
        return cartResponseJSONAfterApplyingPromoCode;
    }

    public void setCartResponseJSONAfterApplyingPromoCode(JSONObject cartResponse) {
        cartResponseJSONAfterApplyingPromoCode = cartResponse;
    }
}
