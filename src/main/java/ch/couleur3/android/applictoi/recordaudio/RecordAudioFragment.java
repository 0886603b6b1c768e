/*
 * Records, validates and plays back a spoken answer to one question, as the view half of a
 * presenter contract. The press handlers only forward to the presenter, while the media work runs
 * in startRecording, stopRecording, cancelRecording, startPlaying and stopPlaying, which share one
 * MediaRecorder or MediaPlayer held in fields. While recording or playing, a Runnable reposts
 * itself on the handler every 20 ms to animate the wave, count loud samples and enforce the 120 s
 * limit, and ends once the presenter's state changes. A finished take is kept only if it lasts at
 * least 5 s and passes the loudness check where it applies; otherwise a dialog resets it.
 */
package ch.couleur3.android.applictoi.recordaudio;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ch.couleur3.android.R;
import ch.couleur3.android.repository.model.C3UserAnswer;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.utils.AnswerFileUtils;

import java.io.File;
import java.io.IOException;

public class RecordAudioFragment extends Fragment implements RecordAudioContract.View {

    private static final String SAVE_QUESTION_ID = "question";

    private static final String TAG = RecordAudioFragment.class.getName();
    private static final String TAG_MEDIA = "MEDIA";

    /**
     * A sample counts as loud when getMaxAmplitude()/65536 reaches this, that is an amplitude of
     * at least 9831 (0.15 × 65536 = 9830.4).
     */
    private static final float VOLUME_MIN_THRESHOLD = 0.15f;
    // l'utilisateur a enregistré suffisament de fois au dessus de VOLUME_MIN_THRESHOLD pour que ça soit valide
    private static final float VOLUME_MIN_FREQUENCE = 0.01f;
    // la fréquence minimum des valeurs au dessus du VOLUME_MIN_THRESHOLD

    private static final long CHECK_VOLUME_PERIOD = 1000 * 10; // intervalle entre deux vérifications du volume
    private static final long MIN_DURATION = 1000 * 5; // durée minimum requise sur l'enregistrement
    private static final long MAX_DURATION = 1000 * 120; // durée maximum de l'enregistrement (arrêt automatique)

    @BindView(R.id.questionTextView)
    TextView questionTextView;
    @BindView(R.id.recordAudioWave)
    RecordAudioWave recordAudioWave;
    @BindView(R.id.counterTextView)
    CounterTextView counterTextView;
    @BindView(R.id.recordButton)
    ImageButton recordButton;
    @BindView(R.id.playButton)
    ImageButton playButton;
    @BindView(R.id.stopButton)
    ImageButton stopButton;
    @BindView(R.id.retryButton)
    Button retryButton;
    @BindView(R.id.nextButton)
    Button nextButton;

    /**
     * Holds the recording state; most methods dereference it without a null check, so setPresenter
     * must run before the view is used.
     */
    private RecordAudioContract.Presenter presenter;
    /**
     * Null when the host activity does not implement RecordAudioCallback, and after detach;
     * nextPressed then does nothing.
     */
    private RecordAudioCallback callback;

    private Unbinder unbinder;

    /**
     * Runs the two wave Runnables, each of which reposts itself here with a 20 ms delay while its
     * state lasts.
     */
    private Handler handler = new Handler();
    /**
     * Peak-hold level kept by tweakVolume; reset to 0 before each record or play loop.
     */
    private float smoothedVolume;
    /**
     * Loud and quiet sample counts for the current 10 s window, read by checkRecordVolume and
     * cleared after each passing window.
     */
    private int numThresholdOk, numThresholdNotOk;
    /**
     * startRecordingDate marks the start of the current volume window, not of the take; blinkDate
     * is when the stop icon last toggled.
     */
    private long startRecordingDate, blinkDate;
    private boolean blinkState;
    /**
     * Non-null only between a successful start and the stop or cancel that releases it;
     * startRecording ignores calls while it is set.
     */
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recordaudio, container, false);
        // The Unbinder returned here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Plain display at first; it becomes a countdown only while a take is recording.
        counterTextView.setIsCountdown(false);
        counterTextView.setMaxCountDown(MAX_DURATION);
        initFeedback();
    }

    /**
     * Shows the resting wave (flat when nothing is recorded, otherwise a fixed half-height bar)
     * and the recorded duration. The null checks let this run from setPresenter before the views
     * are bound, or after unbind has cleared them.
     */
    private void initFeedback() {
        if (presenter != null) {
            if (counterTextView != null) {
                counterTextView.setDisplayDuration(presenter.getWaveDurationMs());
            }
            if (recordAudioWave != null) {
                if (presenter.getState() == RecordAudioContract.State.EMPTY) {
                    recordAudioWave.setVolume(0);
                } else {
                    recordAudioWave.setVolume(FAKE_VOLUME_STOPPED);
                }
                recordAudioWave.invalidate();
            }
        }
    }

    /**
     * Switches to a new question; needs both the presenter and the bound views, since neither is
     * null-checked here. On the last question the next button is relabelled as done.
     */
    public void setQuestion(C3UserQuestion question, boolean isLast) {
        Log.d(TAG, "SetQuestion : " + question.question);
        presenter.setUserQuestion(question);
        counterTextView.reset();
        initFeedback();

        if (isLast) {
            nextButton.setText(R.string.applictoi_record_done);
        } else {
            nextButton.setText(R.string.applictoi_record_next);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement RecordAudioCallback is only logged, leaving callback
        // null.
        try {
            callback = (RecordAudioCallback) context;
        } catch(ClassCastException e) {
            Log.d(TAG, "Invalide context callback", e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The take is stopped (and checked) first: stopping the presenter while it records would
        // cancel the take.
        stopPressed();
        presenter.stop();
    }

    @Override
    public void setPresenter(@NonNull RecordAudioContract.Presenter presenter) {
        this.presenter = presenter;
        initFeedback();
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isDetached();
    }

    @Override
    public void onStateChange(RecordAudioContract.State state) {
        updateButtons(state);
    }

    @Override
    public void showUserQuestion(C3UserQuestion question) {
        questionTextView.setText(question.question);
    }

    @Override
    public void startRecording(C3UserQuestion question) {
        // Ignored while a recorder exists, so a repeated start cannot open a second one.
        if (mediaRecorder == null) {
            File file = AnswerFileUtils.getFile(getActivity(), question);

            try {
                startRecordingDate = System.currentTimeMillis();

                // MediaRecorder needs this order: source, output format, then output file and
                // encoder, then prepare before start; the take is 3GPP with AMR narrowband.
                mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mediaRecorder.setOutputFile(file.getAbsolutePath());
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.prepare();
                mediaRecorder.start();

                startUpdateRecordWave();
                counterTextView.setIsCountdown(true);
                counterTextView.start();

                presenter.setState(RecordAudioContract.State.RECORDING);
                recordAudioWave.setRecording(true);

            } catch (Exception e) {

                // erreur, on remet tout comme il faut
                e.printStackTrace();
                // Any failure releases the recorder through cancelRecording, asks the presenter to
                // reset the take, restores the EMPTY buttons and shows an error dialog.
                cancelRecording(question);
                presenter.retryRecording();
                counterTextView.setIsCountdown(false);

                updateButtons(RecordAudioContract.State.EMPTY);
                recordAudioWave.setRecording(false);

                displayRecordError();
            }
        }
    }

    @Override
    public void stopRecording(C3UserQuestion question) {
        // Only acts while a recorder exists; otherwise the call is just logged.
        if (mediaRecorder != null) {

            // On commence par sauvegarder le son pour pouvoir le rejouer plus tard
            try {

                try {
                    mediaRecorder.stop();
                    mediaRecorder.release();
                } catch (RuntimeException e) {
                    // on ne sait pas si l'enregistrement a réellement commencé
                    // (cela peut arriver par exemple quand l'utilisateur demande d'arrêter
                    // l'enregistrement tout de suite après l'avoir commencé),
                    // Mediarecorder plante avec une RuntimeException
                    // On a déjà le fichier d'enregistrement vide créé par le startRecording()
                    // mais il se peut que le mediaRecorder ne contienne rien dedans !
                    // => donc vide
                    // pour les besoins d'interface, en cas de RuntimeException dans stop(), on vide
                    mediaRecorder.release();
                    presenter.retryRecording();
                }

            } finally {
                // The counter is stopped before its elapsed time is read below, so both checks see
                // the final length.
                counterTextView.setIsCountdown(false);
                counterTextView.stop();
                recordAudioWave.setVolume(0);
                mediaRecorder = null;
                presenter.setState(RecordAudioContract.State.EMPTY);
                // Keeps the take only if it lasts at least MIN_DURATION and, for takes of at most
                // 10 s, passes the loudness check; longer takes were already judged every 10 s by
                // recordWaveAnimation. The duration check runs first, so a short take never shows
                // the quiet dialog too. Example: a 4 s take fails on duration; a 7 s take with 3
                // loud samples out of 350 (0.86 %) fails on volume.
                if (checkRecordDuration() && (counterTextView.getElapsedTime() > CHECK_VOLUME_PERIOD || checkRecordVolume())) {
                    recordAudioWave.setVolume(FAKE_VOLUME_STOPPED);

                    // fichier audio créé !
                    if (question.answer == null) {
                        question.answer = new C3UserAnswer();
                    }
                    // The answer gets the file path, the save time and the counter's duration
                    // before it goes to the presenter.
                    question.answer.filename = AnswerFileUtils.getFile(getContext(), question).getPath();
                    question.answer.timestamp = System.currentTimeMillis();
                    question.answer.duration = counterTextView.getDurationSeconds();

                    presenter.finishRecording(question);
                }
                recordAudioWave.setRecording(false);
                recordAudioWave.invalidate();
                stopBlink();
            }
        } else {
            Log.i(TAG_MEDIA, "stopRecording, wrong state " + mediaRecorder);
        }
    }

    @Override
    public void cancelRecording(C3UserQuestion question) {
        if (mediaRecorder != null) {
            try {
                // stop() can throw when almost nothing was recorded; release in finally frees the
                // recorder either way.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // on ne sait pas si l'enregistrement a réellement commencé
                // (cela peut arriver par exemple quand l'utilisateur demande d'arrêter
                // l'enregistrement tout de suite après l'avoir commencé),
                // Mediarecorder plante avec une RuntimeException
                // On a déjà le fichier d'enregistrement vide créé par le startRecording()
                // mais il se peut que le mediaRecorder ne contienne rien dedans !
                // => donc vide

            } finally {
                // fichier audio beigné ! (ABANDONNE!)
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
        // The display is reset even when no recorder existed, so startRecording's error path can
        // call this safely after a failed start.
        recordAudioWave.setRecording(false);
        stopBlink();
        counterTextView.reset();
        counterTextView.stop();
    }

    @Override
    public void startPlaying(C3UserQuestion question) {
        File file = AnswerFileUtils.getFile(getActivity(), question);

        // A second call while a player exists does nothing.
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepare();
                // At the natural end of the file the presenter is told to stop playing and the
                // wave animation halts.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        presenter.stopPlaying();
                        recordAudioWave.stop();
                    }
                });
                mediaPlayer.start();

                // The counter and wave start only after the player started, so a failed prepare
                // leaves them idle.
                counterTextView.start();
                recordAudioWave.start();
                startUpdatePlayWave();
            } catch (IOException | RuntimeException e) {
                // If setDataSource, prepare or start throws, the player is released and the state
                // returns to STOPPED so play can be tried again.
                Toast.makeText(getContext(), R.string.applictoi_playaudio_failure, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                presenter.setState(RecordAudioContract.State.STOPPED);
            }
        }
    }

    @Override
    public void stopPlaying(C3UserQuestion question) {
        if (mediaPlayer != null) {
            try {
                // release() without stop() ends playback at once; the field is cleared in finally
                // even if release throws.
                mediaPlayer.release();
            } catch (RuntimeException ignore) {
            } finally {
                mediaPlayer = null;
                if (recordAudioWave != null) {
                    recordAudioWave.stop();
                }
                counterTextView.stop();
                // Restores the resting wave and duration display.
                initFeedback();
            }
        }
    }

    /**
     * The press handlers only forward to the presenter, except retry, which asks for confirmation
     * first.
     */
    void recordPressed() {
        presenter.startRecording();
    }

    void playPressed() {
        presenter.startPlaying();
    }

    void retryPressed() {
        confirmRetryPopup();
    }

    void nextPressed() {
        if (callback != null) {
            callback.nextQuestion();
        }
    }

    /**
     * Only RECORDING and PLAYING have a stop; in any other state a press does nothing, which lets
     * onPause and the wave loop call it unconditionally.
     */
    void stopPressed() {
        switch (presenter.getState()) {
            case RECORDING:
                presenter.stopRecording();
                break;
            case PLAYING:
                presenter.stopPlaying();
                break;
        }
    }

    /**
     * Clears the counter, loud-sample counts and smoothing, then runs the first loop tick
     * directly; later ticks come from the handler.
     */
    private void startUpdateRecordWave() {
        counterTextView.reset();
        numThresholdOk = 0;
        numThresholdNotOk = 0;
        smoothedVolume = 0;
        recordAudioWave.setVolume(0);
        recordAudioWave.start();
        presenter.startRecordVolume(getContext());
        recordWaveAnimation.run();
    }

    /**
     * One tick of the recording loop, about every 20 ms: blinks the stop icon, samples the
     * recorder peak, counts it loud or quiet, updates the wave and checks the limits. Once the
     * state is no longer RECORDING the tick does not repost and releases the volume tracking
     * instead.
     */
    private Runnable recordWaveAnimation = new Runnable() {
        @Override
        public void run() {
            if (presenter.getState() == RecordAudioContract.State.RECORDING) {

                handleRecordBlink();

                // puis on recalcule le niveau du nouveau volume
                int actualAmplitude = 0;
                int amp = 0;
                if (mediaRecorder != null) {
                    amp = mediaRecorder.getMaxAmplitude();
                }
                actualAmplitude = amp;
                // getMaxAmplitude gives the peak since the previous call as a 16-bit value, so
                // each tick measures its own slice; e.g. 16384 gives 0.25, which counts as loud.
                float volume = actualAmplitude / 65536f;

                // prise en compte des éléments pour la validité de l'enregistrement
                if (volume >= VOLUME_MIN_THRESHOLD) {
                    ++numThresholdOk;
                } else {
                    ++numThresholdNotOk;
                }

                // The presenter gets the raw volume, before smoothing and scaling.
                presenter.updateRecordVolume(getContext(), volume);

                // on personalise pour améliorer l'affichage
                volume = tweakVolume(volume);

                recordAudioWave.setVolume(volume);

                // At 120 s elapsed the take is stopped through stopPressed, which runs the normal
                // stop and checks; no repost follows.
                if (counterTextView.getElapsedTime() >= MAX_DURATION) {
                    recordAudioWave.stop();
                    presenter.stopRecordVolume(getContext());
                    stopPressed();
                } else {
                    long currentDate = System.currentTimeMillis();
                    // Every 10 s of wall time the window is judged: a failing window shows the
                    // quiet dialog and stops the take, a passing one clears the counts for the
                    // next window.
                    if (currentDate - startRecordingDate > CHECK_VOLUME_PERIOD) {
                        startRecordingDate = currentDate;

                        if (!checkRecordVolume()) {
                            if (recordAudioWave != null) {
                                recordAudioWave.stop();
                            }
                            presenter.stopRecordVolume(getContext());
                            stopPressed();
                            return;
                        } else {
                            numThresholdOk = 0;
                            numThresholdNotOk = 0;
                        }
                    }

                    handler.postDelayed(recordWaveAnimation, 20);
                }

            } else {
                // recordAudioWave is null after unbind, so this cleanup is skipped then.
                if (recordAudioWave != null) {
                    // quoi qu'il se passe on arrête tout et on libère les ressources
                    recordAudioWave.setRecording(false);
                    recordAudioWave.stop();
                    stopBlink();
                    presenter.stopRecordVolume(getContext());
                }
            }
        }
    };

    /**
     * Playback loop: asks the presenter for the current play volume every 20 ms and stops its
     * volume tracking once the state leaves PLAYING.
     */
    private Runnable playWaveAnimation = new Runnable() {
        @Override
        public void run() {
            if (presenter.getState() == RecordAudioContract.State.PLAYING) {

                float volume = presenter.getPlayVolume(getContext());

                // on personalise pour améliorer l'affichage
                volume = tweakVolume(volume);

                if (recordAudioWave != null) {
                    recordAudioWave.setVolume(volume);
                }
                handler.postDelayed(playWaveAnimation, 20);

            } else {
                presenter.stopPlayVolume(getContext());
            }
        }
    };

    /**
     * Resets the shared smoothing so the play wave does not start from the last recording's peak.
     */
    private void startUpdatePlayWave() {
        numThresholdOk = 0;
        numThresholdNotOk = 0;
        smoothedVolume = 0;
        presenter.startPlayVolume(getContext());
        playWaveAnimation.run();
    }

    /**
     * Rises instantly and decays smoothly, then scales by 1.6 and clamps to [0.1, 1]. Example:
     * smoothed 0.5 and a new 0.1 give 0.4×0.1 + 0.6×0.5 = 0.36, shown as 0.576; a new 0.7 sets
     * smoothed to 0.7 and shows 1.0 after clamping 1.12.
     */
    private float tweakVolume(float volume) {
        // évite les sauts de balais
        if (volume > smoothedVolume) {
            smoothedVolume = volume;
        } else {
            smoothedVolume = volume * 0.4f + smoothedVolume * 0.6f;
        }

        // augmentation du volume pour se caller sur le canvas
        volume = smoothedVolume * 1.6f;

        // On normalise les amplitudes
        if (volume < 0.1f) {
            volume = 0.1f;
        }
        if (volume > 1.0f) {
            volume = 1.0f;
        }
        return volume;
    }

    /**
     * Height of the static wave shown when a take exists but nothing is playing.
     */
    private static final float FAKE_VOLUME_STOPPED = 0.5f;


    /**
     * Returns false and shows a dialog for takes under 5 s; e.g. 3200 ms is passed to the message
     * as 3.2. Pressing the button or dismissing the dialog any other way resets the take.
     */
    private boolean checkRecordDuration() {
        long duration = counterTextView.getElapsedTime();
        if (duration < MIN_DURATION) {
            // enregistrement trop court
            Context context = getContext();
            String msg = context.getString(R.string.applictoi_record_tooshort, duration / 1000f);
            new AlertDialog.Builder(context, R.style.C3PopupDialog)
                    .setMessage(msg)
                    .setPositiveButton(R.string.applictoi_record_restart, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            resetFileAndChrono();
                            dialogInterface.dismiss();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            resetFileAndChrono();
                            dialogInterface.dismiss();
                        }
                    })
                    .create().show();

            return false;
        }
        return true;
    }

    private boolean checkRecordVolume() {
        // Fails when no sample was loud or loud samples are at most 1 % of the window. At 20 ms
        // ticks a 10 s window holds about 500 samples: 5 loud give exactly 0.01 and fail, 6 give
        // 0.012 and pass. The zero test also keeps the division from 0/0.
        if (numThresholdOk <= 0 || (float) numThresholdOk / (float) (numThresholdNotOk + numThresholdOk) <= VOLUME_MIN_FREQUENCE) {
            // l'enregistrement ne semble pas valable
            Context context = getContext();
            new AlertDialog.Builder(context, R.style.C3PopupDialog)
                    .setMessage(R.string.applictoi_record_notloudenough)
                    .setPositiveButton(R.string.applictoi_record_restart, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            resetFileAndChrono();
                            dialogInterface.dismiss();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            resetFileAndChrono();
                            dialogInterface.dismiss();
                        }
                    })
                    .create().show();
            return false;
        }
        return true;
    }

    /**
     * Asks the presenter to discard the take and zeroes the counter.
     */
    private void resetFileAndChrono() {
        presenter.retryRecording();
        counterTextView.reset();
    }

    /**
     * Confirming discards the current take and starts recording straight away; cancelling keeps
     * it.
     */
    private void confirmRetryPopup() {
        Context context = getContext();
        new AlertDialog.Builder(context, R.style.C3PopupDialog)
                .setMessage(R.string.applictoi_record_erase_warning)
                .setPositiveButton(R.string.applictoi_record_erase_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        presenter.retryRecording();
                        recordPressed();
                    }
                })
                .setNegativeButton(R.string.applictoi_record_erase_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * EMPTY shows record, STOPPED shows play and retry, PLAYING or RECORDING shows stop; next is
     * disabled only while recording.
     */
    private void updateButtons(RecordAudioContract.State state) {
        recordButton.setVisibility(state == RecordAudioContract.State.EMPTY ? View.VISIBLE : View.INVISIBLE);
        playButton.setVisibility(state == RecordAudioContract.State.STOPPED ? View.VISIBLE : View.INVISIBLE);
        stopButton.setVisibility((state == RecordAudioContract.State.PLAYING || state == RecordAudioContract.State.RECORDING) ? View.VISIBLE : View.INVISIBLE);
        retryButton.setVisibility(state == RecordAudioContract.State.STOPPED ? View.VISIBLE : View.INVISIBLE);
        nextButton.setEnabled(state != RecordAudioContract.State.RECORDING);
    }

    private void displayRecordError() {
        // On affiche popup
        Context context = getContext();
        new AlertDialog.Builder(context, R.style.C3PopupDialog)
                .setMessage(R.string.applictoi_record_error_record)
                .setPositiveButton(R.string.applictoi_record_error_record_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Toggles the stop icon between two reds once more than 500 ms have passed; a negative delta
     * from a clock set back also toggles, so blinking cannot stall. blinkDate starts at 0, so the
     * first tick toggles.
     */
    private void handleRecordBlink() {
        long date = System.currentTimeMillis();
        long delta = date - blinkDate;
        if (delta > 500 || delta < 0) {
            blinkDate = date;
            blinkState = !blinkState;
            if (blinkState) {
                stopButton.setImageResource(R.drawable.ic_button_stop_red);
            } else {
                stopButton.setImageResource(R.drawable.ic_button_stop_red_dark);
            }
        }
    }

    private void stopBlink() {
        // Restores the idle stop icon once blinking ends.
        stopButton.setImageResource(R.drawable.ic_button_stop_inv);
    }

    /**
     * Implemented by the host activity to move on to the next question.
     */
    public interface RecordAudioCallback {
        void nextQuestion();
    }

}
