/*
 * Lists third-level sort categories in a RecyclerView and reports a chosen category's path through
 * PathSelectListener. A path is reported on the first bind, on a click, and whenever a bound row's
 * tree id matches selectedId. A click stores the row index in mPosition, which later binds use to
 * refocus and re-mark that row, and which the focus listener uses to avoid painting the focus
 * background over the clicked row.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.CompositionSortBean;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter {
    /**
     * Index of the last clicked row; -1 until a click.
     */
    private int mPosition = -1;
    private boolean firstLoad = true;
    private Context context;
    private List<CompositionSortBean.ThirdTreeListBean> thirdTrees;
    private SortAdapter.PathSelectListener listener;
    /**
     * Optional tree id as text; when non-empty it must parse as an integer, since Integer.parseInt
     * throws otherwise.
     */
    private String selectedId;

    public interface PathSelectListener {
        void onPathSelected(String path);
    }


    public SortAdapter(Context context, List<CompositionSortBean.ThirdTreeListBean> thirdTrees,SortAdapter.PathSelectListener listener,String selectedId){
        this.context = context;
        this.thirdTrees = thirdTrees;
        this.listener = listener;
        this.selectedId = selectedId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SortAdapter.SortViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SortAdapter.SortViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_compositon_sort3, parent, false);
        return new SortAdapter.SortViewHolder(itemView);
    }

    public void bindHolder(SortAdapter.SortViewHolder holder, int position) {
        CompositionSortBean.ThirdTreeListBean bean = thirdTrees.get(position);
        holder.titleView.setText(bean.getTree_name());
        // Listeners are replaced on every bind so a reused holder acts for its current position
        // and bean; listener must be non-null.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = position;
                listener.onPathSelected(bean.getPath());
                // Only this row's background changes here; other rows change on their own focus
                // events or when rebound.
                holder.itemLayout.setBackgroundResource(R.drawable.sort_no_focus);
            }
        });
        holder.itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused row that is the clicked one keeps its selected background; losing
                // focus clears the background of any row, clicked or not.
                if (hasFocus&&mPosition != position){
                    holder.itemLayout.setBackgroundResource(R.drawable.sort_focus);
                }else if (!hasFocus){
                    holder.itemLayout.setBackgroundResource(0);
                }

            }
        });
        // The first bound item is reported once as the initial selection
        if (firstLoad){
            firstLoad = false;
            listener.onPathSelected(bean.getPath());
        }
        // When the clicked row is rebound, it takes focus back and shows the selected background
        // again.
        if (mPosition==position){
            holder.itemLayout.requestFocus();
            holder.itemLayout.setBackgroundResource(R.drawable.sort_no_focus);
        }
        // This check runs on every bind, so the matching row reports its path again each time it
        // is rebound; in a single bind the listener fires twice when the first-load row also
        // matches.
        if (!TextUtils.isEmpty(selectedId)&&bean.getTree_id()==Integer.parseInt(selectedId)){
            listener.onPathSelected(bean.getPath());
        }
    }

    @Override
    public int getItemCount() {
        return thirdTrees == null ? 0 : thirdTrees.size();
    }

    public class SortViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private LinearLayout itemLayout;

        public SortViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_sort);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.lin_sort);
        }
    }
}
