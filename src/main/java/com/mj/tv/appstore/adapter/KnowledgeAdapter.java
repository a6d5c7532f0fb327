/*
 * Renders knowledge points in a ListView, styling each row by its level and drawing a highlight
 * behind the row at the focus position. The host calls setFocusPosition as focus moves; that
 * stores the index and triggers a full redraw, during which getView compares each row against it.
 * Text sizes come from dimension resources scaled by the screen density passed in at construction.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.ZhztKnowledge;

import java.util.List;

public class KnowledgeAdapter extends BaseAdapter {

        /**
         * -1 means no row is highlighted.
         */
        private int focusPosition = -1;
        private Context mContext;
        private List<ZhztKnowledge> knowledges;
        /**
         * Screen density in dpi, used to turn pixel dimensions back into the units
         * setTextSize(float) reads as sp; must be non-zero.
         */
        public int densityDpi;


        public KnowledgeAdapter(Context context, List<ZhztKnowledge> knowledges,int densityDpi) {
            this.mContext = context;
            this.knowledges = knowledges;
            this.densityDpi = densityDpi;
        }

        public void setFocusPosition(int focusPosition) {
            // Skipping an equal value avoids a needless redraw of the whole list.
            if (focusPosition != this.focusPosition) {
                this.focusPosition = focusPosition;
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // The list must be non-null; a null list throws here.
            return knowledges.size();
        }

        @Override
        public Object getItem(int position) {
            return knowledges.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KnowledgeViewHolder viewHolder = null;
            // A new view is inflated and its child views cached in a tag holder only the first
            // time; later calls read the holder back from the reused view's tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_gk_zt_fragment_kd, null);
                viewHolder = new KnowledgeViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_gk_zt_kd_tv_01);
                viewHolder.countView = (TextView) convertView.findViewById(R.id.item_gk_zt_kd_tv_02);
                viewHolder.lineView = convertView.findViewById(R.id.item_gk_zt_kd_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (KnowledgeViewHolder) convertView.getTag();
            }
            ZhztKnowledge knowledge = knowledges.get(position);
            if(knowledge.getLevel()==1){
                String name = knowledge.getKlg_l_name();
                // Level-one names longer than nine characters are cut to nine plus an ellipsis, so
                // a twelve-character name becomes its first nine characters followed by three
                // dots.
                if (!TextUtils.isEmpty(name)&&name.length() > 9){
                    name = name.substring(0,9) + "...";
                }
                viewHolder.titleView.setText(name);
                viewHolder.titleView.getPaint().setFakeBoldText(true);
                // getDimension returns pixels; multiplying by 160 and dividing by densityDpi gives
                // density-independent units. For example, 39 px on a 240 dpi screen gives 39 * 160
                // / 240 = 26.
                viewHolder.titleView.setTextSize(mContext.getResources().getDimension(R.dimen.w_26) * DisplayMetrics.DENSITY_DEFAULT /densityDpi);
                viewHolder.countView.setText("(" +knowledge.getTest_count() + "题)");
                viewHolder.countView.setTextSize(mContext.getResources().getDimension(R.dimen.w_22) * DisplayMetrics.DENSITY_DEFAULT /densityDpi);
            }else if (knowledge.getLevel()==2){
                String name = knowledge.getKlg_l_name();
                // Level-two names allow eleven characters before the ellipsis, and the title drops
                // bold and uses the smaller dimension.
                if (!TextUtils.isEmpty(name)&&name.length() > 11){
                    name = name.substring(0,11) + "...";
                }
                viewHolder.titleView.setText(name);
                // Bold must be turned off explicitly, since a recycled view may last have shown a
                // bold level-one row.
                viewHolder.titleView.getPaint().setFakeBoldText(false);
                viewHolder.titleView.setTextSize(mContext.getResources().getDimension(R.dimen.w_22) * DisplayMetrics.DENSITY_DEFAULT /densityDpi);
                viewHolder.countView.setText("(" + knowledge.getTest_count() + "题)");
                viewHolder.countView.setTextSize(mContext.getResources().getDimension(R.dimen.w_22) * DisplayMetrics.DENSITY_DEFAULT /densityDpi);
            }
            // Gives the divider view a software rendering layer.
            viewHolder.lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            if (focusPosition == position) {
                convertView.setBackgroundResource(R.drawable.app_focus_circle_white1);
            } else {
                // Resource 0 removes the background, clearing a highlight a recycled view may
                // still carry.
                convertView.setBackgroundResource(0);
            }
            return convertView;
        }


        private class KnowledgeViewHolder {
            private TextView titleView;
            private TextView countView;
            private View lineView;
        }
    }
