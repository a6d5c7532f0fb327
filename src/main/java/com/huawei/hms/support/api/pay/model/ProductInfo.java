/*
 * Describes one product entry: pay ID, price, country, product and merchant names, trade number
 * and a numeric timestamp. Each field is annotated @Packed and has a getter but no setter.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class ProductInfo implements IMessageEntity {
    @Packed
    public String payId;

    @Packed
    public long timestamp;

    @Packed
    public String price;

    @Packed
    public String country;

    @Packed
    public String productName;

    @Packed
    public String merchantName;

    @Packed
    public String tradeNo;

    public String getPayId() {
        return payId;
    }

    /**
     * The timestamp is held as a long, unlike the string timestamps of KeyInfo and PayConfig, and
     * is 0 when never set.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getPrice() {
        return price;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getCountry() {
        return country;
    }

    public String getProductName() {
        return productName;
    }

    public String getMerchantName() {
        return merchantName;
    }
}
