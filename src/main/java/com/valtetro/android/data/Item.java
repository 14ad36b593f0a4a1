package com.valtetro.android.data;

/**
 * A menu item. Mixers chosen for a drink are items too.
 */
public class Item {

    private String name;
    private String imageUrl;
    private double originalBundleCost;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * What the items of a bundle would cost bought one by one.
     */
    public double getOriginalBundleCost() {
        return originalBundleCost;
    }
}
