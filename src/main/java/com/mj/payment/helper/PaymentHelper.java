/*
 * Turns a chosen product into an unpaid backend order and opens the matching channel payment
 * screen. pay() calls ApiClient.createOrder on a new thread and posts the reply as message 100 to
 * a handler bound to the thread that built the helper, so the helper must be built on the main
 * thread, as Payment_V2_Activity's click does. startPayment checks the reply, picks the screen
 * from channelType and starts it for result from the given activity.
 */
package com.mj.payment.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mj.payment.activity.BaseActivity;
import com.mj.payment.activity.FunPaymentActivity;
import com.mj.payment.activity.HuanWPaymentActivity;
import com.mj.payment.activity.HuaweiPaymentActivity;
import com.mj.payment.activity.LePaymentActivity;
import com.mj.sdk.api.ApiClient;

import org.json.JSONObject;

public class PaymentHelper {
    private Activity activity;
    private String productId;
    private String apkType;
    private String channelType;
    private String extra;
    private String session;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                startPayment((String) msg.obj);
            }
        }
    };

    // The two Object arguments are null at every call and not used.
    public PaymentHelper(Activity activity, Object arg1, Object arg2, String productId, String apkType,
                         String channelType, String extra, String session) {
        this.activity = activity;
        this.productId = productId;
        this.apkType = apkType;
        this.channelType = channelType;
        this.extra = extra;
        this.session = session;
    }

    public void pay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 创建订单(未支付)
                String result = ApiClient.createOrder(productId, apkType, channelType, extra, session);
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    private void startPayment(String result) {
        JSONObject order = null;
        try {
            // A failed request returns empty text, which throws here and leaves order null.
            order = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 下单失败: no orderCode in the reply
        if (order == null || !order.has("orderCode")) {
            Toast.makeText(activity, "订单创建失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 按渠道选择支付页面
        Class<?> screen = HuanWPaymentActivity.class;
        // The checks run in this order and the first match wins, so "FunHuawei" gets the Fun
        // screen; a channel containing none of the words gets the HuanW screen.
        if (channelType.contains("Fun")) {
            screen = FunPaymentActivity.class;
        } else if (channelType.contains("Huawei")) {
            screen = HuaweiPaymentActivity.class;
        } else if (channelType.contains("Le")) {
            screen = LePaymentActivity.class;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("apkType", apkType);
        intent.putExtra("channelType", channelType);
        intent.putExtra("packageName", extra);
        intent.putExtra("JSESSIONID", session);
        // optString turns a missing key into empty text, so only orderCode is known to be present.
        for (String key : new String[]{"productId", "productName", "orderPrice", "orderCode", "orderId", "huanWAppPayKey", "huanWNotifyUrl"}) {
            intent.putExtra(key, order.optString(key));
        }
        // The result goes to the given activity's onActivityResult under PAYMENT_REQUEST_CODE
        // (1001).
        activity.startActivityForResult(intent, BaseActivity.PAYMENT_REQUEST_CODE);
    }
}
