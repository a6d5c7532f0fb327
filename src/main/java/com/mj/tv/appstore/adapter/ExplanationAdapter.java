/*
 * Shows a list of strings in a RecyclerView, one row per string, and marks only the final row with
 * a play icon. onCreateViewHolder and onBindViewHolder delegate to typed helpers that inflate the
 * row and fill its text. The list is kept as passed in, not copied.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.view.MyTextView;

import java.util.List;

public class ExplanationAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> words;

    public ExplanationAdapter(Context context, List<String> words){
        this.context = context;
        this.words = words;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place these holders are made.
        bindHolder((ExplanationAdapter.WordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ExplanationAdapter.WordViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_explanation_word, parent, false);
        return new ExplanationAdapter.WordViewHolder(itemView);
    }

    public void bindHolder(ExplanationAdapter.WordViewHolder holder, int position) {
        // Assumes words is non-null here; getItemCount returns zero for a null list, so no bind
        // happens in that case.
        final String word = words.get(position);
        holder.wordView.setText(word);
        // Only the last item shows the play icon
        if(position==words.size()-1){
            holder.playIcon.setVisibility(View.VISIBLE);
        }else {
            // The else branch is needed because holders are recycled: a holder that once showed
            // the last row would otherwise keep its visible icon. With three words, positions 0
            // and 1 hide the icon and position 2 shows it.
            holder.playIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return words == null?0:words.size();
    }

    public class WordViewHolder extends RecyclerView.ViewHolder{
        private MyTextView wordView;
        private ImageView playIcon;

        public WordViewHolder(View itemView) {
            super(itemView);
            wordView = (MyTextView) itemView.findViewById(R.id.tv_word);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_word_play);
        }
    }
}
