package com.calrelix.base.about;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrelix.base.distribution.model.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list for one pager section. newInstance puts the items in the arguments, so a
 * fragment that the system rebuilds after rotation or a process restore shows them too.
 */
public final class InfoListFragment extends ListFragment {
	List<ListItem> items;

	public static InfoListFragment newInstance(List<ListItem> items) {
		InfoListFragment fragment = new InfoListFragment();
		Bundle args = new Bundle();
		args.putSerializable("items", new ArrayList<ListItem>(items));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		items = (List<ListItem>) getArguments().getSerializable("items");

        // Rows go through NonSelectableListAdapter, so none of them respond to selection.
        setListAdapter(new NonSelectableListAdapter(getActivity(), items));
        getListView().setFastScrollEnabled(true);
        getListView().setDrawSelectorOnTop(false);
        getListView().setDivider(null);
        getListView().setCacheColorHint(0);
	}
}
