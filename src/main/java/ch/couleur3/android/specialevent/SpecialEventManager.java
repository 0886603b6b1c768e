/*
 * Keeps a fixed in-memory list of special events, built in the constructor, and reports which
 * event is running or needs onboarding at the current system time. Read state is stored per event
 * in a private preferences file, keyed by the event's name, so it survives restarts.
 */
package ch.couleur3.android.specialevent;

import android.content.Context;
import android.content.SharedPreferences;

import ch.couleur3.android.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialEventManager {

    private SharedPreferences sharedPreferences;

    private List<SpecialEvent> listEvents;

    public SpecialEventManager(Context context) {
        this.sharedPreferences = context.getSharedPreferences("SpecialEvents", Context.MODE_PRIVATE);

        this.listEvents = new ArrayList<>();
        // The onboarding window given here lies inside the event window, and both are in epoch
        // milliseconds.
        listEvents.add(
                new SpecialEvent(
                        1563487200000L,
                        1564434000000L,
                        "challenge-YaPaleo",
                        context.getString(R.string.rtsc_title),
                        context.getString(R.string.rtsc_description),
                        1563778800000L,
                        1564347600000L
                )
        );
    }


    public SpecialEvent getSpecialEvent() {
        SpecialEvent result = null;

        long currentDate = System.currentTimeMillis();
        // Returns the first match in list order, or null when no event is current, so among
        // overlapping events the later ones are never returned.
        for (SpecialEvent event : listEvents) {
            if (event.isCurrent(currentDate)) {
                result = event;
                break;
            }
        }
        return result;
    }

    public SpecialEvent getOnboardingSpecialEvent() {
        SpecialEvent result = null;

        long currentDate = System.currentTimeMillis();
        for (SpecialEvent event : listEvents) {
            if (event.isNeedOnboarding(currentDate)) {
                result = event;
                break;
            }
        }
        return result;
    }

    public void markRead(SpecialEvent event) {
        SharedPreferences sharedPrefs = sharedPreferences;
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(event.getName(), true);
        // apply writes to disk asynchronously, but a following isAlreadyRead still sees true from
        // the in-memory preferences.
        editor.apply();
    }

    public boolean isAlreadyRead(SpecialEvent event) {
        return this.sharedPreferences.getBoolean(event.getName(), false);
    }

}
