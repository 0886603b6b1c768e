/*
 * Uploads the stored user playlist in two stages on the IntentService worker thread: each
 * question's answer file is sent through repository, then the playlist is published. The
 * ApplicToiData loaded from playlistRepository is moved to UPLOADING, then to SUCCESS or ERROR,
 * and is saved after each change. Progress and the final result go both to the notification
 * builder and to broadcasts with action RESULT, where the EVENT extra tells progress from result.
 * The progress total counts answer file bytes plus one unit for the publish step.
 */
package ch.couleur3.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import ch.couleur3.android.C3Application;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.HummingbirdDataSource;
import ch.couleur3.android.repository.HummingbirdRepository;
import ch.couleur3.android.repository.ProgressRequestBody;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3UserPlaylist;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.utils.AnswerFileUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

public class PlaylistUploadService extends IntentService {

    private static final String PREFIX = "couleur3.PlaylistUploadService";

    private static final String TAG = "PlaylistUploadService";


    /**
     * Extra keys for the RESULT broadcast: progress broadcasts carry UPLOAD_PROGRESS and
     * UPLOAD_PROGRESS_TOTAL as longs, result broadcasts carry UPLOAD_RESULT as an int, and both
     * carry EVENT.
     */
    public static final String UPLOAD_PROGRESS_TOTAL = PREFIX + ".uploadTotal";
    public static final String UPLOAD_PROGRESS = PREFIX + ".uploadProgress";
    public static final String RESULT = PREFIX + ".receiver";
    public static final String UPLOAD_RESULT = PREFIX + ".uploadResult";
    public static final String EVENT = PREFIX + ".event";

    public static final String EXTRA_PLAYLIST = PREFIX + ".playlist";

    private static final Gson gson = new Gson();

    public static final int PROGRESS_EVENT = 0;
    public static final int RESULT_EVENT = 1;

    /**
     * sendResult is called with the literals 0 and -1, which equal these two values.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = -1;

    @Inject
    HummingbirdRepository repository;

    @Inject
    ApplicToiRepository playlistRepository;

    private PlaylistUploadNotificationBuilder notification;

    public PlaylistUploadService() {
        // IntentService uses this name for its worker thread.
        super(PREFIX);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Injection must happen before onHandleIntent, which uses both repositories; the
        // notification builder is also created once per service instance here.
        C3Application.getAppComponent(this).inject(this);
        notification = new PlaylistUploadNotificationBuilder(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.v(TAG, this.toString() + " onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent " + intent);
        Log.d(TAG, "Thread " + Thread.currentThread());
        // The intent's extras are not read; the playlist comes from the saved data, and this same
        // data object is saved again as filenames and state change.
        ApplicToiData data = playlistRepository.load();
        final C3UserPlaylist playlist = data.userPlaylist;

        // One unit is added for the publish step so progress cannot reach the total before
        // publishing succeeds; e.g. answer files of 300 and 700 bytes give 1001, progress reaches
        // 1000 after both files and 1001 on publish success.
        final long totalSize = getUploadTotalSize(playlist) + 1;
        // Holds the bytes of files fully sent so far; the per-file callback reads it without
        // changing it.
        final AtomicLong progressAccum = new AtomicLong(0);

        notification.startUpload();

        data.state = ApplicToiData.ApplicToiUploadState.UPLOADING;
        playlistRepository.save(data);

        //stage 1: we send all the files
        boolean uploadedAnswer = true;
        for (final C3UserQuestion userQuestion : playlist.questions) {
            String result = repository.uploadAnswer(playlist.identifier, userQuestion, new ProgressRequestBody.ProgressCallback() {
                @Override
                public void onProgress(long bytesRead, long contentLength) {
                    // bytesRead counts from the start of this file: it is added to the bytes of the
                    // files already sent, so the value sent is cumulative across all files.
                    updateProgress(progressAccum.get() + bytesRead, totalSize);
                }
            });
            if (result != null) {
                Log.d(TAG, "Upload file " + userQuestion.identifier + " sucess " + result);
                // The returned name replaces the answer's filename and is saved at once, so it is
                // stored even if a later file fails.
                userQuestion.answer.filename = result;
                //this  save the result
                playlistRepository.save(data);
                // A missing file has length 0, so the accumulator stays in step with
                // getUploadTotalSize, which skips missing files; the local copy is deleted only
                // after a successful upload.
                File file = AnswerFileUtils.getFile(getApplicationContext(), userQuestion);
                updateProgress(progressAccum.addAndGet(file.length()), totalSize);
                if (file.exists()) {
                    Log.d(TAG, "Need to delete file");
                    file.delete();
                }
            } else {
                // A null result stops the loop at the first failure; answers already sent keep
                // their saved filenames and deleted local files, while later ones are left as they
                // were.
                uploadedAnswer = false;
                break;
            }
        }

        //stage2: we publish the playlist
        if (uploadedAnswer) {
            Log.d(TAG, "onHandleIntent start uploading playlist");
            Log.d(TAG, "" + playlist.identifier);
            Log.d(TAG, "" + playlist.fullname);
            Log.d(TAG, "" + playlist.sourceName);
            Log.d(TAG, "" + playlist.name);
            Log.d(TAG, "" + playlist.location);
            Log.d(TAG, "" + playlist.email);

            repository.publishPlaylist(playlist, new HummingbirdDataSource.PublishPlaylistCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "Upload playlist sucess ");
                    // Adds the unit reserved in totalSize, so progress equals the total on
                    // success.
                    updateProgress(progressAccum.addAndGet(1), totalSize);
                    sendSuccess();
                }

                @Override
                public void onError() {
                    Log.d(TAG, "Upload playlist error ");
                    sendError();
                }
            });
        } else {
            Log.e(TAG, "failed at uploading answer");
            sendError();
        }
        Log.d(TAG, "onHandleIntent end");
    }

    /**
     * Reloads the data instead of reusing the object from onHandleIntent, marks it ERROR, saves
     * it, then broadcasts a failure result.
     */
    private void sendError() {
        notification.errorUpload();
        ApplicToiData data = playlistRepository.load();
        data.state = ApplicToiData.ApplicToiUploadState.ERROR;
        playlistRepository.save(data);
        sendResult(-1);
    }

    /**
     * Same steps as sendError, but with state SUCCESS and result 0.
     */
    private void sendSuccess() {
        notification.finishUpload();
        ApplicToiData data = playlistRepository.load();
        data.state = ApplicToiData.ApplicToiUploadState.SUCCESS;
        playlistRepository.save(data);
        sendResult(0);
    }


    /**
     * Each call updates the notification and broadcasts a PROGRESS_EVENT with the current progress
     * and total.
     */
    private void updateProgress(long progress, long total) {
        notification.notifiyProgress(progress, total);
        Intent localIntent = new Intent(RESULT);
        localIntent.putExtra(UPLOAD_PROGRESS, progress);
        localIntent.putExtra(UPLOAD_PROGRESS_TOTAL, total);
        localIntent.putExtra(EVENT, PROGRESS_EVENT);
        sendBroadcast(localIntent);
    }

    private void sendResult(int result) {
        Intent localIntent = new Intent(RESULT);
        localIntent.putExtra(EVENT, RESULT_EVENT);
        localIntent.putExtra(UPLOAD_RESULT, result);
        sendBroadcast(localIntent);
    }


    /**
     * Sums the sizes of the answer files that exist on disk; an empty question list gives 0, so
     * the total in onHandleIntent becomes 1.
     */
    private long getUploadTotalSize(C3UserPlaylist playlist) {
        long totalSize = 0;

        for (C3UserQuestion question :
                playlist.questions) {
            File file = AnswerFileUtils.getFile(getApplicationContext(), question);
            if (file.exists()) {
                totalSize += file.length();
            }

        }
        return totalSize;
    }

    /**
     * Parses a C3UserPlaylist from the JSON string in the EXTRA_PLAYLIST extra using the shared
     * Gson instance.
     */
    private C3UserPlaylist read(Intent intent) {
        String json = intent.getStringExtra(EXTRA_PLAYLIST);
        return gson.fromJson(json, C3UserPlaylist.class);
    }
}
