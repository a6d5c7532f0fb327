/*
 * Describes a payment record, identified by app ID, merchant trade number and refund number, along
 * with country, product name and merchant name, on top of the fields of BaseParams.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.pay.model.base.BaseParams;

public class PayRecord extends BaseParams {
    /**
     * 应用ID
     */
    @Packed
    public String appId;

    /**
     * 商户支付订单号
     */
    @Packed
    public String tradeNo;

    /**
     * 退款号
     */
    @Packed
    public String refundNo;

    /**
     * 国家代码
     */
    @Packed
    public String country;

    /**
     * 商品名称
     */
    @Packed
    public String productName;

    /**
     * 商户名称
     */
    @Packed
    public String merchantName;

    public String getProductName() {
        return productName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getAppId() {
        return appId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Returns the refund number as stored, or null when it was never assigned.
     */
    public String getRefundNo() {
        return refundNo;
    }
}
