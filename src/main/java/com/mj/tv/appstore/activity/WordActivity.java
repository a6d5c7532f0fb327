/*
 * Shows the character from the "word" extra at once, then looks it up through TermsApi on a worker
 * thread. The reply text comes back to the main-thread handler as message 200. There it is parsed
 * into TermsBean, and its pinyin and basic explanation are rendered as HTML into the two text
 * views.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.mj.payment.util.JsonParser;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.TermsBean;
import com.mj.tv.appstore.util.AppActivityManager;
import com.mj.tv.appstore.util.TermsApi;

import java.lang.ref.SoftReference;

/**
 * 汉字页: the character of the "word" extra with its pinyin and basic explanation.
 */
public class WordActivity extends BaseActivity {

    /**
     * Both are assigned in onCreate before the lookup thread starts, so they are set by the time
     * the handler reads them.
     */
    private TextView pinyinText, explainText;

    /**
     * what 200 carries the dictionary reply; one that does not parse leaves the texts empty.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                TermsBean bean = JsonParser.fromJson((String) msg.obj, TermsBean.class);
                // A reply that parses but carries no result object is skipped as well, so
                // getResult() below is non-null.
                if (bean == null || bean.getResult() == null) {
                    return;
                }
                // Html.fromHtml turns the markup in the reply fields into styled text for the
                // TextViews.
                pinyinText.setText(Html.fromHtml(bean.getResult().getPinyin()));
                explainText.setText(Html.fromHtml(bean.getResult().getBasiccontent()));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        // Declared final so the anonymous Runnable below can capture it.
        final String word = getIntent().getStringExtra("word");
        ((TextView) findViewById(R.id.tv_word_char)).setText(word);
        pinyinText = (TextView) findViewById(R.id.tv_word_pinyin);
        explainText = (TextView) findViewById(R.id.tv_word_explain);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Called on the worker thread; the answer is posted back unparsed.
                String result = TermsApi.queryTerms(word);
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }
}
