/*
 * Returns a set of subscriptions as a message entity: a transaction number, a total count, the
 * SubscriptionInfo entries and a sign. All are private fields behind getters and setters.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.AbstractMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

import java.util.List;

public class SubscriptionListResult extends AbstractMessageEntity {
    /**
     * 交易流水号
     */
    @Packed
    private String transactionNo;

    /**
     * 总数
     */
    @Packed
    private long totalCount;

    /**
     * 订阅列表
     */
    @Packed
    private List<SubscriptionInfo> subscriptions;

    /**
     * 签名串
     */
    @Packed
    private String sign;

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public long getTotalCount() {
        return totalCount;
    }

    /**
     * totalCount is stored on its own, and nothing here keeps it equal to the size of
     * subscriptions.
     */
    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public List<SubscriptionInfo> getSubscriptions() {
        return subscriptions;
    }

    /**
     * Stores the list reference as given, and getSubscriptions returns that same reference. Later
     * changes to the list are therefore visible through both.
     */
    public void setSubscriptions(List<SubscriptionInfo> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
