/*
 * Extends SubscriptionBase with an SDK version, which both constructors set to the same fixed
 * string.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.annotation.Packed;

public class SubscriptionRequest extends SubscriptionBase {
    /**
     * SDK版本号
     */
    @Packed
    private String sdkVersion;

    public SubscriptionRequest() {
        this.sdkVersion = "2.7.1.302";
    }

    /**
     * 构造方法
     *
     * @param subscriptionBase 请求订阅的基类
     */
    public SubscriptionRequest(SubscriptionBase subscriptionBase) {
        // The copy goes through the getters, so subscriptionBase must be non-null. The base fields
        // come over one by one, and period is overwritten from its default of 1 with the source
        // value.
        setSign(subscriptionBase.getSign());
        setStartTime(subscriptionBase.getStartTime());
        setPeriod(subscriptionBase.getPeriod());
        setValidTime(subscriptionBase.getValidTime());
        setSessionId(subscriptionBase.getSessionId());
        setOrderNo(subscriptionBase.getOrderNo());
        setProductId(subscriptionBase.getProductId());
        this.sdkVersion = "2.7.1.302";
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
