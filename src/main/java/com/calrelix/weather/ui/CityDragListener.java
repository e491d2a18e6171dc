package com.calrelix.weather.ui;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

/**
 * Applies a drag from position i to position j and renumbers every city.
 */
class CityDragListener implements PairCallback {
	final CityManagerFragment fragment;

    CityDragListener(CityManagerFragment cityManagerFragment) {
        fragment = cityManagerFragment;
    }

    public void onPair(int i, int j) {
        fragment.needsRefresh = true;
        Log.e("WroldClockSupport", (new StringBuilder()).append((new StringBuilder()).append((new StringBuilder()).append("from ===").append(i).toString()).append(" ;  to ===").toString()).append(j).toString());
        ArrayList arraylist = new ArrayList();
        // The current order is copied from the cursor before it is changed.
        for (int k = 0; k < fragment.cityAdapter.getCursor().getCount(); k++) {
            arraylist.add(Long.valueOf(((Cursor)fragment.cityAdapter.getItem(k)).getLong(0)));
        }

        Long long1 = (Long)arraylist.get(i);
        Long long2 = (Long)arraylist.get(j);
        // Removing at i and inserting at j moves the item. For example, [A,B,C] moved from 0 to 2
        // gives [B,C,A].
        arraylist.remove(i);
        arraylist.add(j, long1);
        // Every row gets its list index as its order in both the provider and the manager, so the
        // two stay in step.
        for (int l = 0; l < arraylist.size(); l++) {
            long id = ((Long)arraylist.get(l)).longValue();
            CityManagerFragment.setCityOrder(fragment, id, l);
            fragment.cityStore.updateOrder(id, l);
        }
        // The in-memory list is re-sorted after all orders are set.
        fragment.cityStore.sortByOrder();
    }
}
