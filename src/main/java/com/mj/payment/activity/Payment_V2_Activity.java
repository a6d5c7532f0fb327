/*
 * Loads the price list for apkType and channelType on a worker thread and, through the main-thread
 * handler's message 100, adds one picture button per price. A click builds a PaymentHelper around
 * this activity, so the channel screen it starts for result answers to this page's
 * onActivityResult. That answer, or a back press, is passed on to this page's own caller under
 * PAYMENT_RESULT, and the page closes.
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mj.payment.R;
import com.mj.payment.helper.PaymentHelper;
import com.mj.payment.pojo.SetPriceApk;
import com.mj.payment.pojo.SetPriceRes;
import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.util.AppActivityManager;

import java.lang.ref.SoftReference;

/**
 * General payment page: the price list as picture buttons; the chosen one is paid through
 * PaymentHelper and the channel screen's result goes back to the caller.
 */
public class Payment_V2_Activity extends BaseActivity {
    /**
     * Read from the launching intent in onCreate, before the worker thread and the click handlers
     * use them; an absent extra leaves null.
     */
    private String apkType;
    private String channelType;
    private String jsessionId;
    private String packageName;
    private LinearLayout priceLayout;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                addPriceButtons((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_v2);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        jsessionId = getIntent().getStringExtra("JSESSIONID");
        packageName = getIntent().getStringExtra("packageName");
        priceLayout = (LinearLayout) findViewById(R.id.payment_v2_layout);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 价格列表
                String result = ApiClient.getSetPriceList(apkType, channelType);
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    private void addPriceButtons(String result) {
        SetPriceRes res = JsonParser.fromJson(result, SetPriceRes.class);
        // Empty or unparseable text makes fromJson return null, so a failed request leaves the
        // layout empty.
        if (res == null || res.getResult() == null) {
            return;
        }
        for (final SetPriceApk price : res.getResult()) {
            ImageButton button = new ImageButton(this);
            button.setScaleType(ImageView.ScaleType.FIT_XY);
            // getDimension returns pixels as a float, cut to int here; each button gets a w_10
            // margin on its right side only.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_270),
                    (int) getResources().getDimension(R.dimen.h_100));
            layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.w_10), 0);
            button.setLayoutParams(layoutParams);
            Glide.with(this).load(price.getV2_setprice_apk_big_prcture()).into(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // price is final so each listener orders its own id; packageName becomes the
                    // order's packageName parameter.
                    new PaymentHelper(Payment_V2_Activity.this, null, null, price.getId(), apkType, channelType,
                            packageName, jsessionId).pay();
                }
            });
            priceLayout.addView(button);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页面的结果 ("back") 交给调用者
        if (requestCode == PAYMENT_REQUEST_CODE && data != null) {
            // The outcome travels in the extras of data, such as back; a null data leaves this
            // page open.
            setResult(PAYMENT_RESULT, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 未支付离开
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // 0 is not RESULT_OK (-1), so AuthPageActivity treats this as unpaid.
        bundle.putInt("back", 0);
        intent.putExtras(bundle);
        setResult(PAYMENT_RESULT, intent);
        finish();
    }
}
