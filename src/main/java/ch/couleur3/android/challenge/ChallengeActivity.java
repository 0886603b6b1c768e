/*
 * Asks SpecialEventManager for the current special event and shows its title and description under
 * a toolbar with a back arrow.
 */
package ch.couleur3.android.challenge;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.couleur3.android.R;
import ch.couleur3.android.specialevent.SpecialEvent;
import ch.couleur3.android.specialevent.SpecialEventManager;

/**
 * The special event under way: its title and description. Opened with no extras (the onboarding
 * dialog, the feed's header, the main menu); closes when no event is under way.
 */
public class ChallengeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpecialEvent event = new SpecialEventManager(this).getSpecialEvent();
        // finish comes before setContentView, so with no event the layout is never inflated and
        // nothing is shown before the activity closes.
        if (event == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_challenge);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // The arrow finishes the activity instead of navigating up, so it returns to whichever
        // screen started it.
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.challenge_title)).setText(event.getTitle());
        ((TextView) findViewById(R.id.challenge_description)).setText(event.getDescription());
    }
}
