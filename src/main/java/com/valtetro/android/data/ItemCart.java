package com.valtetro.android.data;

import java.util.List;

/**
 * One cart line: an item with its chosen add-ons and mixers, its unit cost and quantity.
 */
public class ItemCart {

    public Item item;
    public List<AdditionalItem> selectedAdditionalItem;
    public List<Item> selectedMixerItems;

    private double cartItemCost;
    private int inCart;

    /**
     * The unit cost, add-ons included.
     */
    public double getCartItemCost() {
        return cartItemCost;
    }

    public int getInCart() {
        return inCart;
    }
}
