/*
 * Parcelable creator that rebuilds SwitchPreference.SavedState from a Parcel and allocates arrays
 * of it; the untyped createFromParcel and newArray delegate to the typed helpers.
 */
package com.calrelix.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator {

    public SwitchPreference.SavedState newSavedState(Parcel parcel) {
        return new SwitchPreference.SavedState(parcel);
    }

    public SwitchPreference.SavedState[] newSavedStateArray(int i) {
        return new SwitchPreference.SavedState[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return newSavedState(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newSavedStateArray(i);
    }
}
