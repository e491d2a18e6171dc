/*
 * Raw-typed key list whose addFirst moves a key to the front, so each key appears at most once.
 */
package com.calrelix.weather.animation.bitmap;

import java.util.LinkedList;

@SuppressWarnings("unchecked")
class RecentKeyList extends LinkedList {
	public void moveToFront(String key) {
		while(remove(key)) {
			;
		}
		super.addFirst(key);
	}

	@Override
	public void addFirst(Object object) {
		moveToFront((String) object);
	}
	
}
