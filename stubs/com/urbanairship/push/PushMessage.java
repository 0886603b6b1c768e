// Stand-in for Urban Airship's com.urbanairship.push.PushMessage: one push payload, kept as a Bundle
// with the keys "title" and "alert".
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ALERT = "alert";

    private final Bundle extras;

    public PushMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getTitle() {
        return extras.getString(EXTRA_TITLE);
    }

    public String getAlert() {
        return extras.getString(EXTRA_ALERT);
    }
}
