/*
 * Orders market entries by ascending market order, so ThemeMarketDownloader tries lower values
 * first; the owner reference is kept but not used in comparing.
 */
package com.calrelix.theme.market;

import com.calrelix.theme.pojo.NetAPkBean.MarketClass;

import java.util.Comparator;

/**
 * Sorts markets by ascending market order.
 */
class MarketOrderComparator implements Comparator {

    final ThemeMarketDownloader owner;

    MarketOrderComparator(ThemeMarketDownloader thememarketdownloader) {
        this.owner = thememarketdownloader;
    }

    public int compareMarketOrder(MarketClass object, MarketClass another) {
        // Orders 3 and 1 give 2, placing order 1 first.
        return object.getMarketOrder() - another.getMarketOrder();
    }

    @Override
    public int compare(Object object, Object another) {
        return compareMarketOrder((MarketClass) object, (MarketClass) another);
    }
}
