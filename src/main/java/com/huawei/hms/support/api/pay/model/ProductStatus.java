/*
 * Reports the outcome for one product by pay ID, with a numeric code and a message text, read
 * through getters only.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class ProductStatus implements IMessageEntity {
    /**
     * 支付ID
     */
    @Packed
    public String payId;

    /**
     * 错误码
     */
    @Packed
    public int code;

    /**
     * 错误描述
     */
    @Packed
    public String msg;

    public String getPayId() {
        return payId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
