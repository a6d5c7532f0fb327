/*
 * Shows exactly three rows from item_word_list with no backing data, and only the row at position
 * 2 shows its play icon. The RecyclerView overrides hand off to the public createWordHolder and
 * bindWordHolder methods.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mj.tv.appstore.R;

public class WordImageAdapter extends RecyclerView.Adapter {
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createWordHolder.
        bindWordHolder((WordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWordHolder(parent, viewType);
    }

    public WordImageAdapter(Context context) {
        this.context = context;
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {

        private ImageView playIcon;

        public WordViewHolder(View itemView) {
            super(itemView);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_word_play);
        }
    }


    public WordViewHolder createWordHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_word_list, parent, false);
        WordViewHolder wordHolder = new WordViewHolder(view);
        return wordHolder;
    }

    public void bindWordHolder(WordViewHolder wordHolder, int position) {
        // Both states are set explicitly because a recycled holder may still carry the icon state
        // of another position; e.g. positions 0 and 1 hide the icon, and position 2 shows it.
        if (position == 2) {
            wordHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            wordHolder.playIcon.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // The count is fixed, so positions run from 0 to 2 whatever the context holds.
        return 3;
    }
}
