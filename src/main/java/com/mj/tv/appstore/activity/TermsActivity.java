/*
 * Shows the dictionary entry for one word taken from the intent extra "word". onCreate splits the
 * word into single characters for a horizontal list, then queries TermsApi on a background thread.
 * That thread posts the raw response to handler with what 200. handler runs on the main thread and
 * passes the response to showTerms, which parses it as a TermsBean and fills the pinyin, basic,
 * detailed and synonym/antonym text views through Html.fromHtml. Three image tabs switch between
 * the three explanation panels when a tab gains focus, not when it is clicked.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.payment.util.JsonParser;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.ExplanationAdapter;
import com.mj.tv.appstore.util.AppActivityManager;
import com.mj.tv.appstore.util.TermsApi;
import com.mj.tv.appstore.pojo.TermsBean;
import com.mj.tv.appstore.view.MyTextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 名词解释页
 */
public class TermsActivity extends BaseActivity {

    private RecyclerView charRecycler;
    private ExplanationAdapter charAdapter;
    /**
     * Holds the default only until onCreate overwrites it with the intent extra, so initViews
     * splits the extra's text, not this value.
     */
    private String word = "好像"; //所要查询的词
    /**
     * Holds one entry per char of word in order, filled once in initViews and handed to
     * ExplanationAdapter; for "好像" it holds "好" then "像".
     */
    private List<String> charList = new ArrayList<>();
    private ImageView backButton;
    private MyTextView pinyinText; //拼音
    private TextView baseText,detailText,nearBackText;
    //基础解释、详细解释、近义词反义词
    private LinearLayout baseExplanationLayout,detailExplanationLayout,nearBackExplanationLayout;
    private ImageView baseTab,detailTab,nearTab;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (msg.what == 200) {
                Log.e("aaaaaaaaa", result);
                showTerms(result);
            }
        }
    };

    /**
     * Returns without changing any view when the response is empty, when fromJson gives null, or
     * when the bean has no result; otherwise all three panels are rewritten from the same
     * ResultBean.
     */
    private void showTerms(String result) {
        if(TextUtils.isEmpty(result)) return;
        TermsBean bean = JsonParser.fromJson(result,TermsBean.class);
        if (null == bean || null == bean.getResult()){
            return;
        }
        TermsBean.ResultBean resultBean = bean.getResult();
        // 设置拼音
        pinyinText.setText(Html.fromHtml(resultBean.getPinyin()));

        //设置基础解释
        baseText.setText(Html.fromHtml(resultBean.getBasiccontent()));
        //设置详细解释
        String comefrom = "";
        // A null or empty source leaves comefrom as "", so the detail text then ends right after
        // "出自：".
        if (!TextUtils.isEmpty(resultBean.getComefrom())){
            comefrom = resultBean.getComefrom();
        }
        // Example and English follow the content directly, empty when missing. The source goes on
        // its own line because Html.fromHtml turns <br> into a line break.
        String detailStr = resultBean.getContent()+"例子："+Objects.toString(resultBean.getExample(), "")+"英文："+Objects.toString(resultBean.getEnglish(), "")+"<br>出自："+comefrom;
        detailText.setText(Html.fromHtml(detailStr));
        //设置近义词反义词
        String nearBackStr = "近义词："+Objects.toString(resultBean.getJin(), "")+"<br> 反义词："+Objects.toString(resultBean.getFan(), "");
        // Objects.toString turns a missing synonym or antonym into "": for example, jin "喜欢" with
        // fan null gives "近义词：喜欢<br> 反义词：", which shows as two lines with an empty antonym.
        nearBackText.setText(Html.fromHtml(nearBackStr));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        // This must run before initViews, which reads word to build the character list.
        word = getIntent().getStringExtra("word");
        initViews();

        // The lookup runs off the main thread and returns its result through handler, because
        // showTerms changes views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = TermsApi.queryTerms(word);
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    private void initViews() {
        for (int i = 0;i < word.length();i++){
            charList.add(String.valueOf(word.charAt(i)));
        }
        charRecycler = (RecyclerView)findViewById(R.id.ry_terms);
        charAdapter = new ExplanationAdapter(this,charList);
        charRecycler.setAdapter(charAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        charRecycler.setLayoutManager(linearLayoutManager);

        backButton = (ImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pinyinText = (MyTextView)findViewById(R.id.tv_pinyin);
        baseExplanationLayout = (LinearLayout)findViewById(R.id.lin_base_explanation);
        baseText = (TextView)findViewById(R.id.tv_base);
        detailExplanationLayout = (LinearLayout)findViewById(R.id.lin_detail_explanation);
        detailText = (TextView)findViewById(R.id.tv_detail);
        nearBackExplanationLayout = (LinearLayout)findViewById(R.id.lin_near_back_explanation);
        baseTab = (ImageView)findViewById(R.id.iv_base);
        detailTab = (ImageView)findViewById(R.id.iv_detail);
        nearTab = (ImageView)findViewById(R.id.iv_near);
        nearBackText = (TextView)findViewById(R.id.tv_near_back);
        // 设置tab选中事件
        baseTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    baseExplanationLayout.setVisibility(View.VISIBLE);
                    detailExplanationLayout.setVisibility(View.GONE);
                    nearBackExplanationLayout.setVisibility(View.GONE);
                }
            }
        });
        detailTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    baseExplanationLayout.setVisibility(View.GONE);
                    detailExplanationLayout.setVisibility(View.VISIBLE);
                    nearBackExplanationLayout.setVisibility(View.GONE);
                }
            }
        });
        nearTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    baseExplanationLayout.setVisibility(View.GONE);
                    detailExplanationLayout.setVisibility(View.GONE);
                    nearBackExplanationLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // This comes after all three listeners are set, so gaining focus here shows the basic
        // panel and hides the other two when the page opens.
        baseTab.requestFocus();
    }
}
