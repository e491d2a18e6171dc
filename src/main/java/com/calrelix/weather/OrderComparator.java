/*
 * Orders CityWeather entries in ascending order of their city bean's orderBy value. WeatherManager
 * uses it as ORDER_COMPARATOR in sortByOrder. Both entries must already have a bean.
 */
package com.calrelix.weather;

import java.text.Collator;
import java.util.Comparator;

class OrderComparator implements Comparator<CityWeather> {

    @SuppressWarnings("unused")
    private final Collator collator = Collator.getInstance();

    public int compareByOrder(CityWeather a, CityWeather b) {
        int ia = a.getCityBean().getOrderBy();
        int ib = b.getCityBean().getOrderBy();

        // Only the sign of the difference is returned; for example, orders 3 and 7 give -4, which
        // becomes -1.
        int result = ia - ib;
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        }

        return 0;
    }

    @Override
    public int compare(CityWeather a, CityWeather b) {
        return compareByOrder(a, b);
    }

}
