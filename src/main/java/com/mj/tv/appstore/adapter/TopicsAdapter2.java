/*
 * Backs a list of pictures given as strings that Glide loads, one per cell, and draws a frame on
 * the selected cell. setSelectedPosition stores the choice and refreshes the views. getView reuses
 * rows through a holder kept in the view's tag and applies the frame from that stored position.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mj.tv.appstore.R;

import java.util.ArrayList;
import java.util.List;

public class TopicsAdapter2 extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * -1 matches no position, so no cell is framed until setSelectedPosition is called.
     */
    private int selectedPosition = -1;


    public TopicsAdapter2(Context context, List<String> items) {
        super();
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<String>() : items;
    }


    /**
     * 设置选中项
     *
     * @param selectedPosition 选中项下标
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicHolder holder = null;
        // Each row is inflated once and its holder stored in the tag; reused rows take the holder
        // back from the tag, so the image and the frame are set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_topics_product, null);
            holder = new TopicHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_topics_product);
            holder.focusView = convertView.findViewById(R.id.iv_item_topics_product_focus);
            convertView.setTag(holder);
        } else {
            holder = (TopicHolder) convertView.getTag();
        }
        // Every cell sends up-focus to view id 2184.
        holder.image.setNextFocusUpId(2184);
        Glide.with(this.context).load(this.items.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(holder.image);
        // Unselected cells have their background cleared, because a reused row may still carry the
        // frame from its earlier position.
        if (this.selectedPosition == position) {
            holder.focusView.setBackgroundResource(R.drawable.app_focus_circle_white);
        } else {
            holder.focusView.setBackgroundResource(0);
        }
        return convertView;
    }

    private class TopicHolder {
        // 图片
        private ImageView image;
        // 选中边框
        private View focusView;

    }
}
