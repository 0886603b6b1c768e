/*
 * A bottom-sheet popup offering play now, play next and add to queue for one media item on a
 * connected Cast device. The item is kept as JSON in the fragment arguments and restored in
 * onCreate, and onCreateDialog binds the three buttons to onClick. A click fetches the playable
 * media for the item's URN; the fetch callback then picks a queue command from the shared
 * QueueDataProvider's state and the clicked button. After issuing a command it notifies the
 * optional callback with the chapter URN and dismisses itself; a failed fetch only dismisses.
 */
package ch.couleur3.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import ch.couleur3.android.R;
import ch.couleur3.android.queue.QueueDataProvider;
import ch.couleur3.android.queue.utils.Utils;
import ch.couleur3.android.repository.model.metadata.C3MediaMetaData;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;
import ch.srg.srgmediaplayer.fragment.utils.SRGMediaPlayerDataProvider;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

public class BottomSheetDialogPlaylist extends BottomSheetDialogFragment
{

    private static final String TAG = "DialogPlaylist";

    private static final String ARG_MEDIA_META_DATA = "mediaMetaData";

    /**
     * Created in onCreateDialog and released in onDestroy.
     */
    private Unbinder unbinder;

    /**
     * Supplies the URN fetched on click and the metadata used to build the Cast MediaInfo.
     */
    private C3MediaMetaData mediaMetaData;

    /**
     * Optional; only invoked when non-null and a queue command was issued.
     */
    private Utils.CastCallback callback;

    /**
     * Lets the framework recreate the fragment; the media is then read back from the arguments in
     * onCreate.
     */
    public BottomSheetDialogPlaylist() {

    }

    /**
     * The media is also saved in arguments, so a recreated fragment reads it back; the callback is
     * not, so it is null after the fragment is recreated.
     */
    @Deprecated
    public BottomSheetDialogPlaylist(C3MediaMetaData mediaMetaData, Utils.CastCallback callback) {
        this.mediaMetaData = mediaMetaData;
        this.callback = callback;
        Bundle arguments = new Bundle();
        arguments.putString(ARG_MEDIA_META_DATA, new Gson().toJson(mediaMetaData));
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only after recreation or no-arg construction; the JSON written by the two-argument
        // constructor is parsed into a new C3MediaMetaData instance.
        if (mediaMetaData == null) {
            mediaMetaData = new Gson().fromJson(getArguments().getString(ARG_MEDIA_META_DATA), C3MediaMetaData.class);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.fragment_dialog_cast_playlist, null);
        // Wires the three buttons in the inflated content to onClick; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);
        return dialog;
    }

    // Bound to the play now / play next / add to queue buttons by BottomSheetDialogPlaylist_ViewBinding
    public void onClick(View view) {
        // The clicked id is captured now and read later in the asynchronous callback to choose the
        // queue command.
        int id = view.getId();
        // The application context outlives the dialog, which the user may dismiss before the
        // fetch returns.
        final Context context = requireContext().getApplicationContext();

        // Fetches the playable resource for the item's URN; the result arrives in onMediaLoaded or
        // onMediaLoadFailed.
        SRGLetterboxDependencies.getInstance().getLetterboxComponent().getSRGLetterboxMediaFetcher().getPlayableMedia(
                mediaMetaData.source.mediaUrn, 1, false,
                new SRGMediaPlayerDataProvider.GetPlayableMediaCallback() {
                    @Override
                    public void onMediaLoaded(Uri dataSource, MediaComposition mediaComposition, Resource resource, Long position, int trackId) {

                        Chapter chapter = mediaComposition.findMainChapter();
                        SessionManager sessionManager = CastContext.getSharedInstance(context).getSessionManager();
                        RemoteMediaClient remoteMediaClient;
                        // With no active Cast session the method returns before the callback and
                        // before the dismiss, so nothing is queued and the popup stays open.
                        if (sessionManager == null || sessionManager.getCurrentCastSession() == null) {
                            Log.d(TAG, "onResourceFetched: no remote client after resource fetch");
                            return;
                        }
                        remoteMediaClient = sessionManager.getCurrentCastSession().getRemoteMediaClient();

                        int imgSize = ch.srg.mediaplayer.service.utils.AppUtils.convertDpToPixel(context, 320);
                        MediaInfo mediaInfo = Utils.buildMediaInfo(mediaMetaData, chapter, resource, context, imgSize);
                        // If the builder returns null, a bare MediaInfo is built whose content id
                        // is the chapter title, or the application name when the title is empty.
                        if (mediaInfo == null) {
                            mediaInfo = new MediaInfo.Builder(
                                    TextUtils.isEmpty(chapter.title) ? Utils.getApplicationName(context) : chapter.title
                            ).build();
                        }

                        QueueDataProvider dataProvider = QueueDataProvider.getInstance(context);
                        boolean isRebuildQueue = false;
                        String message = null;
                        // Each queued item autoplays and starts preloading 20 seconds before the
                        // item ahead of it ends.
                        MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(mediaInfo).setAutoplay(true).setPreloadTime(20).build();
                        MediaQueueItem[] newItem = new MediaQueueItem[]{mediaQueueItem};

                        // There are three cases: a detached provider holding items, an empty
                        // provider, and an attached provider holding items. In the detached case,
                        // play now and add to queue both reload the whole queue as the provider's
                        // items plus the new one, starting at index getCount(). With three
                        // existing items, that start index is 3, the slot just after them. Play
                        // next issues nothing here, so the popup closes without a toast or
                        // callback.
                        if (dataProvider.isQueueDetached() && dataProvider.getCount() > 0) {
                            if (id == R.id.action_play_now || id == R.id.action_add_to_queue) {

                                MediaQueueItem[] items = Utils.rebuildQueueAndAppend(dataProvider.getItems(), mediaQueueItem);
                                remoteMediaClient.queueLoad(items, dataProvider.getCount(), MediaStatus.REPEAT_MODE_REPEAT_OFF, null);

                                isRebuildQueue = true;
                            }

                        }
                        else if (dataProvider.getCount() == 0) {
                            // An empty queue is loaded with the single new item at index 0,
                            // whichever button was pressed.
                            remoteMediaClient.queueLoad(newItem, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
                            isRebuildQueue = true;
                        }
                        else {
                            int currentId = dataProvider.getCurrentItemId();

                            if (id == R.id.action_play_now) {

                                // The new item is inserted before the current item and played at
                                // once.
                                remoteMediaClient.queueInsertAndPlayItem(mediaQueueItem, currentId, null);
                                isRebuildQueue = true;
                            }
                            else if (id == R.id.action_play_next) {
                                // If the current item is last, the new item is appended; otherwise
                                // it is inserted before the following item. For example, with item
                                // ids 10, 11 and 12 and current 11 at index 1, nextId is 12 and
                                // the new item lands between 11 and 12.
                                int index = dataProvider.getPositionByItemId(currentId);
                                if(index == dataProvider.getCount()-1) {
                                    remoteMediaClient.queueAppendItem(mediaQueueItem, null);
                                    message = context.getString(R.string.queue_item_added_to_play_next);
                                    isRebuildQueue = true;
                                }
                                else {
                                    int nextId = dataProvider.getItem(index+1).getItemId();

                                    remoteMediaClient.queueInsertItems(newItem, nextId, null);
                                    message = context.getString(R.string.queue_item_added_to_play_next);
                                    isRebuildQueue = true;
                                }
                            }
                            else if (id == R.id.action_add_to_queue) {
                                remoteMediaClient.queueAppendItem(mediaQueueItem, null);
                                message = context.getString(R.string.queue_item_added_to_queue);
                                isRebuildQueue = true;
                            }
                        }
                        // Only play next and add to queue on an attached queue set a message; play
                        // now and the reload paths show no toast.
                        if(!TextUtils.isEmpty(message)) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }

                        // isRebuildQueue is set for every issued queue command, not only full
                        // reloads, so the callback hears of any queue change.
                        if(callback != null && isRebuildQueue) {
                            callback.onCastStarted(chapter.getUrn());
                        }

                        // A popup recreated meanwhile is no longer added, and one whose screen
                        // was left has its state saved: neither may commit a plain dismiss.
                        if (isAdded()) {
                            BottomSheetDialogPlaylist.this.dismissAllowingStateLoss();
                        }

                    }

                    @Override
                    public void onMediaLoadFailed(String mediaUrn, SRGMediaPlayerException error) {
                        Log.e(TAG, "onMediaLoadFailed: " + mediaUrn);
                        if (isAdded()) {
                            BottomSheetDialogPlaylist.this.dismissAllowingStateLoss();
                        }
                    }

                }
                                                                                                            );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
