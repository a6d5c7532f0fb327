/*
 * Describes one payment request: app ID, pay type, merchant trade number, product and merchant
 * names, country, amount and trade type, on top of the fields of BaseParams. The fields are public
 * and have getters only, so values are set by direct assignment, as OrderRequest does when it
 * copies them.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.pay.model.base.BaseParams;

public class PayInfo extends BaseParams {
    /**
     * 应用ID
     */
    @Packed
    public String appId;

    /**
     * 支付类型
     */
    @Packed
    public int payType;

    /**
     * 商户支付订单号
     */
    @Packed
    public String tradeNo;

    /**
     * 商品名称
     */
    @Packed
    public String productName;

    /**
     * 国家代码
     */
    @Packed
    public String country;

    /**
     * 交易金额
     */
    @Packed
    public String amount;

    /**
     * 交易类型
     */
    @Packed
    public String tradeType;

    /**
     * 商户名称
     */
    @Packed
    public String merchantName;

    public String getMerchantName() {
        return merchantName;
    }

    public String getProductName() {
        return productName;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The amount is kept as text and returned as stored, with no parsing or formatting.
     */
    public String getAmount() {
        return amount;
    }

    public String getTradeType() {
        return tradeType;
    }

    public int getPayType() {
        return payType;
    }
}
