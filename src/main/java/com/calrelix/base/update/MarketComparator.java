/*
 * Orders markets by ascending market order, so the update task tries a lower value first when it
 * walks the sorted list.
 */
package com.calrelix.base.update;

import com.calrelix.base.bean.MarketClass;

import java.util.Comparator;

class MarketComparator implements Comparator<MarketClass> {
	public MarketComparator() {
	}

	@Override
	public int compare(MarketClass object1, MarketClass object2) {
		return compareMarketOrder(object1, object2);
	}

	public int compareMarketOrder(MarketClass object1, MarketClass object2) {
		return object1.getMarketOrder() - object2.getMarketOrder();
	}

}
