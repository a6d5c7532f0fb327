/*
 * Builds a recitation page by adding three ItemFontViewForTextRecite paragraphs with fixed text to
 * the lin_content layout in onCreate. Each paragraph gets its text through setViewStyle as
 * HTML-escaped text. handler only logs responses that have what 200 and changes no view.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.util.AppActivityManager;
import com.mj.tv.appstore.view.ItemFontViewForTextRecite;

import java.lang.ref.SoftReference;

/**
 * 课文背诵页
 */
public class TextReciteActivity extends BaseActivity {
    private LinearLayout contentLayout;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (msg.what == 200) {
                Log.e("aaaaaaaaa", result);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_recite);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        // All three paragraphs share this one LayoutParams object, so a change to it applies to
        // each of them; setMargins takes pixels, giving 0 left, 5 top, 20 right and 5 bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,5,20,5);
        contentLayout = (LinearLayout)findViewById(R.id.lin_content);
        // Each paragraph view uses this activity as its context and gets the shared params before
        // its text is set.
        ItemFontViewForTextRecite firstParagraphView = new ItemFontViewForTextRecite(this);
        firstParagraphView.setLayoutParams(layoutParams);
        // Seven &nbsp; entities lead the paragraph text passed to setViewStyle.
        firstParagraphView.setViewStyle("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我可喜欢它了。当我第一眼在一个教学机构橱窗里看到它，它正笑眯眯地望着我。我心里暗暗下决心，一定要带它回家。即使它那么昂贵，要1500个学分！为了得到它，我这个学期坚持每节课都积极发言，认真完成作业。最终，我如愿以偿。我把它郑重地摆在床头柜上。");
        ItemFontViewForTextRecite secondParagraphView = new ItemFontViewForTextRecite(this);
        secondParagraphView.setLayoutParams(layoutParams);
        secondParagraphView.setViewStyle("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我可喜欢它了。当我第一眼在一个教学机构橱窗里看到它，它正笑眯眯地望着我。我心里暗暗下决心，一定要带它回家。即使它那么昂贵，要1500个学分！为了得到它，我这个学期坚持每节课都积极发言，认真完成作业。最终，我如愿以偿。我把它郑重地摆在床头柜上。");
        ItemFontViewForTextRecite thirdParagraphView = new ItemFontViewForTextRecite(this);
        thirdParagraphView.setLayoutParams(layoutParams);
        thirdParagraphView.setViewStyle("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我可喜欢它了。当我第一眼在一个教学机构橱窗里看到它，它正笑眯眯地望着我。我心里暗暗下决心，一定要带它回家。即使它那么昂贵，要1500个学分！为了得到它，我这个学期坚持每节课都积极发言，认真完成作业。最终，我如愿以偿。我把它郑重地摆在床头柜上");
        // Added in order, so firstParagraphView comes first and thirdParagraphView
        // last.
        contentLayout.addView(firstParagraphView);
        contentLayout.addView(secondParagraphView);
        contentLayout.addView(thirdParagraphView);
    }

    private void setupViews(){

    }
}
