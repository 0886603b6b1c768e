/*
 * Declares the contract between the record-answer presenter and its view. Presenter holds the
 * recording or playback State and carries out record, play, volume and finish actions for a
 * C3UserQuestion. View shows the question, reflects starts and stops of playback and recording,
 * and is told of each State change through onStateChange.
 */
package ch.couleur3.android.applictoi.recordaudio;

import android.content.Context;

import ch.couleur3.android.BasePresenter;
import ch.couleur3.android.BaseView;
import ch.couleur3.android.repository.model.C3UserQuestion;

public class RecordAudioContract {

    /**
     * The recorder moves through these states: nothing recorded, recorded but idle, recording, and
     * playing back.
     */
    public enum State {
        EMPTY,
        STOPPED,
        RECORDING,
        PLAYING,

    }

    interface Presenter extends BasePresenter {
        void setState(State state);

        State getState();

        void setUserQuestion(C3UserQuestion question);

        void startRecordVolume(Context context);

        void stopRecordVolume(Context context);

        void startPlayVolume(Context context);

        void stopPlayVolume(Context context);

        /**
         * Called repeatedly with the current recording volume level.
         */
        void updateRecordVolume(Context context, float volume);

        float getPlayVolume(Context context);

        void startPlaying();

        void stopPlaying();

        void startRecording();

        void stopRecording();

        void cancelRecording();

        /**
         * retryRecording, cancelRecording and finishRecording are the ways out of a take besides
         * stopRecording; finishRecording hands over the answered question.
         */
        void retryRecording();

        void finishRecording(C3UserQuestion userQuestion);

        /**
         * Returns the length of the recorded audio in milliseconds.
         */
        long getWaveDurationMs();
    }

    interface View extends BaseView<Presenter> {

        void showUserQuestion(C3UserQuestion userQuestion);

        void startPlaying(C3UserQuestion userQuestion);

        void stopPlaying(C3UserQuestion userQuestion);

        void startRecording(C3UserQuestion userQuestion);

        void cancelRecording(C3UserQuestion userQuestion);

        void stopRecording(C3UserQuestion userQuestion);

        void onStateChange(State state);
    }
}
