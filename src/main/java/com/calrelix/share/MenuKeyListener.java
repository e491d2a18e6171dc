/*
 * Dismisses the popup menu when the MENU key is released, returning false so the key event is
 * still passed on.
 */
package com.calrelix.share;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {

	final MenuPopupWindow menu;

	MenuKeyListener(MenuPopupWindow menu) {
		this.menu = menu;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				menu.dismiss();
			}
		}
		return false;
	}
}
