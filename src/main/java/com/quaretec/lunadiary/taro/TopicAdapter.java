/*
 * Shows a list of TarotTopic items in a RecyclerView, each as a label and a gem image, and reports
 * taps to one listener with the tapped position and topic. setTopics swaps the whole list and
 * redraws every row; FortuneTellingFragment uses it to move from the main topics to the
 * sub-topics.
 */
package com.quaretec.lunadiary.taro;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaretec.lunadiary.taro.model.TarotTopic;

import app.prefs.FontManager;
import app.ui.binding.ImageLabelItemBinding;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter {
    /**
     * Raw list expected to hold only TarotTopic, since bindTopic casts each element; when it is
     * null, the adapter shows no rows.
     */
    private List topics;
    private OnTopicClickListener listener;

    public TopicAdapter(List topics) {
        this.topics = topics;
    }

    public interface OnTopicClickListener {
        void onTopicSelected(int index, TarotTopic topic);
    }

    public void bindTopic(TopicViewHolder holder, int position) {
        TarotTopic topic = (TarotTopic)topics.get(holder.getBindingAdapterPosition());
        holder.binding.labelText.setText(topic.getTopicTextId());
        holder.binding.imageView.setImageResource(topic.getTopicGemId());

        // A new listener is attached on each bind. The position is read again at click time so it
        // stays current if rows move, while the topic is the one captured at bind; a tap is
        // dropped when no listener is set.
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onTopicSelected(holder.getBindingAdapterPosition(), topic);
            }
        });
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageLabelItemBinding binding = ImageLabelItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TopicViewHolder(binding);
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    public void setTopics(List topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return topics != null ? topics.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates TopicViewHolder.
        bindTopic((TopicViewHolder)viewHolder, i);
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageLabelItemBinding binding;

        public TopicViewHolder(ImageLabelItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // Typeface and size are set once, when the holder is created, not on each bind; the
            // size is the current font size plus 2 sp.
            Context context = binding.getRoot().getContext();
            Typeface typeFace = FontManager.loadSavedTypeface(context);
            this.binding.labelText.setTypeface(typeFace);

            int fontSize = FontManager.getCurrentFontSize(context);
            this.binding.labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(fontSize + 2));
        }
    }
}
