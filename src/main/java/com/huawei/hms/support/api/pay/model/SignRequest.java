/*
 * Asks for a signature over an order, carrying the order number and a free-form extra data string.
 * The getters pass each value through an identity helper that returns it unchanged, null included.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class SignRequest implements IMessageEntity {
    /**
     * 订单号
     */
    @Packed
    public String orderNo;

    @Packed
    public String extraData;

    public String getOrderNo() {
        return get(orderNo);
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getExtraData() {
        return get(extraData);
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    private static <T> T get(T t) {
        return t;
    }
}
