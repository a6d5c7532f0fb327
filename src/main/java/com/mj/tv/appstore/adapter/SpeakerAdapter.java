/*
 * Shows speaker cards in an adapter-backed view: each row loads a portrait and an optional badge
 * image through Glide, fills several text fields, and draws a highlight on the focused card. The
 * host reports focus through setFocusPosition, which stores the index and redraws the list only
 * when it changes; getView then compares each row against that index.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.ZhztSpeaker;

import java.util.List;

public class SpeakerAdapter extends BaseAdapter {

        /**
         * -1 means no card is highlighted.
         */
        private int focusPosition = -1;
        private Context mContext;
        private List<ZhztSpeaker> speakers;


        public SpeakerAdapter(Context context, List<ZhztSpeaker> speakers) {
            this.mContext = context;
            this.speakers = speakers;
        }

        public void setFocusPosition(int focusPosition) {
            // Logs the new and old index on every call, including calls that change nothing.
            Log.d("TAGhasFocus",focusPosition+ "$$"+ this.focusPosition);
            if (focusPosition != this.focusPosition) {
                this.focusPosition = focusPosition;
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // speakers must be non-null.
            return speakers.size();
        }

        @Override
        public Object getItem(int position) {
            return speakers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TeacherViewHolder viewHolder = null;
            // The row layout is inflated and its eight child views looked up once per new view,
            // then cached in the tag so reused views skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_gkzt_page_teacher, null);
                viewHolder = new TeacherViewHolder();
                viewHolder.picView = (ImageView) convertView.findViewById(R.id.item_home_page_v6_teacher_pic_iv);
                viewHolder.kindView = (TextView) convertView.findViewById(R.id.item_home_page_v6_teacher_kind_tv);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_home_page_v6_teacher_name_tv);
                viewHolder.msgView = (TextView) convertView.findViewById(R.id.item_home_page_v6_teacher_msg_tv);
                viewHolder.testCountView = (TextView) convertView.findViewById(R.id.item_home_page_v6_teacher_1_tv);
                viewHolder.popularityView = (TextView) convertView.findViewById(R.id.item_home_page_v6_teacher_2_tv);
                viewHolder.badgeView = (ImageView) convertView.findViewById(R.id.item_home_page_v6_teacher_iv_jb);
                viewHolder.focusView = convertView.findViewById(R.id.item_home_page_v6_teacher_view_focus);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TeacherViewHolder) convertView.getTag();
            }
            ZhztSpeaker speaker = speakers.get(position);
            if(speaker!=null){
                // DiskCacheStrategy.ALL keeps both the source image and the resized result in
                // Glide's disk cache.
                Glide.with(mContext).load(speaker.getPic_path()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.picView);
                // Appending an empty string turns each value into text, so a null field shows as
                // the word null rather than throwing.
                viewHolder.nameView.setText(speaker.getSpeaker_name()+"");
                viewHolder.kindView.setText(speaker.getKey_name()+"");
                viewHolder.nameView.setText(speaker.getSpeaker_name()+"");
                viewHolder.msgView.setText(speaker.getRemarks()+"");
                viewHolder.testCountView.setText(speaker.getTest_total()+"");
                viewHolder.popularityView.setText(speaker.getPopularity()+"");
                // The badge loads only for a non-empty path; otherwise it is cleared.
                if (!TextUtils.isEmpty(speaker.getSubject_pic())) {
                    Glide.with(mContext).load(speaker.getSubject_pic()).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.badgeView);
                } else {
                    // Clearing stops a reused view from keeping another speaker's badge or a
                    // pending load for it.
                    Glide.with(mContext).clear(viewHolder.badgeView);
                }
                if (focusPosition == position) {
                    // The highlight is drawn on a dedicated focus view rather than on the row
                    // itself.
                    viewHolder.focusView.setBackgroundResource(R.drawable.app_focus_circle_white);
                } else {
                    viewHolder.focusView.setBackgroundResource(0);
                }
            }
            // For a null entry nothing is rebound, so a reused view keeps the previous card's
            // contents and highlight state.
            return convertView;
        }


        private class TeacherViewHolder {
            private ImageView picView;
            private TextView kindView;
            private TextView nameView;
            private TextView msgView;
            private TextView testCountView;
            private TextView popularityView;
            private ImageView badgeView;
            private View focusView;
        }
    }
