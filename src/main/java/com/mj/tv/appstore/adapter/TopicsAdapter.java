/*
 * Shows topic cards in an adapter-backed view, each with a cover image and a row of difficulty
 * icons, and highlights the focused card. setFocusPosition stores the index and redraws only on
 * change; getView compares each row with it. For each non-null topic, updateDifficultyStars
 * rebuilds the icon row from a numeric difficulty, where an odd step count leaves the last icon
 * empty.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.TopicsRes;

import java.util.List;

public class TopicsAdapter extends BaseAdapter {

    /**
     * -1 means no card is highlighted.
     */
    private int focusPosition = -1;
    private Context mContext;
    private List<TopicsRes> topics;


    public TopicsAdapter(Context context, List<TopicsRes> topics) {
        this.mContext = context;
        this.topics = topics;
    }

    public void setFocusPosition(int focusPosition) {
        if (focusPosition != this.focusPosition) {
            this.focusPosition = focusPosition;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // topics must be non-null.
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder viewHolder = null;
        // Reused views keep their three child views in the tag, so only new views are inflated and
        // searched.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_gkzt_page_zt, null);
            viewHolder = new TopicViewHolder();
            viewHolder.picView = (ImageView) convertView.findViewById(R.id.item_home_page_v6_zt_pic_iv);
            viewHolder.difficultyLayout = (LinearLayout) convertView.findViewById(R.id.item_home_page_v6_zt_pic_llayout_difficulty);
            viewHolder.focusView = convertView.findViewById(R.id.view_item_home_page_v6_zt_pic_iv_focus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TopicViewHolder) convertView.getTag();
        }
        TopicsRes topic = topics.get(position);
        if(topic!=null){
            if (!TextUtils.isEmpty(topic.getSmall_pic())) {
                Glide.with(mContext).load(topic.getSmall_pic()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(viewHolder.picView);
            } else {
                // Clearing stops a reused view from showing another topic's cover when this topic
                // has none.
                Glide.with(mContext).clear(viewHolder.picView);
            }
            // The difficulty text must be a valid integer; Integer.parseInt throws on null or
            // non-numeric text.
            updateDifficultyStars(viewHolder.difficultyLayout,Integer.parseInt(topic.getDifficulty()));
        }
        // Unlike the image and icons, the highlight is updated even for a null topic.
        if (focusPosition == position) {
            viewHolder.focusView.setBackgroundResource(R.drawable.app_focus_circle_white);
        } else {
            viewHolder.focusView.setBackgroundResource(0);
        }
        return convertView;
    }


    private class TopicViewHolder {
        private ImageView picView;
        private LinearLayout difficultyLayout;
        private View focusView;
    }

    // Each step of five points above 60 counts as half an icon
    public void updateDifficultyStars(LinearLayout difficultyLayout,Integer difficulty){
        // Old icons must be removed first, since this runs on every bind of a reused row.
        difficultyLayout.removeAllViews();
        // Example: 80 gives 4.0 steps and 2 icons, both full; 75 gives 3.0 steps and 2 icons, full
        // then empty; 60 or below gives 0 steps, raised to one empty icon.
        float oldTotal = (Math.max(difficulty.intValue(), 60) - 60) / 5.0F;
        // Partial steps round up, so 62 gives 0.4 steps, rounded to 1.
        int total = (int) Math.ceil(oldTotal);
        // One step gives ceil(0.5) = 1 icon, and because the count is odd that single icon is
        // empty, so 61 to 65 look the same as 60.
        int levelTotal = (int) Math.ceil(total/2.0);
        if (levelTotal == 0) {
            levelTotal = 1;
        }
        ImageView[] difficultyStarViews = new ImageView[levelTotal];
        for(int i = 0; i < difficultyStarViews.length; ++i) {
            difficultyStarViews[i] = new ImageView(mContext);
            // Each icon gets a sequential id counting up from a fixed base.
            difficultyStarViews[i].setId(4369 + i);
            // Icon size comes from the w_10 and h_10 dimensions, read once per icon.
            Integer width = (int) mContext.getResources().getDimension(R.dimen.w_10);
            Integer height = (int) mContext.getResources().getDimension(R.dimen.h_10);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            difficultyStarViews[i].setLayoutParams(params);
            // Zero steps yields one empty icon, an even count fills every icon, and an odd count
            // fills all but the last; 85 gives 5 steps and 3 icons: full, full, empty.
            if (total == 0) {
                difficultyStarViews[i].setBackgroundResource(R.drawable.icon_3_empty);
            } else if (total % 2 == 0) {
                difficultyStarViews[i].setBackgroundResource(R.drawable.icon_3_full);
            } else if (i == difficultyStarViews.length - 1) {
                difficultyStarViews[i].setBackgroundResource(R.drawable.icon_3_empty);
            } else {
                difficultyStarViews[i].setBackgroundResource(R.drawable.icon_3_full);
            }

            difficultyLayout.addView(difficultyStarViews[i]);
        }
    }
}
