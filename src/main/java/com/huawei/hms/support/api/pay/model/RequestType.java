/*
 * Carries one int request type, kept private and reached only through its getter and setter. It is
 * 0 until set.
 */
package com.huawei.hms.support.api.pay.model;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class RequestType implements IMessageEntity {
    @Packed
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
