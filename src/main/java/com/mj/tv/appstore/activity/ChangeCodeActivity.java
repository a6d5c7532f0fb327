/*
 * A screen for redeeming an exchange code with its password. A click checks that both fields are
 * non-empty, then exchangeCode calls ApiClient.exchange on a background thread and posts the reply
 * to the handler as message 100. A reply with errorCode "0000" swaps the input layout for the
 * result layout and starts a poll round. In that round PollTask calls ApiClient.pollStatus
 * repeatedly and posts each reply as message 200. handlePollResult saves the remaining days under
 * "days", and pressing back returns resultCode to the caller.
 */
package com.mj.tv.appstore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.app.util.DateUtils;
import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.util.AppActivityManager;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.pojo.User;

import java.lang.ref.SoftReference;
import java.util.Date;

import org.json.JSONObject;

public class ChangeCodeActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout inputLayout;
    private EditText codeEdit;
    private EditText passwordEdit;
    private ImageView changeButton;
    private TextView errorText;

    private LinearLayout resultLayout;
    private TextView validTimeText;
    private TextView appNameText;
    /**
     * Holds 0 by default and after any failure, and -1 only after a successful exchange.
     * onBackPressed returns it under "back".
     */
    private Integer resultCode = 0;

    private static volatile Thread pollThread;
    /**
     * One PollTask serves every round. Its loop ends as soon as pollThread no longer refers to the
     * thread running it.
     */
    private PollTask pollTask = new PollTask();
    /**
     * Sent as a string with each poll request. It rises by one for each non-empty reply that
     * parses without "unlogined".
     */
    private Integer pollCount = 0;

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs it. Here
     * that is the thread creating the activity, so the views are touched there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 100 carries the exchange reply from exchangeCode, and message 200 carries
            // each poll reply from PollTask.
            if(msg.what == 100){
                String result = (String) msg.obj;
                if(TextUtils.isEmpty(result)){
                    resultCode = 0;
                    showError("系统错误！！");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // A reply without "errorCode" changes nothing on screen and leaves resultCode
                    // as it was.
                    if(json.has("errorCode")){
                        if(TextUtils.equals("0000",json.getString("errorCode"))){
                            resultCode = -1;
                            errorText.setVisibility(View.GONE);
                            inputLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            String time = json.getString("time");
                            validTimeText.setText("有效体验时间为："+time);
                            // startPolling sleeps half a second, so it runs off the main thread
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    startPolling();
                                }
                            }).start();
                        } else {
                            resultCode = 0;
                            // Any code other than "0000" shows the server's errorMsg. A missing
                            // "time" or "errorMsg" key throws into the catch below.
                            showError(json.getString("errorMsg"));
                        }
                    }
                }catch (Exception e){
                    resultCode = 0;
                    showError("系统异常！！");
                }
            }else if(msg.what == 200){
                String result = (String) msg.obj;
                handlePollResult(result);
            }
        }
    };

    /**
     * Only the success path hides errorText again, so a shown message stays up through later
     * attempts.
     */
    public void showError(String msg){
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(msg);
    }

    // Starts the poll thread and stops it again after half a second
    public void startPolling() {
        // pollThread is static and shared. Only one poll round runs at a time: a caller that finds
        // one running leaves it to finish, so each round's replies restart at most one more.
        synchronized (PollTask.class) {
            if (pollThread != null) {
                return;
            }
            pollThread = new Thread(pollTask);
        }
        // The thread is started outside the lock, after pollThread has been published to every
        // other caller.
        pollThread.start();
        try {
            // The sleep holds whichever thread called this method, never the handler's thread.
            Thread.sleep(500);
            // Clearing pollThread lets the loop finish its current request and exit. Once it is
            // null, the next startPolling call can begin a new round.
            pollTask.stopPolling();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void handlePollResult(String result){
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // Only the key's presence counts here, not its value.
                if(json.has("unlogined")) {
                    // This restarts polling on a fresh background thread, so the 500 ms sleep runs
                    // off the handler's thread; while a round still runs, startPolling leaves it be.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("TAG", "unlogined");
                            startPolling();
                        }
                    }).start();
                    return;
                }
                // The reply is mapped onto User, and only its pEndTime is used.
                User user = JsonParser.fromJson(result,User.class);
                String pEndTime = user.getpEndTime();
                if(!TextUtils.isEmpty(pEndTime)){
                    try {
                        // The whole days from now until the parsed end time are stored as "days".
                        // If parsing fails, the stored value stays as it was.
                        PreferenceUtil.put(ChangeCodeActivity.this,"days", DateUtils.daysBetween(new Date(),DateUtils.parseDate(pEndTime)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // An empty or missing end time records 0 days.
                    PreferenceUtil.put(ChangeCodeActivity.this,"days",0);
                }

                pollCount++;
            }
        }catch (Exception e){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("TAG", "error");
                    startPolling();
                }
            }).start();
        }

    }


    /**
     * Reads u_code and apk_type from preferences, each defaulting to "", plus appInfo's authority.
     * It posts the reply even when it is empty, and the handler reports an empty reply as a system
     * error.
     */
    public void exchangeCode(final String code,final String password){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String u_code = (String) PreferenceUtil.get(ChangeCodeActivity.this,"u_code","");
                String apkType = (String) PreferenceUtil.get(ChangeCodeActivity.this,"apk_type","");
                String join_type = appInfo.getAuthority();
                String result = ApiClient.exchange(code,password,u_code,join_type,apkType);
                handler.obtainMessage(100,result).sendToTarget();
            }
        }).start();
    }

    /**
     * Each run sends requests while its own thread is still the current pollThread. stopPolling
     * ends the round by clearing that field.
     */
    public class PollTask implements Runnable{
        public void stopPolling() {
            pollThread = null;
        }
        @Override
        public void run() {
            Thread thisThread = Thread.currentThread();
            // The loop keeps issuing requests back to back, with no delay, until stopPolling
            // clears pollThread.
            while (pollThread == thisThread) {
                String result = ApiClient.pollStatus(channelType,userId,String.valueOf(pollCount),deviceId);
                handler.obtainMessage(200,result).sendToTarget();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_code);
        // The activity is registered with AppActivityManager through a soft reference.
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        inputLayout = (LinearLayout) findViewById(R.id.change_code_bg_1);
        codeEdit = (EditText) findViewById(R.id.change_code_et_code_1);
        passwordEdit = (EditText) findViewById(R.id.change_code_et_passwd_1);
        changeButton = (ImageView) findViewById(R.id.change_code_tv_change_btn_1);
        errorText = (TextView) findViewById(R.id.change_code_error_tv);

        resultLayout = (LinearLayout) findViewById(R.id.change_code_bg_2);
        validTimeText = (TextView) findViewById(R.id.change_code_time_tv_2);

        // Only the change button is given this activity as its click listener.
        changeButton.setOnClickListener(this);

        appNameText = (TextView) findViewById(R.id.tv_appName);
        appNameText.setText(getString(R.string.app_name));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_code_tv_change_btn_1:
                String code = codeEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // Empty input sets resultCode to 0 and stops before any request. Both checks must
                // pass before exchangeCode runs.
                if(TextUtils.isEmpty(code)){
                    resultCode = 0;
                    showError("兑换码为空，请输入兑换码！！");
                    return;
                }
                if(TextUtils.isEmpty(password)){
                    resultCode = 0;
                    showError("兑换码密码为空，请输入兑换码密码！！");
                    return;
                }
                exchangeCode(code,password);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent =  new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("back",this.resultCode);
        intent.putExtras(bundle);
        // The caller gets result code 1000 on every back press, with "back" holding -1 after a
        // successful exchange and 0 otherwise.
        setResult(1000,intent);
        super.onBackPressed();
    }


}
