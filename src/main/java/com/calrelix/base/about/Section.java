/*
 * Pairs a tab title with its list items; the constructor stores the given list reference as is.
 */
package com.calrelix.base.about;

import com.calrelix.base.distribution.model.ListItem;

import java.util.List;

class Section {

	String title;
	List<ListItem> items;

	public Section(String title, List<ListItem> items) {
		this.title = title;
		this.items = items;
	}
}
