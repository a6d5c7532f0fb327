/*
 * onCreate reads videoid, puts a full-size MyVideoView into fl_auth_video and chooses between
 * loadVideo and openPayment. loadVideo calls ApiClient.getVideoUrl with the stored authority on a
 * new thread and posts the reply as message 100, which playVideo parses on the main thread.
 * openPayment starts Payment_V2_Activity for result, and onActivityResult loads the video only for
 * a paid result, so a page that needs payment shows nothing until then.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.sdk.api.ApiClient;
import com.mj.sdk.net.ApiConfig;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.util.AppActivityManager;
import com.mj.tv.appstore.view.MyVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.SoftReference;

/**
 * Course video page. A free course, or a user with days left, plays at once; otherwise the payment
 * page opens first and the video plays after a paid result.
 */
public class AuthPageActivity extends BaseActivity {

    private String videoId;
    private MyVideoView videoView;

    /**
     * what 100 carries the video address reply, {"url":..}.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                playVideo((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_page);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        videoId = getIntent().getStringExtra("videoid");
        videoView = new MyVideoView(this);
        ((FrameLayout) findViewById(R.id.fl_auth_video)).addView(videoView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 免费课程或会员有效期内直接播放，否则先支付
        if (getIntent().getBooleanExtra("IS_FREE", false) || (int) PreferenceUtil.get(this, "days", 0) > 0) {
            // A missing IS_FREE counts as false, and a stored days of 0 or less sends the user to
            // payment.
            loadVideo();
        } else {
            openPayment();
        }
    }

    /**
     * Same extras as TurnActivity sends; orderFrom comes from the caller and the video is the
     * entity paid for.
     */
    private void openPayment() {
        Intent intent = new Intent(this, Payment_V2_Activity.class);
        // These values come from BaseActivity's onCreate, which reads them from the preferences;
        // jsessionId is the stored authority.
        intent.putExtra("apkType", apkType);
        intent.putExtra("channelType", channelType);
        intent.putExtra("JSESSIONID", jsessionId);
        intent.putExtra("number", 0);
        intent.putExtra("packageName", paymentExtra);
        // days is sent as text, so a stored 0 becomes "0".
        intent.putExtra("days", PreferenceUtil.get(this, "days", 0) + "");
        intent.putExtra("isOpenPayment", true);
        intent.putExtra("orderFrom", getIntent().getStringExtra("orderFrom"));
        intent.putExtra("entityId", videoId);
        // This is the same code 1001 that Payment_V2_Activity checks, so the channel screen's
        // result comes back through it to here.
        startActivityForResult(intent, ApiConfig.PAYMENT_REQUEST_CODE);
    }

    private void loadVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getVideoUrl(videoId, appInfo.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    private void playVideo(String result) {
        try {
            // getString throws when url is missing or the reply is empty text, so a failed request
            // closes the page after the toast.
            videoView.setVideoURI(Uri.parse(new JSONObject(result).getString("url")));
            videoView.start();
        } catch (JSONException e) {
            Toast.makeText(this, "视频地址获取失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back -1 (RESULT_OK) is paid; an unpaid result closes the page.
        if (requestCode == ApiConfig.PAYMENT_REQUEST_CODE) {
            // Payment_V2_Activity's back press sends back 0, which lands in finish, as does a
            // result without data.
            if (data != null && data.getIntExtra("back", 0) == RESULT_OK) {
                loadVideo();
            } else {
                finish();
            }
        }
    }
}
