/*
 * Returns a product lookup result: a status code, merchant ID and request ID, plus two lists,
 * product entries and per-product statuses. The getters hand back the stored list references.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.AbstractMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

import java.util.List;

public class ProductListResult extends AbstractMessageEntity {
    /**
     * 状态码
     */
    @Packed
    public int statusCode;

    /**
     * 商户ID
     */
    @Packed
    public String merchantId;

    /**
     * 请求ID
     */
    @Packed
    public String requestId;

    @Packed
    public List<ProductInfo> products;

    @Packed
    public List<ProductStatus> productStatuses;

    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public List<ProductInfo> getProducts() {
        return products;
    }

    /**
     * Nothing here ties this list to products. Either list is null when it was never filled.
     */
    public List<ProductStatus> getProductStatuses() {
        return productStatuses;
    }
}
