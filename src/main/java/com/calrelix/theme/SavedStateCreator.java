/*
 * Parcelable creator that rebuilds AsyncImageView.SavedState objects from a parcel and allocates
 * typed arrays of them; both interface methods delegate to createState and newStateArray.
 */
package com.calrelix.theme;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator {
    @Override
    public AsyncImageView.SavedState createFromParcel(Parcel source) {
        return createState(source);
    }

    public AsyncImageView.SavedState createState(Parcel source) {
        return new AsyncImageView.SavedState(source);
    }

    @Override
    public AsyncImageView.SavedState[] newArray(int size) {
        return newStateArray(size);
    }

    public AsyncImageView.SavedState[] newStateArray(int size) {
        return new AsyncImageView.SavedState[size];
    }
}
