/*
 * Pays one order through the HMS agent pay API after fetching this app's payment configuration
 * from the server. onCreate reads the order extras and calls ApiClient.getHuaweiPayConfig(apkType)
 * on a worker thread. handler receives the reply as message 10086 on the main thread, copies
 * appid, merchantid and secret, builds a signed request with buildPayRequest and passes it to
 * startHuaweiPay. Signing sorts the request's parameters into a key=value string joined by "&" and
 * signs it with SHA256WithRSA using secret as a Base64 PKCS#8 key. The pay callback and
 * onActivityResult set resultCode to -1 or 0 and finish through onBackPressed, which returns it
 * under "back".
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.huawei.android.hms.agent.pay.a.d;
import com.huawei.android.hms.agent.pay.f;
import com.huawei.hms.support.api.pay.model.j;
import com.huawei.hms.support.api.e.h;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.sdk.api.ApiClient;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPaymentActivity extends BaseActivity {
    /**
     * Holds the last text passed to rsaSign; written only by buildPayRequest.
     */
    String signContent;
    j payRequest;
    private String apkType;
    private String orderId;
    private String orderCode;
    private String orderPrice;
    private String productName;
    private String productId;
    private String channelType;
    /**
     * These three stay empty until the config reply arrives; buildPayRequest runs only after
     * handler has filled them.
     */
    private String appId = "";
    private String merchantId = "";
    private String secret = "";
    private String privilege;
    private String reservedField;
    private String jsessionId;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A null or empty reply is ignored and no payment starts; a reply missing any of the
            // three keys makes getString throw JSONException, which is printed, and again no
            // payment starts.
            if (msg.what == 10086){
                String obj = (String) msg.obj;
                if (!TextUtils.isEmpty(obj)){
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        appId = jsonObject.getString("appid");
                        merchantId = jsonObject.getString("merchantid");
                        secret = jsonObject.getString("secret");
                        j payInfo = buildPayRequest();
                        startHuaweiPay(payInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    private Integer resultCode = PAYMENT_RESULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        productName = getIntent().getStringExtra("productName");
        orderId = getIntent().getStringExtra("orderId");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderCode = getIntent().getStringExtra("orderCode");
        productId = getIntent().getStringExtra("productId");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getHuaweiPayConfig(apkType);
                handler.obtainMessage(10086, result).sendToTarget();
            }
        }).start();
    }


    /**
     * Fills payRequest from the Intent extras and the fetched config, passing orderPrice through
     * unchanged. The parameter map from f.a(payRequest) is taken before sign is assigned, and
     * buildSignContent skips any "sign" key, so the signature never covers itself.
     */
    private j buildPayRequest() {
        payRequest = new j();
        String outTradeNo = orderCode;
        String money = orderPrice;
        payRequest.productName = productName;
        payRequest.auh = productName;
        payRequest.auY = merchantId;//商户号
        payRequest.avc = appId;
        payRequest.att = money;//交易金额
        payRequest.avd = outTradeNo;//商户支付订单号
        payRequest.country = "CN";
        payRequest.atu = "CNY";
        payRequest.avf = 1;

        //支付结果回调URL
        payRequest.url = "http://pay.example/ott/payment/notify/pay/huawei";
        payRequest.awb = "2";
        payRequest.awa = "示例商户";
        payRequest.atw = "X5";
        // Falls back to "" when no "ID" preference is stored.
        payRequest.ave = (String)PreferenceUtil.get(this, "ID", "");
        // 计算签名
        Map<String, String> params = f.a(payRequest);
        signContent = buildSignContent(params);
        // rsaSign returns "" on any failure, such as a secret that is not a Base64 PKCS#8 RSA key,
        // and the request then carries an empty sign.
        String sign = rsaSign(signContent, secret, "RSA256");
        payRequest.sign = sign;
        return payRequest;
    }

    /**
     * @param params
     * @return 根据参数列表返回待签名的内容
     */
    public static String buildSignContent(Map<String, String> params) {
        StringBuffer signContent = new StringBuffer();
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting by natural String order makes the text independent of map order. Example: {b=2,
        // a=1, sign=x} sorts to a, b, sign and yields "a=1&b=2".
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if ("sign".equals(key) || "signType".equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (value != null) {
                signContent.append((i == 0 ? "" : "&") + key + "=" + value);
            } else {
                signContent.append((i == 0 ? "" : "&") + key + "=");
            }
        }

        return signContent.toString();
    }
    /**
     * 生成签名
     * @param content  待签名内容
     * @param key 密钥
     * @param signType 签名类型
     */
    public static String rsaSign(String content,String key,String signType){
        try{
            // The key string is Base64-decoded into PKCS#8 bytes; the content is signed as UTF-8
            // and the signature returned as Base64 with no line breaks. Any exception is printed
            // and the method returns "".
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature ;
            if ("RSA256".equals(signType)){
                signature = Signature.getInstance("SHA256WithRSA");
            }else {
                signature = Signature.getInstance("SHA256WithRSA");
            }
            signature.initSign(priKey);
            signature.update( content.getBytes("utf-8") );
            byte[] signed = signature.sign();
            return Base64.encodeToString(signed, Base64.NO_WRAP);
        }catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Counterpart of rsaSign: key is a Base64 X.509 public key and sign a Base64 signature over
     * the UTF-8 content; any exception yields false.
     */
    public static boolean rsaVerify(String content,String sign,String key,String signType) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(key, Base64.DEFAULT);
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature;
            if ("RSA256".equals(signType)){
                signature = Signature.getInstance("SHA256WithRSA");
            }else {
                signature = Signature.getInstance("SHA256WithRSA");
            }
            signature.initVerify(publicKey);
            signature.update(content.getBytes("utf-8"));
            boolean bverify = signature.verify( Base64.decode(sign, Base64.DEFAULT) );
            return bverify;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void startHuaweiPay(j payInfo) {
        // The callback's d casts the result object to h and routes it to handlePayResult.
        com.huawei.android.hms.agent.a_2.c.a(payInfo,  new d() {
            @Override
            public void d(int retCode, Object obj) {
                handlePayResult(retCode, (h)obj);
            }

            public void handlePayResult(int retCode, h hwPayRes) {
                // Only retCode 0 with a non-null result object counts as paid (-1); -1005, 30002,
                // 30005 and every other code set 0 and finish, the last branch also logging the
                // code.
                if (retCode == 0 && hwPayRes != null) {
                    resultCode = -1;
                    onBackPressed();
                }else if(retCode == -1005 || retCode == 30002 || retCode == 30005){
                    resultCode = 0;
                    onBackPressed();
                }else {
                    resultCode = 0;
                    onBackPressed();
                    Log.e("aaaaaaaaaaaaabbaaaaaaaaa",retCode+"");
                }
            }
        });
    }

    /**
     * No timer to stop here; pressing back before any pay callback returns the initial
     * PAYMENT_RESULT in "back".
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on PAYMENT_REQUEST_CODE with RESULT_OK; a "back" extra of 1 maps to -1 and
        // anything else to 0. A null data or missing extras would throw on getExtras().
        if (requestCode == PAYMENT_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data.getExtras().getInt("back") == 1){
                // this. is needed because the parameter resultCode shadows the field.
                this.resultCode = -1;
            } else{
                this.resultCode = 0;
            }
            onBackPressed();
        }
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
