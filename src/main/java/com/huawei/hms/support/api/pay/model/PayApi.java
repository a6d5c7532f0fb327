/*
 * Names the string identifiers of the payment operations, one constant per call such as pay,
 * withhold, product detail and order detail lookup. The identifiers under pay.inner form a
 * separate group.
 */
package com.huawei.hms.support.api.pay.model;

public interface PayApi {
    String PAY = "pay.pay";

    String WITHHOLD = "pay.withhold";

    String PRODUCT_DETAIL = "pay.productdetail";

    String PURCHASE_INFO = "pay.purchaseinfo";

    String GET_ORDER_DETAIL = "pay.getOrderDetail";

    String PRODUCT_PAY = "pay.productPay";

    String INNER_WALLET_PAY = "pay.inner.walletPay";

    String INNER_WALLET_QUERY = "pay.inner.walletquery";

    String GET_WALLET_INTENT = "pay.getwalletintent";
}
