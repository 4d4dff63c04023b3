/*
 * Shows a list of questions as RecyclerView cards, each labelled with a 1-based number, and
 * records a score for each question as the user answers. The adapter keeps the list it is given
 * rather than a copy, so setScore writes into those same Question objects. getTotalScore then
 * computes the result from them through Question.calculateResult.
 */
package com.quaretec.lunadiary.mindtest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.model.Question;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    private final ArrayList<Question> questions;

    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of failing.
     */
    public CardAdapter(ArrayList<Question> list) {
        if (list != null)
            questions = list;
        else
            questions = new ArrayList<>();
    }

    public int getTotalScore() {
        return Question.calculateResult(questions);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Question question = questions.get(position);
        // The label is 1-based: position 0 shows Q1 and position 4 shows Q5.
        holder.mIndexView.setText("Q" + (position + 1));
        holder.mQuestionView.setText(question.getQuestion());
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_card, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * The position must be a valid index into the list. The score is stored on the shared
     * Question, so the next getTotalScore includes it.
     */
    public void setScore(int adapterPosition, int value) {
        questions.get(adapterPosition).setScore(value);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.num)
        TextView mIndexView;
        @BindView(R.id.quest)
        TextView mQuestionView;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife fills mIndexView and mQuestionView here, before onBindViewHolder uses
            // them.
            ButterKnife.bind(this, view);
        }
    }
}
