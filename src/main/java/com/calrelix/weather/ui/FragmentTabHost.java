/*
 * Binds a TabHost to fragments: each tab tag maps to a TabInfo, and one container view shows the
 * selected tab's fragment. The TabHost calls onTabChanged, which takes the old fragment off
 * screen, shows or creates the new one, then forwards the tag to an optional listener. A true
 * "hide" flag in a tab's args makes its fragment hidden and shown instead of detached and
 * reattached.
 */
package com.calrelix.weather.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.HashMap;

public class FragmentTabHost implements TabHost.OnTabChangeListener {
	private final TabHost tabHost;
	private final HashMap<String, TabInfo> tabInfoMap = new HashMap<String, TabInfo>();
	private final FragmentActivity fragmentManager;
	private final int containerId;
	private TabHost.OnTabChangeListener tabChangeListener;
	/**
	 * Tab whose fragment is on screen; null until the first tab change.
	 */
	TabInfo currentTab;

	public FragmentTabHost(FragmentActivity fragmentManager, TabHost tabHost,
                           int containerId) {
		this.fragmentManager = fragmentManager;
		this.tabHost = tabHost;
		this.containerId = containerId;
		// Registering here means every tab switch runs onTabChanged.
		this.tabHost.setOnTabChangedListener(this);
	}

	public Fragment getCurrentFragment() {
		return currentTab != null ? currentTab.fragment : null;
	}

	public void setOnTabChangeListener(TabHost.OnTabChangeListener listener) {
		this.tabChangeListener = listener;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss,
                       Bundle args) {
		// The TabHost needs content for each tab; the empty view keeps it from drawing anything
		// over the fragment container.
		tabSpec.setContent(new EmptyTabContentFactory(fragmentManager));
		String tag = tabSpec.getTag();

		TabInfo info = new TabInfo(tag, clss, args);
		info.fragment = fragmentManager.getSupportFragmentManager().findFragmentByTag(
				tag);

		// A fragment found under this tag survives from saved state; it is hidden or detached at
		// once so that only the selected tab's fragment ends up visible.
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction transaction = fragmentManager.getSupportFragmentManager()
					.beginTransaction();

            if (args != null && args.getBoolean("hide", false)) {
                transaction.hide(info.fragment);
            } else {
                transaction.detach(info.fragment);
            }
            transaction.commit();
		}

		tabInfoMap.put(tag, info);

		tabHost.addTab(tabSpec);
	}

	public String getCurrentTabTag() {
		return currentTab != null ? currentTab.tag : "";
	}

	@Override
	public void onTabChanged(String tag) {
		TabInfo newTab = tabInfoMap.get(tag);
		if (currentTab != newTab) {
			if (newTab.clazz != null) {
				FragmentTransaction transaction = fragmentManager.getSupportFragmentManager()
						.beginTransaction();
				if (currentTab != null) {
					if (currentTab.fragment != null) {
                        if (currentTab.args != null && currentTab.args.getBoolean("hide", false)) {
                            transaction.hide(currentTab.fragment);
                        } else {
                            transaction.detach(currentTab.fragment);
                        }
					}
				}

				if (newTab != null) {
					// Created on first selection and added under its tag, the same tag addTab
					// looks up after recreation.
					if (newTab.fragment == null) {
						newTab.fragment = Fragment.instantiate(fragmentManager,
								newTab.clazz.getName(), newTab.args);
						transaction.add(containerId,
								newTab.fragment, newTab.tag);
					} else {
                        if (newTab.args != null && newTab.args.getBoolean("hide", false)) {
                            transaction.show(newTab.fragment);
                        } else {
                            transaction.attach(newTab.fragment);
                        }
					}
				}

				currentTab = newTab;
				transaction.commit();
				// Runs the commit at once, so the forwarded listener sees the new fragment already
				// added.
				fragmentManager.getSupportFragmentManager()
						.executePendingTransactions();
			}
		}

		if (tabChangeListener != null) {
			tabChangeListener.onTabChanged(tag);
		}
	}
}
