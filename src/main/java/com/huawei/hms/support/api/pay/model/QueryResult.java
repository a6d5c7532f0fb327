/*
 * Holds the answer to a payment query: merchant ID, service number, currency and order number,
 * each a public field annotated @Packed and read through a getter.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class QueryResult implements IMessageEntity {
    /**
     * 商户ID
     */
    @Packed
    public String merchantId;

    @Packed
    public String serviceNo;

    /**
     * 币种
     */
    @Packed
    public String currency;

    /**
     * 订单号
     */
    @Packed
    public String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getServiceNo() {
        return serviceNo;
    }
}
