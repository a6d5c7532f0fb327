/*
 * Carries one Android PendingIntent as a message entity. The getter passes it through an identity
 * helper and returns the same object that was stored, or null if none was set.
 */
package com.huawei.hms.support.api.pay.model;

import android.app.PendingIntent;

import com.huawei.hms.core.aidl.AbstractMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

public class PendingIntentResult extends AbstractMessageEntity {
    @Packed
    public PendingIntent pendingIntent;

    public PendingIntent getPendingIntent() {
        return get(pendingIntent);
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    private static <T> T get(T t) {
        return t;
    }
}
