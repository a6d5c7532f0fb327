/*
 * Runs a payment for one order through the com.funshion SDK held in funSdk, then reports the
 * outcome to the caller through setResult. onCreate reads the order from the launching Intent and
 * calls initFunSdk. Its success callback sets loggedIn and moves to loginAndPay on the UI thread,
 * and loginCallback's success path stores the user and calls submitOrder. submitOrder calls
 * ApiClient.bindFunAccount on a worker thread, then hands an order to funSdk with paymentCallback,
 * whose al starts polling ApiClient.queryFunOrder every two seconds. Poll replies travel through
 * handler to handlePollResult, and every exit goes through onBackPressed, which stops the timer
 * and returns resultCode under the key "back".
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.funshion.sdk.a.a.b_2;
import com.funshion.sdk.a.a.c;
import com.funshion.sdk.a.a_2;
import com.funshion.sdk.a.e;
import com.mj.sdk.api.ApiClient;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FunPaymentActivity extends BaseActivity {
    private static final String TAG = "FunPaymentActivity";
    public a_2 funSdk;
    private String orderCode;
    private String productName;
    private String orderPrice;
    private String productId;
    private String packageName;
    private String jsessionId;
    /**
     * Set true only by initFunSdk's success callback and false by its failure callback;
     * loginAndPay and submitOrder fall back to initFunSdk whenever it is false.
     */
    public boolean loggedIn = false;
    /**
     * Never changed in this class, so funSdk.t always receives false.
     */
    private boolean testMode = false;
    /**
     * Filled by loginCallback's success method; the order built in submitOrder reads ev() from it,
     * so it must be set before that UI-thread step runs.
     */
    private com.funshion.sdk.a.b_2 loginUser;
    /**
     * Sent back under "back" by onBackPressed; it keeps PAYMENT_RESULT unless handlePollResult
     * sets -1 or 0 for a final poll reply.
     */
    private Integer resultCode = PAYMENT_RESULT;
    private String apkType;
    /**
     * Created lazily by startPolling and cancelled and cleared in onBackPressed, onPause and
     * onDestroy.
     */
    private Timer pollTimer;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String obj = (String) msg.obj;
                    handlePollResult(obj);
                    break;
            }
        }
    };



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // All extras are read once here; JSESSIONID is later passed to ApiClient.bindFunAccount,
        // and packageName and orderCode feed every poll query.
        apkType=getIntent().getStringExtra("apkType");
        productName = getIntent().getStringExtra("productName");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderCode = getIntent().getStringExtra("orderCode");
        productId = getIntent().getStringExtra("productId");
        packageName = getIntent().getStringExtra("packageName");
        jsessionId = getIntent().getStringExtra("JSESSIONID");
		// loggedIn is still false on a fresh instance, so onCreate always takes the initFunSdk
		// branch.
		if (!loggedIn) {
            initFunSdk();
        } else {
            loginAndPay();
        }
    }

    /**
     * Gets funSdk from a_2.er(), applies testMode, and registers a callback with the application
     * context; the callback may arrive off the UI thread, so both of its methods post their work
     * through runOnUiThread.
     */
    public void initFunSdk() {
        funSdk = a_2.er();
        funSdk.t(testMode);
        funSdk.a(getApplicationContext(), new com.funshion.sdk.a.a.a_2() {
            @Override
            public void ak(String result) {
                loggedIn = true;
                runOnUiThread(new Runnable() {
                    public void run() {
                        loginAndPay();
                    }
                });
            }

            @Override
            public void c(int errCode, final String errMessage) {
                loggedIn = false;
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Branches on the object returned by funSdk.eu(): type 1 goes to one funSdk.a overload, any
     * other type to funSdk.b, and null to an overload taking this activity unless it is finishing;
     * all three report to loginCallback. With loggedIn false it restarts initFunSdk instead.
     */
    public void loginAndPay() {
        if (loggedIn) {
            e user = funSdk.eu();
            if (user != null) {
                if (user.getType() == 1) {
                    funSdk.a(user, loginCallback, true);
                } else {
                    funSdk.b(loginCallback);
                }
            } else if (!isFinishing()) {
                funSdk.a(this, loginCallback);
            }
        } else {
            initFunSdk();
        }
    }

    /**
     * Its success method logs and stores the user, then runs submitOrder on the UI thread with
     * ex(), ey() and ev() as gameLoginId, gamePwd and funUsername; d logs, closes the activity and
     * calls initFunSdk; O only closes the activity.
     */
    private b_2 loginCallback = new b_2() {
        @Override
        public void a(com.funshion.sdk.a.b_2 loginUser) {
            String result = "funUserName=" + loginUser.ev() + ", funUserType=" + loginUser.ew() + ", gameLoginId=" + loginUser.ex();
            Log.i(TAG, "onLoginSuccess, " + result);
            FunPaymentActivity.this.loginUser = loginUser;
            //发起请求
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submitOrder(loginUser.ex(), loginUser.ey(), loginUser.ev());
                }
            });
        }

        @Override
        public void d(int errdCode, String errdMessage) {
            Log.i(TAG, "funLogin(), onFailure, errdCode = " + errdCode);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                    initFunSdk();
                }
            });
        }

        @Override
        public void O(int errdCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    };

    /**
     * Needs loggedIn and a non-null funSdk.eu() result; with no user it shows a toast and returns.
     * Otherwise the worker thread runs bindFunAccount to completion before it posts the order
     * submission, so the bind call always precedes the order.
     */
    public void submitOrder(final String gameLoginId, final String gamePwd, final String funUsername) {
        if (loggedIn) {
            e user = funSdk.eu();
            if (user == null) {
                Toast.makeText(this, "当前未登陆任何账号", Toast.LENGTH_SHORT).show();
                return;
            }
            new Thread(new Runnable() {

                private c paymentCallback;

                @Override
                public void run() {
                    ApiClient.bindFunAccount(gameLoginId,
                            gamePwd,funUsername,jsessionId);
                    // P and e both close the activity with the current resultCode; al starts
                    // polling, which is the only route to a -1 or 0 resultCode.
                    paymentCallback = new c() {

                        @Override
                        public void P(int errCode) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    FunPaymentActivity.this.onBackPressed();
                                }
                            });
                        }

                        @Override
                        public void al(String message) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    startPolling();
                                }
                            });
                        }

                        @Override
                        public void e(int errCode, String errMessage) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    FunPaymentActivity.this.onBackPressed();
                                }
                            });
                        }

                    };
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Built from loginUser.ev() and the Intent's orderCode, orderPrice,
                            // productName and productId, with the remaining arguments fixed.
                            com.funshion.sdk.a.c funOrder = new com.funshion.sdk.a.c(loginUser.ev(),
                                    orderCode, "1", orderPrice, productName, productId, 1, "", "");
                            Log.e("Tag",loginUser.ev()+" "+orderCode+" "+"1"+"    "+orderPrice+" "+productName+" "+productId);
                            funOrder.toString();
                            funSdk.a(funOrder, paymentCallback);
                        }
                    });

                }
            }).start();
        } else {
            initFunSdk();
        }
    }
    /**
     * Cancelling pollTimer first stops further queries once the activity finishes. The setResult
     * code is always PAYMENT_RESULT; the outcome travels only in "back": -1 after a "0000" reply,
     * 0 after "10002", otherwise the initial PAYMENT_RESULT.
     */
    @Override
    public void onBackPressed() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("back", resultCode);
        intent.putExtras(bundle);
        setResult(PAYMENT_RESULT, intent);
        finish();
    }

    /**
     * Schedules a task with no delay and a 2000 ms period, so the first query runs at once and
     * then every two seconds until the timer is cancelled.
     */
    public void startPolling() {
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        TimerTask tast = new TimerTask() {
            private String result;

            @Override
            public void run() {

                // Runs on the Timer thread, so the reply is forwarded as message 1 rather than
                // handled here.
                result = ApiClient.queryFunOrder(packageName, orderCode);
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        };
        pollTimer.schedule(tast, 0, 2000);

    }

    /**
     * Ignores null or empty text and JSON without a "result" key; parse errors are printed and
     * dropped, so the timer keeps polling. "0000" calls funSdk.v(true), sets -1 and finishes;
     * "10002" calls funSdk.v(false), sets 0 and finishes; "10001" calls startPolling; any other
     * value is ignored.
     */
    public void handlePollResult(String result) {
        if (!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("result")){
                    String flag = jsonObject.getString("result");
                    if ("0000".equals(flag)) {
                        Log.i("TAG","支付成功");
                        funSdk.v(true);
                        resultCode = -1;
                        onBackPressed();
                    }else if("10001".equals(flag)){
                        Log.i("TAG","未支付（待支付，支付中）");
                        startPolling();
                    }else if("10002".equals(flag)){
                        funSdk.v(false);
                        resultCode = 0;
                        onBackPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops polling whenever the activity leaves the foreground; nothing here restarts it on
     * resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pollTimer != null){
            pollTimer.cancel();
            pollTimer = null;
        }
    }
}
