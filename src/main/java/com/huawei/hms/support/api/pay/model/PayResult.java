/*
 * Wraps a single string result as a message entity. The getter returns it through an identity
 * helper, so it reads back exactly as set, null included.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.AbstractMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class PayResult extends AbstractMessageEntity {
    /**
     * 返回结果
     */
    @Packed
    public String result;

    public String getResult() {
        return get(result);
    }

    public void setResult(String result) {
        this.result = result;
    }

    private static <T> T get(T t) {
        return t;
    }
}
