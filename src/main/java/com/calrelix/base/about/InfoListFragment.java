package com.calrelix.base.about;

import android.os.Bundle;
import android.support.v4.app.z;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrelix.base.distribution.items.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list for one pager section. newInstance sets items.
 */
public final class InfoListFragment extends z {
	List<ListItem> items = new ArrayList<ListItem>();

	public static InfoListFragment newInstance(List<ListItem> items) {
		InfoListFragment fragment = new InfoListFragment();
		fragment.items = items;
		return fragment;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.a(inflater, container, savedInstanceState);
	}

	@Override
	public void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);

        // Rows go through NonSelectableListAdapter, so none of them respond to selection.
        a(new NonSelectableListAdapter(c(), items));
        B().setFastScrollEnabled(true);
        B().setDrawSelectorOnTop(false);
        B().setDivider(null);
        B().setCacheColorHint(0);
	}
}
