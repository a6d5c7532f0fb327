/*
 * Shows a fixed eight rows of the item_textbook_detail layout; bindHolder is empty, so every row
 * stays exactly as inflated.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mj.tv.appstore.R;

public class TextbookDetailAdapter  extends RecyclerView.Adapter{

    private Context context;

    public TextbookDetailAdapter(Context context) {
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DetailHolder) holder,position);
    }

    /**
     * Inflates with the parent but with attachToRoot false, so the row gets layout params from the
     * parent while RecyclerView adds the view itself.
     */
    public DetailHolder createHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.item_textbook_detail,parent,false);
        return new DetailHolder(view);
    }

    public void bindHolder(DetailHolder holder,int position){

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 8 and does not depend on any data.
        return 8;
    }

    public class DetailHolder extends RecyclerView.ViewHolder {

        public DetailHolder(View itemView) {
            super(itemView);
        }
    }
}
