/*
 * Applies a drag-and-drop move in the city list by rebuilding the whole id order and saving each
 * city's new position. It marks the fragment as changed, collects row ids in current cursor order
 * and moves the dragged id. It then writes every index through the provider and to the city store,
 * and finally asks the store to re-sort.
 */
package com.calrelix.weather.ui;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

class CityDragListener implements PairCallback {
	final CityManagerFragment fragment;

    CityDragListener(CityManagerFragment cityManagerFragment) {
        fragment = cityManagerFragment;
    }

    public void onPair(int from, int to) {
        fragment.needsRefresh = true;
        Log.e("WroldClockSupport", "from ===" + from + " ;  to ===" + to);
        ArrayList cityIds = new ArrayList();
        // getItem positions the adapter's cursor at row k, and column 0 of that row is its id.
        for (int k = 0; k < fragment.cityAdapter.getCursor().getCount(); k++) {
            cityIds.add(Long.valueOf(((Cursor)fragment.cityAdapter.getItem(k)).getLong(0)));
        }

        Long movedId = (Long)cityIds.get(from);
        Long replacedId = (Long)cityIds.get(to);
        // Removing at from and inserting at to moves the item. For example, [A,B,C] moved from 0 to 2
        // gives [B,C,A].
        cityIds.remove(from);
        cityIds.add(to, movedId);
        // Every city gets its index 0 to n-1 rewritten, not only the moved one, so the stored
        // order stays dense.
        for (int l = 0; l < cityIds.size(); l++) {
            long id = ((Long)cityIds.get(l)).longValue();
            CityManagerFragment.setCityOrder(fragment, id, l);
            fragment.cityStore.updateOrder(id, l);
        }
        fragment.cityStore.sortByOrder();
    }
}
