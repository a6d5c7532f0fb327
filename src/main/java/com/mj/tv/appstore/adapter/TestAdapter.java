/*
 * Lists the tests of one knowledge point, one row per test, each with a composed title line and
 * two actions. The enter action opens the test page for the knowledge point as a whole; the other
 * action opens the authorization page for that row's test through startAuthActivity.
 * setFocusPosition stores a focus index and redraws the list only when the index changes.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.AuthPageActivity;
import com.mj.tv.appstore.activity.GkZtTestPageActivity;
import com.mj.tv.appstore.pojo.ZhztKnowledge;
import com.mj.tv.appstore.pojo.ZhztTest;

import java.util.List;

public class TestAdapter extends BaseAdapter {

        private int focusPosition = -1;
        private Context mContext;
        private List<ZhztTest> tests;
        /**
         * The knowledge point shared by every row; its id, path and name feed both actions.
         */
        private ZhztKnowledge knowledge;


        public TestAdapter(Context context, List<ZhztTest> tests,ZhztKnowledge knowledge) {
            this.mContext = context;
            this.tests = tests;
            this.knowledge = knowledge;
        }

        public void setFocusPosition(int focusPosition) {
            if (focusPosition != this.focusPosition) {
                this.focusPosition = focusPosition;
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return tests.size();
        }

        @Override
        public Object getItem(int position) {
            return tests.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TestViewHolder viewHolder = null;
            // New views are inflated once and their three text views cached in the tag; reused
            // views read them back.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_gkzt_page_kd_test, null);
                viewHolder = new TestViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_gkzt_page_kd_test_title_tv);
                viewHolder.enterView = (TextView) convertView.findViewById(R.id.item_gkzt_page_kd_test_zc_tv);
                viewHolder.authView = (TextView) convertView.findViewById(R.id.item_gkzt_page_kd_test_teachar_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TestViewHolder) convertView.getTag();
            }
            final ZhztTest test = tests.get(position);
            String title = "";
            // Unboxing means getDifficulty must not return null. The later checks override the
            // label: 203, 204 and 205 each give their own label, and any other value keeps the one
            // set in the else branch.
            Integer difficulty = test.getDifficulty();
            if(difficulty.intValue()==203){
                title="中等";
            }else {
                title = "简单";
            }
            if(difficulty.intValue()==204){
                title="困难";
            }
            if(difficulty.intValue()==205){
                title="压轴";
            }
            // The title joins the test's info title, its one-based index (position 0 shows 1), the
            // score, the difficulty label and the speaker name; getZhztInfo and getZhztSpeaker
            // must be non-null.
            title=test.getZhztInfo().getTitle()+"  第"+(position+1)+"题  "+test.getScore()+"分 "+title+" 选择题 "+test.getZhztSpeaker().getSpeaker_name()+"老师";
            viewHolder.titleView.setText(title);
            // D-pad left from the enter button moves to the view with the list id named here.
            viewHolder.enterView.setNextFocusLeftId(R.id.fragment_gkzt_kd_page_lv);
            // Click listeners are set on every getView so a reused view acts on its current test.
            viewHolder.enterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, GkZtTestPageActivity.class);
                    // These extras describe the knowledge point, not the clicked test, so every
                    // row's enter button opens the same page.
                    intent.putExtra("entityId", knowledge.getKlg_id());
                    intent.putExtra("klg_path", knowledge.getKlg_path());
                    intent.putExtra("title", knowledge.getKlg_l_name());
                    intent.putExtra("entityType", "knowledge");
                    mContext.startActivity(intent);
                }
            });
            viewHolder.authView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the test's id and free flag along with the knowledge point id, which
                    // the page receives as ztid.
                    startAuthActivity(test.getTest_id(), test.getIs_free(),knowledge.getKlg_id());
                }
            });
            return convertView;
        }


        private class TestViewHolder {
            private TextView titleView;
            private TextView enterView;
            private TextView authView;
        }

    /**
     * Starts the authorization page with the item id, the knowledge point id, a free flag and a
     * fixed order source tag.
     */
    public void startAuthActivity(String videoId, Integer isFREE,String ztId) {
        Intent intent = new Intent(mContext, AuthPageActivity.class);
        // Free means the flag equals 0; any other value counts as paid, and a null flag throws on
        // unboxing.
        boolean isFree = 0 == isFREE;
        intent.putExtra("videoid", videoId);
        intent.putExtra("ztid", ztId);
        intent.putExtra("IS_FREE", isFree);
        intent.putExtra("orderFrom", "gkztTestPage");
        mContext.startActivity(intent);
    }
    }
