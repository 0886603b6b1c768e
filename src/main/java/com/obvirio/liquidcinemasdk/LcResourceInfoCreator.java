/*
 * Parcelable creator that rebuilds LcResourceInfo objects from a Parcel and allocates typed
 * arrays, which lets intents carry lists of them.
 */
package com.obvirio.liquidcinemasdk;

import android.os.Parcel;
import android.os.Parcelable;

final class LcResourceInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new LcResourceInfo[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new LcResourceInfo(source);
    }
}
