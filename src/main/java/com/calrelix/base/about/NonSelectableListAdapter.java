/*
 * Extends ItemListAdapter so every row reports itself disabled, which means the list's rows cannot
 * be clicked or selected.
 */
package com.calrelix.base.about;

import android.content.Context;

import com.calrelix.base.distribution.ItemListAdapter;
import com.calrelix.base.distribution.model.ListItem;

import java.util.List;

class NonSelectableListAdapter extends ItemListAdapter {

	public NonSelectableListAdapter(Context context, List<ListItem> items) {
		super(context, items);
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
