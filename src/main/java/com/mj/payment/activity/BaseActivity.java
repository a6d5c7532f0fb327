package com.mj.payment.activity;

import android.app.Activity;

import com.mj.sdk.net.ApiConfig;

public class BaseActivity extends Activity {
    // 支付请求码; the payment screens also answer with it as their result code
    public static final int PAYMENT_REQUEST_CODE = ApiConfig.PAYMENT_REQUEST_CODE;
    public static final int PAYMENT_RESULT = ApiConfig.PAYMENT_REQUEST_CODE;
}
