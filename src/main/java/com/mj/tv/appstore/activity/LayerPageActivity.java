/*
 * Reads the topic id from the launch intent and fetches that topic's info on a worker thread. The
 * reply string is posted to the main-thread handler as message 200. openTopic parses it into
 * TopicsRes and on success starts TwoPageActivtiy with the id, the other apk type and the parsed
 * topic. This screen finishes in both branches, so it is shown only while loading.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.TopicsRes;
import com.mj.tv.appstore.util.AppActivityManager;

import java.lang.ref.SoftReference;

/**
 * Loads the topic named by "ztid" and hands it on to TwoPageActivtiy, then closes.
 */
public class LayerPageActivity extends BaseActivity {

    /**
     * Both extras are kept only to be passed on unchanged to the next screen; getStringExtra gives
     * null for either one when the launcher leaves it out.
     */
    private String ztid;
    private String otherApkType;

    /**
     * what 200 carries the topic info reply.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // Runs on the main thread, because the handler was created there when the activity
                // was constructed, so openTopic may show a Toast and start activities.
                openTopic((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layer_page);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        ((TextView) findViewById(R.id.tv_layer_loading)).setText("加载中...");
        ztid = getIntent().getStringExtra("ztid");
        otherApkType = getIntent().getStringExtra("otherApkType");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on this worker thread; apkType, channelType and appInfo are
                // inherited from BaseActivity, since they are not declared here.
                String result = ApiClient.getTopicInfo(ztid, apkType, channelType, appInfo.getAuthority());
                // The raw reply goes to the handler unparsed; parsing and all UI work happen in
                // openTopic.
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    private void openTopic(String result) {
        TopicsRes topics = JsonParser.fromJson(result, TopicsRes.class);
        // When parsing yields null, the user sees the error toast and this screen closes instead
        // of opening an empty topic page.
        if (topics == null) {
            Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // TwoPageActivtiy reads the grade of "topics" for every page.
        Intent intent = new Intent(this, TwoPageActivtiy.class);
        intent.putExtra("ztid", ztid);
        intent.putExtra("otherApkType", otherApkType);
        // TopicsRes and its nested Grades are Serializable, which lets the whole parsed object
        // travel as one intent extra.
        intent.putExtra("topics", topics);
        startActivity(intent);
        // Finishing after startActivity takes this loading screen off the back stack, so Back from
        // the topic page does not return here.
        finish();
    }
}
