/*
 * Builds a fixed list of eight item_textbook_mulu rows for a RecyclerView. Each bind highlights
 * tvSecondMulu while it has focus and reports its click, with the bound position, to the
 * OnMuluClickListener. Only row 0 shows linFirstMulu and gets one extra
 * ItemFontViewForTextbookMulu in linThirdMulu.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.view.ItemFontViewForTextbookMulu;

public class TextbookMuluAdapter extends RecyclerView.Adapter{
    private Context context;
    private OnMuluClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MuluHolder) holder,position);
    }

    /**
     * The listener is called without a null check when a row's text is clicked, so it must be
     * non-null.
     */
    public TextbookMuluAdapter(Context context, OnMuluClickListener listener) {
        this.context=context;
        this.listener=listener;
    }

    public MuluHolder createHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.item_textbook_mulu,parent,false);
        return new MuluHolder(view);
    }

    /**
     * Holders are recycled, so each bind first removes the children added to linThirdMulu and
     * hides linFirstMulu for every position but 0.
     */
    public void bindHolder(final MuluHolder holder, final int position){
        holder.linThirdMulu.removeAllViews();
        if(position==0){
            holder.linFirstMulu.setVisibility(View.VISIBLE);
            // The added view uses wrap_content in both directions with a 38 px left margin, and
            // its text is the fixed string passed to setViewStyle.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(38,0,0,0);
            ItemFontViewForTextbookMulu mulu=new ItemFontViewForTextbookMulu(context);
            mulu.setViewStyle("三衡道中");
            mulu.setLayoutParams(params);
            holder.linThirdMulu.addView(mulu);
        } else {
            holder.linFirstMulu.setVisibility(View.GONE);
        }
        // Both listeners are replaced on each bind, so a recycled holder always reports the
        // position it was last bound to.
        holder.tvSecondMulu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    holder.tvSecondMulu.setBackgroundResource(R.drawable.icon_mulu_focus);
                }else{
                    holder.tvSecondMulu.setBackgroundResource(0);
                }
            }
        });
        holder.tvSecondMulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMuluClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 8 and does not depend on any data.
        return 8;
    }

    public class MuluHolder extends RecyclerView.ViewHolder {
        private LinearLayout linThirdMulu;
        private LinearLayout linFirstMulu;
        private TextView tvSecondMulu;

        public MuluHolder(View itemView) {
            super(itemView);
            linThirdMulu=itemView.findViewById(R.id.lin_third_mulu);
            linFirstMulu=itemView.findViewById(R.id.lin_first_mulu);
            tvSecondMulu=itemView.findViewById(R.id.tv_second_mulu);
        }

    }

    /**
     * Receives the position of the clicked row, from 0 to 7.
     */
    public interface OnMuluClickListener{
        void onMuluClick(int position);
    }
}
