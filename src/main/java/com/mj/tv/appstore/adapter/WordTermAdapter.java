/*
 * Lists groups of words or terms, one row per inner list, and titles each row with its 1-based
 * number and the first entry's text name. Binding clears the row's FlexboxLayout and adds one
 * FontViewForWordList tile per entry, built from the entry's word and its space-separated match
 * tokens. Clicking a tile opens TermsActivity or WordActivity with the word, and focus swaps in a
 * highlight background. setLists replaces the whole data set and redraws.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.TermsActivity;
import com.mj.tv.appstore.activity.WordActivity;
import com.mj.tv.appstore.pojo.FontBean;
import com.mj.tv.appstore.pojo.WordAndSentenceBean;
import com.mj.tv.appstore.view.FontViewForWordList;

import java.util.Arrays;
import java.util.List;

public class WordTermAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    /**
     * The outer list holds the rows and each inner list holds the entries of one row; the
     * constructor and setLists store the given object itself, without copying it.
     */
    private List<List<WordAndSentenceBean.WordAndSentencesBean>> lists;
    private TermSelectListener termListener;
    private int tabIndex;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createTermHolder.
        bindTermHolder((TermViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTermHolder(parent, viewType);
    }

    public WordTermAdapter(Context context, List<List<WordAndSentenceBean.WordAndSentencesBean>> lists, TermSelectListener termListener, int tabIndex) {
        this.context = context;
        this.lists = lists;
        this.termListener = termListener;
        this.tabIndex = tabIndex;
    }

    public class TermViewHolder extends RecyclerView.ViewHolder {
        private FlexboxLayout flexLayout;
        private TextView nameView;
        private Button detailButton;

        public TermViewHolder(View itemView) {
            super(itemView);
            flexLayout = (FlexboxLayout) itemView.findViewById(R.id.tv_content);
            detailButton = (Button) itemView.findViewById(R.id.btn_detail);
            nameView = (TextView) itemView.findViewById(R.id.tv_text_name);
        }

        /**
         * Tests a screen coordinate against the flex layout's on-screen bounds, edges included,
         * using its measured size. E.g. a layout at (100, 200) measuring 300 by 50 accepts x from
         * 100 to 400 and y from 200 to 250.
         */
        public boolean isPointInside(float x, float y) {
            int[] location = new int[2];
            flexLayout.getLocationOnScreen(location);

            int width = flexLayout.getMeasuredWidth();
            int height = flexLayout.getMeasuredHeight();

            return x >= location[0] && x <= location[0] + width &&
                    y >= location[1] && y <= location[1] + height;
        }
    }

    public TermViewHolder createTermHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_word_ci_list, parent, false);
        TermViewHolder termHolder = new TermViewHolder(view);
        return termHolder;
    }

    public void bindTermHolder(TermViewHolder termHolder, final int position) {
        if (termHolder.flexLayout != null) {
            // A recycled holder still contains the tiles of the row it showed before, so they are
            // removed before the new ones are added.
            termHolder.flexLayout.removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One set of margins, 20 px left and right and 10 px top and bottom, is passed for every
        // tile in the row.
        params.setMargins(20, 10, 20, 10);
        List<WordAndSentenceBean.WordAndSentencesBean> list = lists.get(position);
        // Produces titles such as "3、" plus the name for position 2. The first entry supplies the
        // name, so every group must be non-empty.
        termHolder.nameView.setText((position + 1) + "、" + list.get(0).getText_name());
        for (WordAndSentenceBean.WordAndSentencesBean wordAndSentences : list) {
            // Splitting word_match on single spaces gives the highlight tokens; e.g. "ab cd"
            // yields [ab, cd].
            List<String> light = Arrays.asList(wordAndSentences.getWord_match().split(" "));
            FontBean fontBean = new FontBean(wordAndSentences.getWord(), light);
            final FontViewForWordList fontView = new FontViewForWordList(context);
            fontView.setFont(fontBean);
            fontView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // multi-character entries open the term page, single characters the word page
                    if (wordAndSentences.getWord().length() > 1) {
                        intent.setClass(context, TermsActivity.class);
                    } else {
                        intent.setClass(context, WordActivity.class);
                    }
                    intent.putExtra("word", wordAndSentences.getWord());
                    context.startActivity(intent);
                }
            });
            // Lets each tile take focus even in touch mode, which the background swap below
            // depends on.
            fontView.setFocusableInTouchMode(true);
            fontView.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        fontView.setBackgroundResource(R.drawable.icon_word_list_tian_focus);
                    }else{
                        fontView.setBackgroundResource(0);
                    }
                }
            });
            termHolder.flexLayout.addView(fontView, params);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return lists == null ? 0 : lists.size();
    }

    public interface TermSelectListener {
        void onTermSelected(int position);
    }


    /**
     * The previous list is emptied in place before it is replaced, so any other holder of that
     * object sees it become empty. Passing back the list the adapter already holds therefore
     * leaves no rows to show.
     */
    public void setLists(List<List<WordAndSentenceBean.WordAndSentencesBean>> lists) {
        if (this.lists != null) {
            this.lists.clear();
        }
        this.lists = lists;
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        Log.e("aaaaaaaaaaa",view.getId()+"");
    }
}
