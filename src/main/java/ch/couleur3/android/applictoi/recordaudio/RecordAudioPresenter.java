/*
 * Drives a record-and-playback screen for one user question through the states EMPTY, RECORDING,
 * STOPPED and PLAYING, telling the view what to do and persisting the question's answer through
 * the repository. Each start and stop call acts only from the one state it expects. It moves the
 * state first, then calls the view if the view is active. Recording and playback both pause the
 * main radio player first. The audio work itself is delegated to view calls, and finishRecording
 * stores the resulting question. A per-question volume file holds one byte per volume sample,
 * written while recording and read back one byte per call during playback.
 */
package ch.couleur3.android.applictoi.recordaudio;

import android.content.Context;
import android.text.TextUtils;

import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3UserAnswer;
import ch.couleur3.android.repository.model.C3UserPlaylist;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.utils.AnswerFileUtils;
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordAudioPresenter implements RecordAudioContract.Presenter {

    private RecordAudioContract.View view;
    private RecordAudioContract.State state;

    private C3UserQuestion question;

    private File recordFolder;

    private ApplicToiRepository playlistRepository;

    /**
     * Open only between startRecordVolume and stopRecordVolume; it is null otherwise, which makes
     * updateRecordVolume do nothing.
     */
    private FileOutputStream recordVolumeStream;
    /**
     * Open only between startPlayVolume and stopPlayVolume; while it is null, getPlayVolume
     * returns 0.
     */
    private FileInputStream playVolumeStream;

    /**
     * Registers itself with the view, so the view must accept the presenter during construction;
     * the state stays EMPTY until start checks the disk.
     */
    public RecordAudioPresenter(RecordAudioContract.View view, File recordFolder, C3UserQuestion question, ApplicToiRepository playlistRepository) {
        this.view = view;
        this.recordFolder = recordFolder;
        this.question = question;
        this.state = RecordAudioContract.State.EMPTY;
        this.playlistRepository = playlistRepository;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // State comes from whether the answer file exists on disk, not from the stored answer, so
        // a leftover file gives STOPPED and can be played or retried.
        if (this.view.isActive()) {
            this.view.showUserQuestion(this.question);

            RecordAudioContract.State state = RecordAudioContract.State.EMPTY;
            File recordedFile = AnswerFileUtils.getFileFromQuestion(recordFolder, this.question);
            if (recordedFile.exists()) {
                state = RecordAudioContract.State.STOPPED;
            }

            this.state = state;

            this.view.onStateChange(this.state);
        }
    }

    @Override
    public void stop() {
        // Stopping while recording discards the partial file and resets the answer to EMPTY, while
        // stopping playback keeps the recording.
        if (this.state == RecordAudioContract.State.RECORDING) {
            cancelRecording();
        }

        if (this.state == RecordAudioContract.State.PLAYING) {
            stopPlaying();
        }
    }

    @Override
    public void startRecording() {
        // Only allowed from EMPTY, so an existing recording must be cleared with retryRecording
        // first. The state changes even if the view is inactive, though then the radio is not
        // paused and the view is not asked to record.
        if (this.state == RecordAudioContract.State.EMPTY) {
            this.setState(RecordAudioContract.State.RECORDING);

            if (this.view.isActive()) {
                stopPauseRadio();
                this.view.startRecording(this.question);
            }
        }
    }

    @Override
    public void stopRecording() {
        if (this.state == RecordAudioContract.State.RECORDING) {
            // Nothing is saved here; the answer is persisted only when finishRecording is called.
            this.setState(RecordAudioContract.State.STOPPED);

            if (this.view.isActive()) {
                this.view.stopRecording(this.question);
            }
        }
    }

    @Override
    public void startPlaying() {
        if (this.state == RecordAudioContract.State.STOPPED) {
            this.setState(RecordAudioContract.State.PLAYING);

            if (this.view.isActive()) {
                stopPauseRadio();
                this.view.startPlaying(this.question);
            }
        }
    }

    @Override
    public void stopPlaying() {
        if (this.state == RecordAudioContract.State.PLAYING) {
            this.setState(RecordAudioContract.State.STOPPED);

            if (this.view.isActive()) {
                this.view.stopPlaying(this.question);
            }
        }
    }

    @Override
    public void cancelRecording() {
        // The view is told to cancel even when inactive, and the state then drops to EMPTY through
        // retryRecording.
        this.view.cancelRecording(this.question);

        retryRecording();
    }

    @Override
    public void retryRecording() {
        // Deletes the recording and blanks the answer fields while keeping an answer object on the
        // question, then persists the question before returning to EMPTY.
        File recordedFile = AnswerFileUtils.getFileFromQuestion(this.recordFolder, this.question);
        recordedFile.delete();

        if (this.question.answer == null) {
            this.question.answer = new C3UserAnswer();
        }
        this.question.answer.duration = 0;
        this.question.answer.timestamp = 0L;
        this.question.answer.filename = null;
        saveQuestion(this.question);

        this.setState(RecordAudioContract.State.EMPTY);
    }

    @Override
    public void finishRecording(final C3UserQuestion question) {
        this.setState(RecordAudioContract.State.STOPPED);

        saveQuestion(question);
    }

    /**
     * Loads all stored data, replaces the question whose identifier matches, and saves everything
     * back. TextUtils.equals treats two nulls as equal. If no identifier matches, the data is
     * saved unchanged.
     */
    private void saveQuestion(C3UserQuestion question) {
        ApplicToiData applicToiData = this.playlistRepository.load();

        C3UserPlaylist userPlaylist = applicToiData.getUserPlaylist();

        int index = 0;
        for (C3UserQuestion userQuestion : userPlaylist.questions) {
            if (TextUtils.equals(userQuestion.identifier, question.identifier)) {
                userPlaylist.questions.set(index, question);
                break;
            }
            index++;
        }

        this.playlistRepository.save(applicToiData);
    }

    @Override
    public void setUserQuestion(C3UserQuestion question) {
        // Stopping before the swap cancels or stops work on the old question, because
        // cancelRecording and stopPlaying act on this.question.
        if (this.view.isActive()) {
            this.stop();
        }

        this.question = question;

        if (this.view.isActive()) {
            this.view.showUserQuestion(this.question);

            RecordAudioContract.State state = RecordAudioContract.State.EMPTY;
            // Unlike start, this relies on the question's own recorded flag rather than checking
            // for the file on disk.
            if (question.isRecorded()) {
                state = RecordAudioContract.State.STOPPED;
            }
            this.state = state;

            this.view.onStateChange(this.state);
        }
    }

    @Override
    public void setState(RecordAudioContract.State state) {
        // The view is notified even when the state is unchanged, so calling setState also
        // re-renders the current state.
        if (this.state != state) {

            this.state = state;
        }

        if (this.view.isActive()) {
            this.view.onStateChange(this.state);
        }
    }

    @Override
    public RecordAudioContract.State getState() {
        return state;
    }

    @Override
    public void startRecordVolume(Context context) {
        File volumeFile = AnswerFileUtils.getVolumeFile(context, this.question);
        try {
            this.recordVolumeStream = new FileOutputStream(volumeFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateRecordVolume(Context context, float volume) {
        if (this.recordVolumeStream != null) {
            // Volume is scaled from 0..1 to 0..255 and the narrowing cast keeps the low 8 bits:
            // 1.0 gives 255, stored as byte -1, and 0.5 gives 127.
            byte volumeAsByte = (byte) (volume * 255);
            try {
                this.recordVolumeStream.write(volumeAsByte);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopRecordVolume(Context context) {
        if (this.recordVolumeStream != null) {
            try {
                // Flush and close are tried separately so that a failing flush still closes the
                // file; the field is cleared either way.
                this.recordVolumeStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                this.recordVolumeStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            this.recordVolumeStream = null;
        }
    }

    @Override
    public void startPlayVolume(Context context) {
        File volumeFile = AnswerFileUtils.getVolumeFile(context, this.question);
        try {
            this.playVolumeStream = new FileInputStream(volumeFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public float getPlayVolume(Context context) {
        if (this.playVolumeStream != null) {
            byte[] bytes = new byte[1];
            try {
                // Reads one sample per call. At end of file nothing is read, the fresh array stays
                // 0, and the result is 0.
                this.playVolumeStream.read(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
            // stored as an unsigned byte in 0..255
            return ((float) (bytes[0] & 0xFF)) / 255f;
        }

        return 0;
    }

    @Override
    public void stopPlayVolume(Context context) {
        if (this.playVolumeStream != null) {
            try {
                this.playVolumeStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.playVolumeStream = null;
        }
    }

    @Override
    public long getWaveDurationMs() {
        if (this.question.answer != null) {
            // Duration is multiplied by 1000, so a duration of 3 gives 3000; with no answer, the
            // length is 0.
            return (long) (this.question.answer.duration * 1000);
        }

        return 0;
    }

    /**
     * Pauses the main player controller only if it exists and is playing, so the radio stops
     * before recording or playback starts.
     */
    private void stopPauseRadio() {
        SRGLetterboxController controller = SRGLetterboxDependencies.getInstance().getSrgLetterboxControllerRepository().getMainController();
        if (controller != null && controller.isPlaying()) {
            controller.pause();
        }
    }

}
