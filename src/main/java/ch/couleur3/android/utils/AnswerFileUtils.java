/*
 * Maps a question to two files in the app's external files directory: an answer file named
 * "<identifier>.tmp" and a file named "VOL_<identifier>.bin". Both names come only from the
 * question's identifier, so two questions with the same identifier share files. The other helpers
 * delete these files or test whether the answer file exists.
 */
package ch.couleur3.android.utils;

import android.content.Context;

import ch.couleur3.android.repository.model.C3UserQuestion;

import java.io.File;

public class AnswerFileUtils {

    public static File getFolderName(Context context) {
        return context.getExternalFilesDir(null);
    }

    public static File getFileFromQuestion(File path, C3UserQuestion question) {
        return new File(path, question.identifier + ".tmp");
    }

    public static File getFile(Context context, C3UserQuestion question) {
        return getFileFromQuestion(getFolderName(context), question);
    }

    public static File getVolumeFile(Context context, C3UserQuestion question) {
        File path = getFolderName(context);
        return new File(path, "VOL_" + question.identifier + ".bin");
    }

    public static void eraseAnswer(Context context, C3UserQuestion question) {
        File tmpFile = AnswerFileUtils.getFile(context, question);
        // The result of delete is dropped, so the caller is not told whether the file was missing
        // or could not be removed.
        tmpFile.delete();
    }

    public static boolean deleteVolumeFile(Context context, C3UserQuestion question) {
        File volumeFile = AnswerFileUtils.getVolumeFile(context, question);
        if(volumeFile.exists()) {
            return volumeFile.delete();
        }
        // False is returned both when no file existed and when delete itself returned false, so
        // callers cannot tell these cases apart.
        return false;
    }

    public static boolean isQuestionAlreadySaved(Context context, C3UserQuestion question) {
        File tmpFile = AnswerFileUtils.getFile(context, question);
        return tmpFile.exists();
    }
}
