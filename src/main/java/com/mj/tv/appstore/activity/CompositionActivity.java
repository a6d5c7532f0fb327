/*
 * Shows one composition whose fields arrive as Intent extras: the title in brackets, the author,
 * and content rendered from HTML. The play button is hidden when no voice URL is given, the share
 * button is always hidden, and the back button finishes the screen.
 */
package com.mj.tv.appstore.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.util.AppActivityManager;

import java.lang.ref.SoftReference;

public class CompositionActivity extends BaseActivity implements View.OnClickListener{

    private Button playButton;
    private Button shareButton;
    private Button backButton;

    private TextView titleText;
    private TextView authorText;
    private TextView contentText;
    private String voiceUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));

        // The id and content extras are read and then discarded, and only format_content is
        // displayed.
        getIntent().getStringExtra("id");
        getIntent().getStringExtra("content");
        String formatContent = getIntent().getStringExtra("format_content");
        String author = getIntent().getStringExtra("author");
        String title = getIntent().getStringExtra("title");
        // The "" default is replaced by the extra and can become null. TextUtils.isEmpty treats
        // null as empty, so the play button hides either way.
        voiceUrl = getIntent().getStringExtra("voice");

        titleText = (TextView) findViewById(R.id.tv_title);
        authorText = (TextView) findViewById(R.id.tv_author);
        playButton = (Button) findViewById(R.id.btn_play);
        shareButton = (Button) findViewById(R.id.btn_share);
        backButton = (Button) findViewById(R.id.btn_back);
        contentText = (TextView) findViewById(R.id.tv_content);

        titleText.setText("《"+title+"》");
        // Text size is given in sp. For example, a 10-character title gets 30, while an
        // 8-character one gets 35.
        if(title.length() > 8){
            titleText.setTextSize(30);
        }else{
            titleText.setTextSize(35);
        }
        authorText.setText("作者："+author);
        contentText.setText(Html.fromHtml(formatContent));

        if(TextUtils.isEmpty(voiceUrl)){
            playButton.setVisibility(View.GONE);
        }
        shareButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * No view in this class is registered with this listener, so the switch has no cases.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
