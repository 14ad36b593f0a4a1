package com.valtetro.android.data;

/**
 * An add-on chosen for a cart item, such as "Cheese".
 */
public class AdditionalItem {

    private String name;

    public String getName() {
        return name;
    }
}
