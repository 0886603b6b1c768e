/*
 * Wraps a Retrofit HummingbirdService so that each remote request is enqueued asynchronously and
 * its outcome becomes a call on a small per-request callback interface, usually split into loaded,
 * not available and cancelled. Every asynchronous method returns a Cancellable that holds the
 * underlying Call; cancelling it makes Retrofit report a failure, which the handlers recognise
 * through isCanceled. getAllVideos filters the results of getHomeElements rather than making its
 * own request. The two uploadAnswer variants build the same multipart request from a recorded
 * answer: one blocks and returns the generated name, the other is enqueued and reports progress
 * and result through UploadAnswerCallback.
 */
package ch.couleur3.android.repository;

import android.net.Uri;
import android.util.Log;

import ch.couleur3.android.repository.model.C3UserPlaylist;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.repository.model.Element;
import ch.couleur3.android.repository.model.ElementPlaylist;
import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HummingbirdDataSource {
    /**
     * Shared by both uploadAnswer variants to turn an answer timestamp into the eight-digit year,
     * month and day prefix of the uploaded file name, formatted in the device's default time zone.
     */
    private static SimpleDateFormat dateformatYYYYMMDD = new SimpleDateFormat("yyyyMMdd");

    /**
     * Every request in this class goes through this service, which is set once in the constructor
     * and never replaced.
     */
    private HummingbirdService service;

    public HummingbirdDataSource(HummingbirdService service) {
        this.service = service;
    }

    /**
     * Exactly one of the three methods is called per request: loaded on a successful response with
     * a body, cancelled when the call was cancelled, and not available for every other failure or
     * error status.
     */
    public interface GetHomeElementsCallback {
        public void onHomeElementsLoaded(List<Element> homeElements, boolean hasMore);

        public void onHomeElementsNotAvailable();

        public void onHomeElementsCallCancelled();
    }

    /**
     * Enqueues the page request and returns at once; the outcome arrives later on the callback.
     * The limit also decides hasMore, so the same value must be passed again when asking for the
     * next page at the next offset.
     */
    public Cancellable getHomeElements(final Integer limit, final Integer offset, final GetHomeElementsCallback callback) {
        final Call<List<Element>> call = service.getHomeElements(limit, offset);
        call.enqueue(new Callback<List<Element>>() {
            @Override
            public void onResponse(Call<List<Element>> call,
                                   Response<List<Element>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Element> elements = response.body();
                    // hasMore is true when the server filled the whole page. With limit 50, a page
                    // of 50 elements reports more to come, while a page of 37 reports the end; an
                    // exactly full last page still reports more, and the next request then returns
                    // fewer.
                    callback.onHomeElementsLoaded(elements, elements.size() >= limit);
                } else {
                    callback.onHomeElementsNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<Element>> call, Throwable t) {
                if (call.isCanceled()) {
                    callback.onHomeElementsCallCancelled();
                } else {
                    callback.onHomeElementsNotAvailable();
                }
            }
        });
        // Wraps the call so callers can stop it without holding a Retrofit type; after cancel,
        // onFailure runs with isCanceled true and the cancelled branch fires.
        Cancellable cancellable = new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
        return cancellable;
    }

    /**
     * Requests pages of a fixed 50 elements and passes them through a wrapping callback that keeps
     * only non-live videos; failure and cancellation are forwarded unchanged.
     */
    public Cancellable getAllVideos(int offset, final GetHomeElementsCallback callback) {
        return getHomeElements(50, offset, new GetHomeElementsCallback() {
            @Override
            public void onHomeElementsLoaded(List<Element> homeElements, boolean hasMore) {
                if (homeElements != null) {
                    // Removes from the response list in place; when an element is removed, i is
                    // stepped back so the element that shifted into its slot is checked too. For
                    // [video, live video, audio, video], index 1 goes, then the audio now at index
                    // 1 goes, leaving the two plain videos.
                    for (int i = 0; i < homeElements.size(); i++) {
                        Element element = homeElements.get(i);
                        if (element.type != Element.Type.video || element.isLiveVideo()) {
                            homeElements.remove(i);
                            i--;
                        }
                    }
                }

                // hasMore still comes from the unfiltered page size, so a page can shrink to few
                // or no videos while more pages remain; callers should keep paging on hasMore
                // rather than on the size of what they receive.
                callback.onHomeElementsLoaded(homeElements, hasMore);
            }

            @Override
            public void onHomeElementsNotAvailable() {
                callback.onHomeElementsNotAvailable();
            }

            @Override
            public void onHomeElementsCallCancelled() {
                callback.onHomeElementsCallCancelled();
            }
        });
    }

    public interface GetColorsCallback {
        public void onColorsLoaded(List<Element> colors);

        public void onColorsNotAvailable();

        public void onColorsCallCancelled();
    }

    /**
     * Same enqueue and callback pattern as getHomeElements, but without paging: the whole list
     * arrives in one response.
     */
    public Cancellable getColors(final GetColorsCallback callback) {
        final Call<List<Element>> call = service.getColors();
        call.enqueue(new Callback<List<Element>>() {
            @Override
            public void onResponse(Call<List<Element>> call,
                                   Response<List<Element>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Element> elements = response.body();
                    callback.onColorsLoaded(elements);
                } else {
                    callback.onColorsNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<Element>> call, Throwable t) {
                if (call.isCanceled()) {
                    callback.onColorsCallCancelled();
                } else {
                    callback.onColorsNotAvailable();
                }
            }
        });
        Cancellable cancellable = new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
        return cancellable;
    }

    public interface GetColorCallback {
        public void onColorLoaded(ElementPlaylist color);

        public void onColorNotAvailable();

        public void onColorCallCancelled();
    }

    /**
     * Fetches a single playlist by id; a non-success status or an empty body both end in
     * onColorNotAvailable.
     */
    public Cancellable getColor(Integer colorId, final GetColorCallback callback) {
        final Call<ElementPlaylist> call = service.getColor(colorId);
        call.enqueue(new Callback<ElementPlaylist>() {
            @Override
            public void onResponse(Call<ElementPlaylist> call,
                                   Response<ElementPlaylist> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ElementPlaylist elementPlaylist = response.body();
                    callback.onColorLoaded(elementPlaylist);
                } else {
                    callback.onColorNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<ElementPlaylist> call, Throwable t) {
                if (call.isCanceled()) {
                    callback.onColorCallCancelled();
                } else {
                    callback.onColorNotAvailable();
                }
            }
        });
        Cancellable cancellable = new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
        return cancellable;
    }

    public interface GetShowsCallback {
        public void onShowsLoaded(List<Element> shows);

        public void onShowsNotAvailable();

        public void onShowsCallCancelled();
    }

    /**
     * Loads the full list of shows in one request, with no limit, offset or page token.
     */
    public Cancellable getShows(final GetShowsCallback callback) {
        final Call<List<Element>> call = service.getShows();
        call.enqueue(new Callback<List<Element>>() {
            @Override
            public void onResponse(Call<List<Element>> call,
                                   Response<List<Element>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Element> elements = response.body();
                    callback.onShowsLoaded(elements);
                } else {
                    callback.onShowsNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<Element>> call, Throwable t) {
                if (call.isCanceled()) {
                    callback.onShowsCallCancelled();
                } else {
                    callback.onShowsNotAvailable();
                }
            }
        });
        Cancellable cancellable = new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
        return cancellable;
    }

    public interface GetShowCallback {
        public void onShowLoaded(Element show);

        public void onShowNotAvailable();

        public void onShowCallCancelled();
    }

    /**
     * Looks up one show by its canonical string and hands the parsed Element to the callback.
     */
    public Cancellable getShow(String canonical, final GetShowCallback callback) {
        final Call<Element> call = service.getShowDetail(canonical);
        call.enqueue(new Callback<Element>() {
            @Override
            public void onResponse(Call<Element> call,
                                   Response<Element> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Element elementPlaylist = response.body();
                    Headers headers = response.headers();
                    String nextPageToken = headers.get("next-token");
                    // TODO - Save nextpagetoken
                    callback.onShowLoaded(elementPlaylist);
                } else {
                    callback.onShowNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<Element> call, Throwable t) {
                if (call.isCanceled()) {
                    callback.onShowCallCancelled();
                } else {
                    callback.onShowNotAvailable();
                }
            }
        });
        Cancellable cancellable = new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
        return cancellable;
    }

    public interface GetShowEpisodesCallback {
        public void onShowEpisodesLoaded(List<Element> shows, String nextPageToken);

        public void onShowEpisodesNotAvailable();

        public void onShowEpisodesCallCancelled();
    }

    /**
     * The page argument is passed to the service as given; each successful response hands back the
     * elements together with the next-token header value.
     */
    public Cancellable getShowEpisodes(String canonical, String page, final GetShowEpisodesCallback callback) {
        final Call<List<Element>> call = service.getShowEpisodes(canonical, page);
        call.enqueue(new Callback<List<Element>>() {
            @Override
            public void onResponse(Call<List<Element>> call,
                                   Response<List<Element>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Element> elements = response.body();
                    Headers headers = response.headers();
                    // OkHttp's Headers.get returns null when the header is absent, so the callback
                    // can receive a null token.
                    String nextPageToken = headers.get("next-token");
                    callback.onShowEpisodesLoaded(elements, nextPageToken);
                } else {
                    callback.onShowEpisodesNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<List<Element>> call, Throwable t) {
                if (call.isCanceled()) {
                    callback.onShowEpisodesCallCancelled();
                } else {
                    callback.onShowEpisodesNotAvailable();
                }
            }
        });
        Cancellable cancellable = new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
        return cancellable;
    }

    public interface GetQuestionsCallback {
        public void onQuestionsRetrieved(List<C3UserQuestion> questions);

        public void onQuestionsFailure();
    }

    /**
     * Package-private, unlike most of the other request methods. Its callback has no cancelled
     * case, so a cancelled call is reported as a failure.
     */
    Cancellable getQuestions(final GetQuestionsCallback callback) {
        final Call<List<C3UserQuestion>> call = service.getQuestions();
        call.enqueue(new Callback<List<C3UserQuestion>>() {
            @Override
            public void onResponse(Call<List<C3UserQuestion>> call,
                                   Response<List<C3UserQuestion>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<C3UserQuestion> questions = response.body();
                    callback.onQuestionsRetrieved(questions);
                } else {
                    callback.onQuestionsFailure();
                }
            }

            @Override
            public void onFailure(Call<List<C3UserQuestion>> call, Throwable t) {
                // Both branches end in onQuestionsFailure, so a callback cannot tell a
                // cancellation apart from a network error.
                if (call.isCanceled()) {
                    callback.onQuestionsFailure();
                } else {
                    callback.onQuestionsFailure();
                }
            }
        });
        Cancellable cancellable = new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
        return cancellable;
    }

    /**
     * onTermRetrieve receives the raw response text without any parsing; the other two methods
     * cover errors and cancellation.
     */
    public interface GetTermsCallback {
        public void onTermRetrieve(String term);

        public void onError();

        public void onCancel();
    }

    Cancellable getTerms(final GetTermsCallback callback) {
        final Call<ResponseBody> call = service.terms();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // string() reads the whole body into memory and can throw while reading;
                        // such an error becomes onError, so the callback gets exactly one result.
                        String body = response.body().string();
                        callback.onTermRetrieve(body);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onError();
                    }
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    callback.onCancel();
                } else {
                    callback.onError();
                }
            }
        });
        Cancellable cancellable = new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
        return cancellable;
    }

    public interface PublishPlaylistCallback {
        public void onSuccess();

        public void onError();
    }

    /**
     * Sends the playlist object as the request payload; the callback only learns success or error,
     * never the server's reply.
     */
    public Cancellable publishPlaylist(C3UserPlaylist playlist, final PublishPlaylistCallback callback) {
        final Call<ResponseBody> call = service.publishPlaylist(playlist);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                // Only the status is checked, not the body, so a successful response with an empty
                // body still counts as published.
                if (response.isSuccessful()) {
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cancellation and other failures both map to onError, as the callback has no
                // cancel case.
                if (call.isCanceled()) {
                    callback.onError();
                } else {
                    callback.onError();
                }
            }
        });
        Cancellable cancellable = new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
        return cancellable;
    }

    /**
     * onProgress can be called many times while the file is sent; afterwards exactly one of
     * success, error or cancel follows, and onUploadSuccess carries the generated file name rather
     * than a server value.
     */
    public interface UploadAnswerCallback {
        void onUploadSuccess(String uuid);

        void onError();

        void onProgress(long progress, long total);

        void onCancel();
    }

    /**
     * Blocking variant: returns the generated file name on success and null when the file cannot
     * be opened, the request throws or the status is not successful. A name without ".tmp" is
     * returned as it is, with no request. It throws IllegalArgumentException when the question has
     * no answer.
     */
    public String uploadAnswer(String playlistId, C3UserQuestion c3userQuestion, ProgressRequestBody.ProgressCallback callback) {
        if (c3userQuestion.answer == null) {
            throw new IllegalArgumentException("Answer is NULL!");
        }
        File file = new File(c3userQuestion.answer.filename);
        // Any name containing ".tmp", not only one ending in it, is treated as a local recording
        // that still has to be sent.
        if (c3userQuestion.answer.filename.contains(".tmp")) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            // The length is read before the upload starts, so the progress body works against this
            // fixed total.
            final long fileSize = file.length();
            final ProgressRequestBody.UploadInfo info = new ProgressRequestBody.UploadInfo(Uri.parse(file.getName()), fileSize);
            ProgressRequestBody body = new ProgressRequestBody(fileInputStream, info, callback);
            // The multipart part keeps the local file name, while the name the server should store
            // travels in the separate filename field built below.
            MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), body);

            final long answerTimestamp = c3userQuestion.answer.timestamp;
            // The stored name is the answer's date followed by the question identifier and a .3gp
            // extension; an identifier of 42 gives a name ending in _42.3gp. Two answers to the
            // same question recorded on the same day therefore get the same name.
            final String filename = dateformatYYYYMMDD.format(new Date(answerTimestamp)) + "_" + c3userQuestion.identifier + ".3gp";
            // Concatenating with an empty string sends the millisecond timestamp as a decimal text
            // form field.
            RequestBody timestamp = RequestBody.create(MultipartBody.FORM, answerTimestamp + "");
            RequestBody filenameBody = RequestBody.create(MultipartBody.FORM, filename);
            RequestBody playlistBody = RequestBody.create(MultipartBody.FORM, playlistId);
            Call<ResponseBody> call = service.uploadAnswer(playlistBody, timestamp, filenameBody, fileBody);

            boolean success = false;

            try {
                // execute blocks the calling thread until the server answers, so this variant must
                // be called off the Android main thread, where network access is not allowed.
                Response<ResponseBody> response = call.execute();
                Log.d("UploadResponse", "code=" + response.code() + " message " + response.message() + " errorBody=" + response.errorBody());
                success = response.isSuccessful();
            } catch (IOException e) {
                Log.d("HummingbirdDataSource", "can't upload file ", e);
                return null;
            }
            // Only the status decides the result here; unlike the asynchronous variant, an empty
            // body is still accepted.
            if (success) {
                return filename;
            } else {
                return null;
            }
        } else {
            // c3userQuestion.answer.filename is already the uploaded filename.
            return c3userQuestion.answer.filename;
        }
    }

    /**
     * Asynchronous variant: builds the same multipart request as the blocking one but enqueues it.
     * It reports progress, success with the generated name, error or cancel through the callback.
     * It throws IllegalArgumentException when the question has no answer.
     */
    public Cancellable uploadAnswer(String playlistId, C3UserQuestion c3userQuestion, final UploadAnswerCallback callback) {
        if (c3userQuestion.answer == null) {
            throw new IllegalArgumentException("Answer is NULL!");
        }
        File file = new File(c3userQuestion.answer.filename);
        // Like the synchronous variant, a name containing ".tmp" marks a local recording that
        // still has to be sent.
        if (c3userQuestion.answer.filename.contains(".tmp")) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The error is reported before returning, so the callback has already finished by
                // the time the caller gets the inert Cancellable.
                callback.onError();
                return new Cancellable() {
                    @Override
                    public void cancel() {
                        // do nothing, we didn't started the upload.
                    }
                };
            }
            final long fileSize = file.length();
            final ProgressRequestBody.UploadInfo info = new ProgressRequestBody.UploadInfo(Uri.parse(file.getName()), fileSize);
            // Adapts the progress body's callback to UploadAnswerCallback so that upload progress
            // reaches the same listener as the final result.
            ProgressRequestBody body = new ProgressRequestBody(fileInputStream, info, new ProgressRequestBody.ProgressCallback() {
                @Override
                public void onProgress(long uploaded, long total) {
                    callback.onProgress(uploaded, total);
                }
            });
            MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), body);
            final long answerTimestamp = c3userQuestion.answer.timestamp;
            // Built exactly like the blocking variant's file name; it is passed to onUploadSuccess
            // so the caller can store the server-side name in place of the local path.
            final String uuid = dateformatYYYYMMDD.format(new Date(answerTimestamp)) + "_" + c3userQuestion.identifier + ".3gp";
            RequestBody timestamp = RequestBody.create(MultipartBody.FORM, answerTimestamp + "");
            RequestBody filenameBody = RequestBody.create(MultipartBody.FORM, uuid);
            RequestBody playlistBody = RequestBody.create(MultipartBody.FORM, playlistId);
            Call<ResponseBody> call = service.uploadAnswer(playlistBody, timestamp, filenameBody, fileBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Success here also needs a non-null body, so a successful status with no body
                    // is reported as an error.
                    if (response.isSuccessful() && response.body() != null) {
                        Log.d("UPLOAD", "" + response.body());
                        callback.onUploadSuccess(uuid);
                    } else {
                        Log.d("UPLOAD failed", "" + response.errorBody());
                        callback.onError();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A cancel through the returned Cancellable ends here with onCancel, not
                    // onError.
                    if (call.isCanceled()) {
                        callback.onCancel();
                    } else {
                        callback.onError();
                    }
                }
            });
            Cancellable cancellable = new Cancellable() {
                @Override
                public void cancel() {
                    call.cancel();
                }
            };
            return cancellable;
        } else {
            // c3userQuestion.answer.filename is already the uploaded filename.
            Log.d("UPLOAD", "File already uploaded");
            // Returns null instead of a Cancellable and calls no callback method, so callers must
            // check for null and must not wait for a result when the answer was already uploaded.
            return null;
        }
    }

}
