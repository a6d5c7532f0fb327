/*
 * Holds the five string fields, each annotated @Packed, of a key request: order number, merchant
 * ID, key type, timestamp and signature, with plain getters and setters. Every getter passes its
 * field through the private get helper, which returns the value unchanged, so a null field reads
 * back as null.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class KeyInfo implements IMessageEntity {
    /**
     * 订单号
     */
    @Packed
    public String orderNo;

    /**
     * 商户ID
     */
    @Packed
    public String merchantId;

    /**
     * 密钥类型
     */
    @Packed
    public String keyType;

    /**
     * 时间戳
     */
    @Packed
    public String time;

    /**
     * 签名
     */
    @Packed
    public String sign;

    public String getOrderNo() {
        return get(orderNo);
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMerchantId() {
        return get(merchantId);
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getKeyType() {
        return get(keyType);
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getTime() {
        return get(time);
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSign() {
        return get(sign);
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Identity helper that returns its argument as is, with no copy, default or null check. Only
     * the getters of this class use it.
     */
    private static <T> T get(T t) {
        return t;
    }
}
