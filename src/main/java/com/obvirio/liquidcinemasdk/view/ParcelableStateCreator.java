/*
 * Parcelable.Creator that rebuilds a ParcelableState from a Parcel and allocates ParcelableState
 * arrays.
 */
package com.obvirio.liquidcinemasdk.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return new ParcelableState(p);
    }

    @Override
    public Object[] newArray(int size) {
        // The array's runtime type is ParcelableState[], so storing any other type throws
        // ArrayStoreException.
        return new ParcelableState[size];
    }
}
