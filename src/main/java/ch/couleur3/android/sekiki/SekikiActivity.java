package ch.couleur3.android.sekiki;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.repository.sekiki.SekikiRepository;

import javax.inject.Inject;

/**
 * "Quel titre ?": the titles played lately. Hosts SekikiFragment and gives it a presenter that
 * refreshes the list by itself.
 */
public class SekikiActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Inject
    SekikiRepository sekikiRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sekiki);
        ButterKnife.bind(this);
        C3Application.getAppComponent(this).inject(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // After a recreation the fragment manager has restored the fragment; its view is made only
        // later (onStart), so it gets its new presenter in time.
        SekikiFragment fragment = (SekikiFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = SekikiFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
        new SekikiPresenter(fragment, sekikiRepository, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
