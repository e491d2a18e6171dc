package com.calrelix.base.bean;

/**
 * One entry of the update answer's "thirdmarkets" list: a market app and its place in the order
 * of markets to try (lower first). Field names are the JSON keys.
 */
public class MarketClass {
    private String packageName;
    private int marketOrder;

    public String getPackageName() {
        return packageName;
    }

    public int getMarketOrder() {
        return marketOrder;
    }
}
