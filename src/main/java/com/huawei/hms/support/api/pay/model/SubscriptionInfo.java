/*
 * Describes one subscription entry of a list result: order number, merchant ID, session ID,
 * product ID and signature. Unlike in SubscriptionBase, its fields are private and each is
 * annotated @Packed, so code outside the class reaches them only through the getters and setters.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class SubscriptionInfo implements IMessageEntity {

    /**
     * 订单号
     */
    @Packed
    private String orderNo;

    /**
     * 商户号
     */
    @Packed
    private String merchantId;

    /**
     * 会话id
     */
    @Packed
    private String sessionId;

    /**
     * 商品id
     */
    @Packed
    private String productId;

    /**
     * 签名串
     */
    @Packed
    private String signature;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * This field is named signature here, while SubscriptionBase and SubscriptionListResult use
     * sign for their signature string.
     */
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
