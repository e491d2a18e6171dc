/*
 * Per-tab record for FragmentTabHost; its fragment is filled lazily or from saved state.
 */
package com.calrelix.weather.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {
	final String tag;
	final Class<?> clazz;
	final Bundle args;
	Fragment fragment;

	TabInfo(String _tag, Class<?> _class, Bundle _args) {
		tag = _tag;
		clazz = _class;
		args = _args;
	}
}
