/*
 * Supplies a RecyclerView with a fixed three rows, each inflated from the word item layout and
 * given the same line background; no data list is held, so every row looks alike.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.view.MyTextView;

public class EnglishWordAdapter extends RecyclerView.Adapter {
    private Context context;

    public EnglishWordAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WordViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take the RecyclerView's
        // layout params while leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_englist_word, parent, false);
        return new EnglishWordAdapter.WordViewHolder(itemView);
    }

    public void bindHolder(WordViewHolder holder, int position) {
        // Position is ignored, so every bound row receives the identical background.
        holder.wordView.setBackgroundResource(R.drawable.icon_english_line);
    }

    @Override
    public int getItemCount() {
        // The count is constant and independent of any data.
        return 3;
    }

    public class WordViewHolder extends RecyclerView.ViewHolder{
        private MyTextView wordView;

        public WordViewHolder(View itemView) {
            super(itemView);
            wordView = (MyTextView) itemView.findViewById(R.id.tv_word);
        }
    }
}
