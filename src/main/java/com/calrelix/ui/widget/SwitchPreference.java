package com.calrelix.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.calrelix.base.LayoutResources;

/**
 * A check box preference shown with the Switch widget (layout preference_widget_switch, the
 * Switch carrying the id android:id/checkbox). Flipping the Switch itself goes through
 * CheckedChangeListener; a tap on the row toggles as in CheckBoxPreference.
 */
public class SwitchPreference extends CheckBoxPreference {
    /** Set once the user has flipped the Switch itself. */
    boolean changedByUser;

    public SwitchPreference(Context context) {
        this(context, null);
    }

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(LayoutResources.preference_widget_switch);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View checkable = view.findViewById(android.R.id.checkbox);
        if (checkable instanceof CompoundButton) {
            ((CompoundButton) checkable).setOnCheckedChangeListener(new CheckedChangeListener(this));
        }
    }

    /** Redeclared so that CheckedChangeListener, in this package, may call it. */
    @Override
    protected boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.checked = isChecked();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        setChecked(saved.checked);
    }

    static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        boolean checked;

        SavedState(Parcel source) {
            super(source);
            checked = source.readInt() == 1;
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(checked ? 1 : 0);
        }
    }
}
