/*
 * Carries order details as a message entity: payment, callback and notify URLs, merchant ID,
 * status text, a numeric status code and two separate signature fields, signature and sign. Each
 * getter routes its field through the private get helper, which returns the value unchanged. Each
 * setter writes the public field directly, so callers may also read or write the fields without
 * the accessors.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.AbstractMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class OrderDetail extends AbstractMessageEntity {
    @Packed
    public String payUrl;

    @Packed
    public String merchantId;

    @Packed
    public String callbackUrl;

    @Packed
    public String notifyUrl;

    @Packed
    public String signature;

    @Packed
    public String status;

    @Packed
    public String sign;

    @Packed
    public int statusCode;

    public int getStatusCode() {
        // The int is boxed to Integer on the way into get and unboxed on return, so the result
        // always equals statusCode, for example 0 when it was never set.
        return get(statusCode);
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getPayUrl() {
        return get(payUrl);
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getMerchantId() {
        return get(merchantId);
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCallbackUrl() {
        return get(callbackUrl);
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getNotifyUrl() {
        return get(notifyUrl);
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getSignature() {
        return get(signature);
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getStatus() {
        return get(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSign() {
        return get(sign);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    private static <T> T get(T t) {
        return t;
    }
}
