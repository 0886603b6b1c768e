/*
 * Streams an upload body from an InputStream in 8 KB chunks and calls an optional ProgressCallback
 * as it goes. The declared length comes from the UploadInfo passed in, not from the stream. OkHttp
 * calls contentLength for the Content-Length header and writeTo to send the bytes. writeTo reads
 * the stream to its end and closes it, so one instance can be written only once.
 */
package ch.couleur3.android.repository;

import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * This custom implementation of {@link RequestBody} will help us track upload
 * progress.
 */
public class ProgressRequestBody extends RequestBody {
    private static final String LOG_TAG = "ProgressRequestBody";

    private InputStream stream;
    private ProgressCallback mListener;
    private UploadInfo mUploadInfo;

    private static final int UPLOAD_PROGRESS_BUFFER_SIZE = 8192;

    public ProgressRequestBody(InputStream stream, UploadInfo info,
                               ProgressCallback listener) {
        this.stream = stream;
        mUploadInfo = info;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Log.d(LOG_TAG, "writeTo BufferedSink");
        // Progress is reported against this declared length, not against a count taken from the
        // stream.
        long fileLength = mUploadInfo.contentLength;
        long uploaded = 0;
        byte[] buffer = new byte[UPLOAD_PROGRESS_BUFFER_SIZE];

        try {
            int read;
            while ((read = stream.read(buffer)) != -1) {
                // report progress before writing the chunk
                Log.d(LOG_TAG, "publish progress " + uploaded + " / " + fileLength);
                // Reported before the chunk is counted, so values lag one chunk behind. For 20000
                // bytes the reads are 8192, 8192 and 3616, the reports are 0, 8192 and 16384 out
                // of 20000, and 20000 itself is never reported.
                if(mListener != null) mListener.onProgress(uploaded, fileLength);

                uploaded += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            // The stream is closed whether the copy finishes or a read or write throws.
            stream.close();
        }
    }

    @Override
    public long contentLength() throws IOException {
        // OkHttp sends this as Content-Length, so it must equal the number of bytes the stream
        // yields for the request body to be framed correctly.
        return mUploadInfo.contentLength;
    }



    /**
     * Pairs the upload's content Uri with its byte length; only contentLength is read in this
     * class.
     */
    public static class UploadInfo {
        public Uri contentUri;
        public long contentLength;

        public UploadInfo (Uri uri, long length) {
            this.contentUri = uri;
            this.contentLength = length;
        }
    }


    /**
     * progress is the byte count written before the current chunk and max is the declared length.
     * It is called from writeTo, on the thread that writes the request body.
     */
    public interface ProgressCallback {
        void onProgress(long progress, long max);
    }
}
