/*
 * Steps the user through a list of questions and records an audio answer to each one. The list
 * travels as a JSON string in the launch Intent and is written back with the current index on
 * save, so recreation resumes at the same question. onCreate injects the repository, reads the
 * list, creates a presenter for the fragment's current question, and shows that question. The
 * fragment calls nextQuestion() to move forward, and the activity finishes after the last
 * question.
 */
package ch.couleur3.android.applictoi.recordaudio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.R;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.utils.AnswerFileUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class RecordAudioActivity extends AppCompatActivity implements RecordAudioFragment.RecordAudioCallback {

    private static final String TAG = "RecordAudioActivity";

    public static final String EXTRA_CURRENT_QUESTION_NUMBER = "EXTRA_CURRENT_QUESTION_NUMBER";

    public static final String EXTRA_QUESTIONS = "EXTRA_QUESTIONS";

    /**
     * Shared by startActivity, readData and writeData, so the JSON written by one is read back by
     * the same mapper.
     */
    private static Gson gson = new Gson();

    private int currentQuestionNumber;
    private List<C3UserQuestion> questions;

    @Inject
    ApplicToiRepository repository;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.label_show_title)
    TextView label_show_title;

    private RecordAudioFragment fragment;

    /**
     * initialQuestionNumber must be a valid index into questions; onCreate reads it without a
     * bounds check.
     */
    public static void startActivity(@NonNull Context context, @NonNull List<C3UserQuestion> questions, int initialQuestionNumber) {
        Intent intent = new Intent(context, RecordAudioActivity.class);
        intent.putExtra(EXTRA_CURRENT_QUESTION_NUMBER, initialQuestionNumber);
        intent.putExtra(EXTRA_QUESTIONS, gson.toJson(questions));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordaudio);
        // Keeps the display on while this screen is shown, so it does not sleep during a
        // recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Get repository from application component
        C3Application.getAppComponent(this).inject(this);

        // A saved bundle comes first so that the index reached through nextQuestion survives
        // recreation; the Intent extras hold only the starting index.
        if (savedInstanceState != null) {
            Log.d(TAG, "Read data from savedInstanceState");
            readData(savedInstanceState);
        } else {
            Log.d(TAG, "Read data from extra");
            readData(getIntent().getExtras());
        }

        // Set fragment and presenter
        fragment = (RecordAudioFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_record_answer);
        // The new presenter is not stored in a field here; it is given the fragment, the answer
        // folder, the current question and the repository.
        new RecordAudioPresenter(
                fragment,
                AnswerFileUtils.getFolderName(this),
                questions.get(currentQuestionNumber),
                repository
        );

        // Show user question
        boolean isLastQuestion = (currentQuestionNumber == (questions.size() - 1));
        fragment.setQuestion(questions.get(currentQuestionNumber), isLastQuestion);

        updateTitle();
    }

    private void updateTitle() {
        if (questions != null) {
            String title = getString(R.string.applictoi_recordaudio_title);
            // The string resource takes two integers, the 1-based position and the total; index 0
            // of 3 questions gives 1 and 3.
            String currentValue = String.format(Locale.getDefault(), title, currentQuestionNumber + 1, questions.size());
            label_show_title.setText(currentValue);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        writeData(outState);
    }

    private void readData(Bundle bundle) {
        currentQuestionNumber = bundle.getInt(EXTRA_CURRENT_QUESTION_NUMBER, 0);
        // The questions are deserialized as an array and then copied into a mutable ArrayList.
        C3UserQuestion[] array = gson.fromJson(bundle.getString(EXTRA_QUESTIONS), C3UserQuestion[].class);
        questions = new ArrayList<>(array.length);
        Collections.addAll(questions, array);
    }

    private void writeData(Bundle bundle) {
        bundle.putInt(EXTRA_CURRENT_QUESTION_NUMBER, currentQuestionNumber);
        bundle.putString(EXTRA_QUESTIONS, gson.toJson(questions));
    }

    @Override
    public void nextQuestion() {
        // On the last question the activity closes; otherwise the index advances and the fragment
        // and title are refreshed for the next one.
        boolean isLastQuestion = (currentQuestionNumber == (questions.size() - 1));
        if (isLastQuestion) {
            finish();
        } else {
            currentQuestionNumber++;
            isLastQuestion = (currentQuestionNumber == (questions.size() - 1));
            if (fragment != null) {
                fragment.setQuestion(questions.get(currentQuestionNumber), isLastQuestion);
            }
            updateTitle();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
