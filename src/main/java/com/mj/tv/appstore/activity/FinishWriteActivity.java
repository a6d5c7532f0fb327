/*
 * Shows the writing-complete screen: a FlowLayout filled with four FontViewForFinish cells built
 * from fixed FontEntity samples, an input field, and a back button that closes the screen. The
 * handler logs the string carried by message 200.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.FontEntity;
import com.mj.tv.appstore.view.FlowLayout;
import com.mj.tv.appstore.view.FontViewForFinish;

import java.lang.ref.SoftReference;

/***********************************************************************************************
 *
 * FileName: FinishWriteActivity
 *
 *
 *
 * Description:写字完成界面
 *
 *
 *
 *
 *
 **********************************************************************************************/
public class FinishWriteActivity extends BaseActivity {


    /**
     * 内容
     */
    private FlowLayout contentLayout;

    /**
     * 输入框
     */
    private EditText contentEdit;

    /**
     * 提交按钮
     */
    private Button submitButton;


    /**
     * 返回按钮
     */
    private Button backButton;

    /**
     * msg.obj is cast to String before what is checked, so every message sent here must carry a
     * String or null.
     */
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
        setContentView(R.layout.activity_finish_write);
        // Registered through a SoftReference, so the activity manager does not keep this activity
        // in memory.
        com.mj.tv.appstore.util.AppActivityManager.getInstance().addActivity(new SoftReference<>(FinishWriteActivity.this));

        contentLayout = (FlowLayout) findViewById(R.id.tv_content);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        submitButton = (Button) findViewById(R.id.btn_submit);
        backButton = (Button) findViewById(R.id.btn_back);
        // Must run after the buttons are found, because it sets listeners on the fields assigned
        // above.
        bindButtons();

        FontEntity unwrittenFont;
        // The three samples differ in text length and in their second argument: 0, 1 and 2.
        unwrittenFont = new FontEntity("好", 0);

        FontEntity wrongFont;

        wrongFont = new FontEntity("好像", 1);

        FontEntity rightFont;

        rightFont = new FontEntity("好像像", 2);

        // One params object is shared by all four cells, giving each a margin of 20 on the left
        // and right and 10 on the top and bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMargins(20, 10, 20, 10);

        if (contentLayout != null) {
            // Removes any children from the layout, so only the cells added below are shown.
            contentLayout.removeAllViews();

        }


        // Views appear in insertion order: rightFont, rightFont, wrongFont, rightFont.
        FontViewForFinish finishFontView = new FontViewForFinish(FinishWriteActivity.this);
        finishFontView.setFont(rightFont);
        contentLayout.addView(finishFontView, params);

        FontViewForFinish fontView = new FontViewForFinish(FinishWriteActivity.this);
        fontView.setFont(rightFont);
        contentLayout.addView(fontView, params);

        FontViewForFinish thirdFontView = new FontViewForFinish(FinishWriteActivity.this);
        thirdFontView.setFont(wrongFont);
        contentLayout.addView(thirdFontView, params);

        FontViewForFinish fourthFontView = new FontViewForFinish(FinishWriteActivity.this);
        fourthFontView.setFont(rightFont);
        contentLayout.addView(fourthFontView, params);
    }

    /**
     * 绑定按钮
     */
    private void bindButtons() {


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinishWriteActivity.this.finish();
            }
        });

    }


}
