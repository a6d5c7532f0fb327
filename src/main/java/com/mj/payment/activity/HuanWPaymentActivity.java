/*
 * Shows the HuanPayView from the activity_payment_huanw layout for one order, then polls
 * ApiClient.queryHuanOrder to learn when the order has been paid. onCreate reads the order and the
 * huanWAppPayKey and huanWNotifyUrl extras, and showHuanPay fills a b_2 request, hands it to the
 * view and starts polling at once. Each poll reply reaches handlePollResult on the main thread
 * through handler, and every exit goes through onBackPressed, which cancels the timer and returns
 * resultCode under "back".
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mj.payment.R;
import com.mj.payment.util.IdGenerator;
import com.mj.sdk.api.ApiClient;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import tv.huan.huanpay4.HuanPayView;
import tv.huan.huanpay4.a.b_2;

public class HuanWPaymentActivity extends BaseActivity {

    private String productName;
    private String orderPrice;
    private String orderCode;
    private String huanAppPayKey;
    private String huanNotifyUrl;
    /**
     * Stays PAYMENT_RESULT unless a "0000" poll reply sets it to -1.
     */
    private Integer resultCode = PAYMENT_RESULT;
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
		setContentView(R.layout.activity_payment_huanw);
        productName = getIntent().getStringExtra("productName");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderCode = getIntent().getStringExtra("orderCode");
        huanAppPayKey = getIntent().getStringExtra("huanWAppPayKey");
        huanNotifyUrl = getIntent().getStringExtra("huanWNotifyUrl");
        showHuanPay();
    }


    public void showHuanPay() {
        HuanPayView v = (HuanPayView) findViewById(R.id.huanw_payment_view);
        v.setVisibility(View.VISIBLE);
        b_2 f = new b_2();
        f.bGb = orderCode;
        f.bGp = huanAppPayKey;
        f.productName = productName;
        f.bGc = "1";
        //金额,单位分
        f.bGe = new DecimalFormat("###################.###########").format(Double.parseDouble(orderPrice) * 100) ;
        //币种,rmb
        f.qJ = "rmb";
        //商户购买回调地址
        f.bGh = huanNotifyUrl;
        //加密类型,固定md5
        f.avj = "md5";
        //合作商编码
        f.bGj = "YOUR_PARTNER_CODE";
        // Both fields get the "HUAN" prefix plus their own IdGenerator.nextId() call.
        f.bGk = "HUAN"+IdGenerator.nextId();
        f.bGl = "HUAN"+IdGenerator.nextId();
        f.bGn = "";
        f.bGo = "";
        v.a(this, f);
        // Polling starts right after the view receives the request, without waiting for any signal
        // from it.
        startPolling();
    }

    /**
     * Stops the timer before finishing; the setResult code is always PAYMENT_RESULT, with the
     * outcome only in "back".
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
     * Runs ApiClient.queryHuanOrder(orderCode) immediately and then every 2000 ms on the Timer
     * thread, forwarding each reply as message 1.
     */
    public void startPolling() {
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        TimerTask tast = new TimerTask() {
            private String result;

            @Override
            public void run() {

                result = ApiClient.queryHuanOrder(orderCode);
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        };
        pollTimer.schedule(tast, 0, 2000);

    }

    /**
     * Only "0000" ends the activity, with resultCode -1; any other reply, empty text or parse
     * error leaves the timer running until the user leaves or the activity pauses.
     */
    public void handlePollResult(String result) {
        if (!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("result")){
                    String flag = jsonObject.getString("result");
                    if ("0000".equals(flag)) {
                        Log.i("TAG","支付成功");
                        resultCode = -1;
                        onBackPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops polling when the activity leaves the foreground; it is not restarted on resume.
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
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }
}
