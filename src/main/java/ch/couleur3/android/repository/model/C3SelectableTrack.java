/*
 * A C3UserTrack plus a flag, serialized as "isUserSelected", marking whether the user picked it.
 */
package ch.couleur3.android.repository.model;

import com.google.gson.annotations.SerializedName;

public class C3SelectableTrack extends C3UserTrack {

    @SerializedName("isUserSelected")
    public boolean isUserSelected;

}
