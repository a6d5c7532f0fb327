/*
 * Pays for one order through LeIntermodalSdk. onCreate reads apkType, productName, orderPrice,
 * orderCode and productId from the Intent and calls loginLetv, whose success callback starts
 * startLetvPay. The pay listener sets resultCode to -1 on success or 0 on failure and closes
 * through onBackPressed, which returns resultCode under "back". A login failure shows a toast and
 * calls finish directly, skipping onBackPressed, so no "back" extra is set on that path.
 */
package com.mj.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.listener.LePayListener;

public class LePaymentActivity extends BaseActivity {

    private String productName;
    private String orderPrice;
    private String productId;
    private String apkType;
    private String orderCode;
    /**
     * Stays PAYMENT_RESULT unless a pay callback sets -1 or 0.
     */
    private Integer resultCode = PAYMENT_RESULT;
    private static final String TAG = "LePaymentActivity";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        apkType=getIntent().getStringExtra("apkType");
        productName = getIntent().getStringExtra("productName");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderCode = getIntent().getStringExtra("orderCode");
        productId = getIntent().getStringExtra("productId");
        loginLetv();
    }

    // 登陆
    public void loginLetv() {
        // Payment is attempted only after login succeeds; calling startLetvPay from inside this
        // callback is what fixes the login-then-pay order.
        LeIntermodalSdk.login(new LeLoginCallback() {

            // 登陆成功
            @Override
            public void onLeLoginSuccess(UserInfo user) {
                Log.i("TAG", "letvLogin:---登录成功");
                startLetvPay();
            }

            // 登陆失败
            @Override
            public void onLeLoginFailure(int errCode, String errMsg) {
                Toast.makeText(LePaymentActivity.this, "登录失败" + errCode + "/" + errMsg, Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvLogin:---登录失败：" + errCode + "/" + errMsg);
                finish();
            }
        });
    }

    // 支付
    public void startLetvPay() {
        // 调用融合支付接口
        LeIntermodalSdk.pay(productId, productName, orderPrice, orderCode, apkType,
                new LePayListener() {

                    // 支付成功
                    @Override
                    public void onLePaySuccess() {
                        Toast.makeText(LePaymentActivity.this, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        Log.i("TAG", "letvPay:---支付成功");
                        // -1 in "back" marks a paid order, the same value the other payment
                        // activities in this package return.
                        resultCode = -1;
                        onBackPressed();
                    }

                    // 支付失败
                    @Override
                    public void onLePayFailure(int errCode, String errMsg) {
                        Toast.makeText(LePaymentActivity.this,
                                "支付失败：" + errCode + "/" + errMsg, Toast.LENGTH_SHORT).show();
                        Log.i("TAG", "letvPay:--支付失败：" + errCode + "/" + errMsg);
                        // Any failure gives 0; errCode and errMsg are only shown and logged, not
                        // returned to the caller.
                        resultCode = 0;
                        onBackPressed();
                    }

                });
    }


    /**
     * Only passes through to the superclass; no result is read here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The setResult code is PAYMENT_RESULT in every case; pressing back before either pay callback
     * returns the initial PAYMENT_RESULT in "back".
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("back", resultCode);
        intent.putExtras(bundle);
        setResult(PAYMENT_RESULT, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
