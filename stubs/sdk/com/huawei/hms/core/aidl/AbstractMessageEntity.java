// Stand-in for HMS core: only the types the payment message classes use.
package com.huawei.hms.core.aidl;

public abstract class AbstractMessageEntity implements IMessageEntity {
}
