/*
 * Lists the questions of the stored user playlist and opens the recording screen for a tapped one,
 * asking for the microphone permission first if it is missing. On send, it merges the stored user
 * into the playlist, saves it and opens the end screen. The list is read again from the repository
 * on every resume and whenever the pager reports the Record state, so the list and the send button
 * follow what the recording screen stored. The questions field is shared by reload and
 * openQuestion, and pendingQuestion carries the tapped index across the asynchronous permission
 * request.
 */
package ch.couleur3.android.applictoi.questions;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.couleur3.android.R;
import ch.couleur3.android.applictoi.ApplicToiFragment;
import ch.couleur3.android.applictoi.ApplicToiPagerAdapter;
import ch.couleur3.android.applictoi.end.ApplicToiEndActivity;
import ch.couleur3.android.applictoi.recordaudio.RecordAudioActivity;
import ch.couleur3.android.repository.ApplicToiRepository;
import ch.couleur3.android.repository.UserRepository;
import ch.couleur3.android.repository.model.ApplicToiData;
import ch.couleur3.android.repository.model.C3UserQuestion;
import ch.couleur3.android.utils.PermissionUtils;

import java.util.List;

/**
 * Last page: the questions of the saved playlist, each opening its recording screen (once the
 * microphone is allowed). When every answer is recorded, the playlist is sent from the end screen.
 */
public class ApplicToiQuestionsFragment extends ApplicToiFragment {

    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult, so only the answer
     * to this fragment's own request can open the recording screen.
     */
    private static final int RECORD_AUDIO_REQUEST = 2;

    private ApplicToiRepository repository;
    private ApplicToiQuestionsAdapter adapter;
    private List<C3UserQuestion> questions;
    private View error;
    private Button send;
    /**
     * Index of the question waiting for the permission answer, or -1 when none is waiting. It is
     * set only when the permission is missing and reset after every permission result.
     */
    private int pendingQuestion = -1;

    public static ApplicToiQuestionsFragment newInstance() {
        return new ApplicToiQuestionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applictoi_questions, container, false);
        // One repository per created view, used both by reload and by onSendClicked.
        repository = new ApplicToiRepository(getContext());
        adapter = new ApplicToiQuestionsAdapter(new ApplicToiQuestionClickHandler(this));
        RecyclerView recyclerView = view.findViewById(R.id.questions_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        error = view.findViewById(R.id.error);
        send = view.findViewById(R.id.send_button);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClicked();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onPageChanged(int position, ApplicToiPagerAdapter.DisplayState displayState) {
        super.onPageChanged(position, displayState);
        // reload writes to error and send, which exist only once onCreateView has run; a page
        // change that arrives before the view exists is ignored.
        if (displayState == ApplicToiPagerAdapter.DisplayState.Record && getView() != null) {
            reload();
        }
    }

    private void reload() {
        // The list may be null; the adapter receives it as it is, and the empty check below treats
        // null like an empty list.
        questions = repository.load().getUserPlaylist().questions;
        adapter.setQuestions(questions);
        boolean empty = questions == null || questions.isEmpty();
        error.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Starts false for an empty or null playlist, so send is never enabled without questions.
        // With three questions where one is not recorded, the AND gives false.
        boolean allRecorded = !empty;
        if (!empty) {
            for (C3UserQuestion question : questions) {
                allRecorded &= question.isRecorded();
            }
        }
        send.setEnabled(allRecorded);
    }

    void openQuestion(C3UserQuestion question) {
        // Linear search for the tapped question's identifier; with identifiers a, b, c and b
        // tapped, index ends at 1. This relies on reload having filled questions first.
        int index = 0;
        while (index < questions.size() && !TextUtils.equals(questions.get(index).identifier, question.identifier)) {
            index++;
        }
        if (PermissionUtils.checkAllPermission(getContext(), PermissionUtils.RECORD_AUDIO_PERMISSIONS)) {
            // The whole list is passed with the index, not only the tapped question.
            RecordAudioActivity.startActivity(getContext(), questions, index);
        } else {
            // The permission answer arrives later in onRequestPermissionsResult, so the index is
            // kept until then.
            pendingQuestion = index;
            requestPermissions(PermissionUtils.RECORD_AUDIO_PERMISSIONS, RECORD_AUDIO_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens only for this request code, with a waiting index and a granted result. It uses
        // questions as they are at that moment, which a reload in between may have replaced.
        if (requestCode == RECORD_AUDIO_REQUEST && pendingQuestion >= 0
                && PermissionUtils.permissionResultIsGranted(permissions, grantResults)) {
            RecordAudioActivity.startActivity(getContext(), questions, pendingQuestion);
        }
        // Cleared whatever the outcome, so a later permission result cannot reopen an old
        // question.
        pendingQuestion = -1;
    }

    private void onSendClicked() {
        // Loads fresh data instead of using the questions field, fills its playlist with the
        // stored user, and saves before the end screen is started.
        ApplicToiData data = repository.load();
        ApplicToiRepository.fillUserPlaylist(new UserRepository(getContext()).load(), data.getUserPlaylist());
        repository.save(data);
        startActivity(new Intent(getActivity(), ApplicToiEndActivity.class));
    }
}
