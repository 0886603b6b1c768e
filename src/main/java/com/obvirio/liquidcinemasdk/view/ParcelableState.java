/*
 * Carries a view's bar colour and angle through a saved-state parcel, written after the base view
 * state.
 */
package com.obvirio.liquidcinemasdk.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a ProgressWheel: its bar colour and angle.
 */
class ParcelableState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new ParcelableStateCreator();

    int barColour;
    float angle;

    ParcelableState(Parcelable superState) {
        super(superState);
    }

    ParcelableState(Parcel in) {
        super(in);
        // Reads must follow the order writeToParcel writes in, int then float after the superclass
        // part, or the values shift.
        barColour = in.readInt();
        angle = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(barColour);
        out.writeFloat(angle);
    }
}
