package com.valtetro.android.controllers;

import android.content.Context;

import com.valtetro.android.AppUtil;
import com.valtetro.android.AppetizeSession;
import com.valtetro.android.data.CartInfo;
import com.valtetro.android.data.ItemCart;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Works out what a cart costs when paid with a given card.
 */
public class CartCheckoutController {

    private final Context mContext;
    private final CartInfo mCart;
    private String mCardType;

    public CartCheckoutController(Context context, CartInfo cart) {
        mContext = context;
        mCart = cart;
    }

    public void setCardType(String cardType) {
        mCardType = cardType;
    }

    /**
     * The items (unit cost times quantity) plus tax, tip and convenience fee, in dollars and
     * cents. The fee is waived for Amex cards when the SDK settings say so. Zero without a cart.
     */
    public BigDecimal getTotal() {
        if (mCart == null) {
            return BigDecimal.ZERO.setScale(2);
        }
        BigDecimal total = BigDecimal.ZERO;
        if (mCart.getCartItems() != null) {
            for (ItemCart itemCart : mCart.getCartItems()) {
                total = total.add(BigDecimal.valueOf(itemCart.getCartItemCost()).multiply(BigDecimal.valueOf(itemCart.getInCart())));
            }
        }
        total = total.add(BigDecimal.valueOf(mCart.getTax())).add(getTip());
        boolean feeWaived = AppUtil.CreditCardType.isAmex(mCardType)
                && AppetizeSession.getInstance(mContext).getAppetizeSettings().getShouldAmexCardReduceFee();
        if (!feeWaived) {
            total = total.add(BigDecimal.valueOf(mCart.getConvenienceFee()));
        }
        return total.setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * The tip on the cart in dollars and cents; zero without a cart.
     */
    public BigDecimal getTip() {
        if (mCart == null) {
            return BigDecimal.ZERO.setScale(2);
        }
        return BigDecimal.valueOf(mCart.getTip()).setScale(2, RoundingMode.HALF_UP);
    }
}
