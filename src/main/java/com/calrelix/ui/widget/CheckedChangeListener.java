/*
 * Forwards a check change from a CompoundButton to a SwitchPreference: a state that differs from
 * the preference is marked changedByUser and is stored only if callChangeListener accepts it.
 */
package com.calrelix.ui.widget;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final SwitchPreference preference;

    CheckedChangeListener(SwitchPreference switchpreference) {
        super();
        preference = switchpreference;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag != preference.isChecked()) {
            preference.changedByUser = true;
            if (preference.callChangeListener(flag)) {
                preference.setChecked(flag);
            }
        }
    }
}
