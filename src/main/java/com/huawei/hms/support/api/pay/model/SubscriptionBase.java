/*
 * Holds the subscription parameters an app supplies: order number, valid time, session ID, product
 * ID, start time, period and sign, each with a getter and a setter. SubscriptionRequest extends
 * this class and copies these values from another instance through the accessors.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class SubscriptionBase implements IMessageEntity {

    /**
     * 订单号
     */
    @Packed
    public String orderNo;

    /**
     * 有效期
     */
    @Packed
    public String validTime;

    /**
     * 会话id
     */
    @Packed
    public String sessionId;

    /**
     * 商品id
     */
    @Packed
    public String productId;

    /**
     * 开始时间
     */
    @Packed
    public long startTime;

    /**
     * 周期
     */
    @Packed
    public long period = 1;

    /**
     * 签名串
     */
    @Packed
    public String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * validTime is kept as text and returned as stored, while startTime and period are longs.
     */
    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getPeriod() {
        return period;
    }

    /**
     * Accepts any long, including 0 or a negative value. A new instance starts with period at 1
     * and startTime at 0.
     */
    public void setPeriod(long period) {
        this.period = period;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
