/*
 * Builds the trade request sent with an order ID by extending TradeParams with an SDK version,
 * channel ID and order ID. The two-argument constructor copies the trade fields and the inherited
 * fields from a given TradeParams and stamps the fixed SDK version string.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.annotation.Packed;

public class TradeRequest extends TradeParams {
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
     * Leaves every field at its default, sdkVersion included.
     */
    public TradeRequest() {
    }

    /**
     * 构造方法
     *
     * @param tradeParams 交易参数
     * @param orderId     订单号
     */
    public TradeRequest(TradeParams tradeParams, String orderId) {
        this.sdkVersion = "2.7.1.302";
        this.orderId = orderId;
        // tradeParams must be non-null, or this first dereference throws NullPointerException.
        // channelId is not copied and stays null.
        this.tradeType = tradeParams.tradeType;
        this.payType = tradeParams.payType;
        this.currency = tradeParams.currency;
        this.secretKey = tradeParams.secretKey;
        this.orderNo = tradeParams.orderNo;
        this.extReserved = tradeParams.extReserved;
        this.merchantId = tradeParams.merchantId;
        this.payVersion = tradeParams.payVersion;
        this.region = tradeParams.region;
        this.sign = tradeParams.sign;
        this.url = tradeParams.url;
        this.reservedInfo = tradeParams.reservedInfo;
        this.payId = tradeParams.payId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getChannelId() {
        return channelId;
    }
}
