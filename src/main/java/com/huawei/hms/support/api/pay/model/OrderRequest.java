/*
 * Builds the order request sent for a payment by extending PayInfo with an SDK version, channel ID
 * and order ID. The two-argument constructor copies the payment fields one by one from a given
 * PayInfo, including the fields PayInfo inherits, and stamps the fixed SDK version string.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.annotation.Packed;

public class OrderRequest extends PayInfo {
    /**
     * SDK版本号
     */
    @Packed
    public String sdkVersion;

    /**
     * 渠道号
     */
    @Packed
    public String channelId;

    /**
     * 订单号
     */
    @Packed
    public String orderId;

    /**
     * Leaves every field at its default, so sdkVersion stays null unless it is assigned later.
     */
    public OrderRequest() {
    }

    /**
     * 构造方法
     *
     * @param payInfo 支付请求信息
     * @param orderId 订单号
     */
    public OrderRequest(PayInfo payInfo, String orderId) {
        this.sdkVersion = "2.7.1.302";
        this.orderId = orderId;
        // Dereferencing payInfo here throws NullPointerException if it is null. channelId is never
        // set by this constructor and stays null.
        this.appId = payInfo.appId;
        this.country = payInfo.country;
        this.tradeNo = payInfo.tradeNo;
        this.tradeType = payInfo.tradeType;
        this.amount = payInfo.amount;
        this.merchantName = payInfo.merchantName;
        this.productName = payInfo.productName;
        this.payType = payInfo.payType;
        this.currency = payInfo.currency;
        this.extReserved = payInfo.extReserved;
        this.merchantId = payInfo.merchantId;
        this.secretKey = payInfo.secretKey;
        this.orderNo = payInfo.orderNo;
        this.sign = payInfo.sign;
        this.url = payInfo.url;
        this.payVersion = payInfo.payVersion;
        this.region = payInfo.region;
        this.reservedInfo = payInfo.reservedInfo;
        this.extraInfo = payInfo.extraInfo;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getOrderId() {
        return orderId;
    }
}
