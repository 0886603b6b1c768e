/*
 * Binds questions to item_question rows; each row gets its question, whether that question is
 * recorded, and the one click handler shared by all rows.
 */
package ch.couleur3.android.applictoi.questions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ch.couleur3.android.R;
import ch.couleur3.android.databinding.ItemQuestionBinding;
import ch.couleur3.android.repository.model.C3UserQuestion;

import java.util.List;

/**
 * One row per question, marked when its answer is recorded.
 */
class ApplicToiQuestionsAdapter extends RecyclerView.Adapter<ApplicToiQuestionsAdapter.ViewHolder> {

    /**
     * Null until setQuestions; the list is kept by reference, so later changes show only after
     * another notify.
     */
    private List<C3UserQuestion> questions;
    private final ApplicToiQuestionClickHandler actionHandler;

    ApplicToiQuestionsAdapter(ApplicToiQuestionClickHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    void setQuestions(List<C3UserQuestion> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        C3UserQuestion question = questions.get(position);
        holder.binding.setQuestion(question);
        // The recorded flag is read at bind time, so a newly recorded answer appears once the row
        // is bound again.
        holder.binding.setIsRecorded(question.isRecorded());
        // One handler instance serves every row; it tells the fragment which question was clicked.
        holder.binding.setActionHandler(actionHandler);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list has been set.
        return questions != null ? questions.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemQuestionBinding binding;

        ViewHolder(View itemView) {
            super(itemView);
            binding = ItemQuestionBinding.bind(itemView);
        }
    }
}
