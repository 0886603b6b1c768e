/*
 * Passes a clicked row's question to the questions fragment, which opens it.
 */
package ch.couleur3.android.applictoi.questions;

import android.view.View;

import ch.couleur3.android.repository.model.C3UserQuestion;

/**
 * Click target of the question rows (item_question): a question opens its recording screen.
 */
public class ApplicToiQuestionClickHandler {

    private final ApplicToiQuestionsFragment fragment;

    ApplicToiQuestionClickHandler(ApplicToiQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reached only through the row layout's binding expression, hence the unused warning is
     * suppressed.
     */
    @SuppressWarnings("unused")
    public void onQuestionClicked(C3UserQuestion question, View caller) {
        fragment.openQuestion(question);
    }
}
