/*
 * Carries a return code and a PendingIntent as a message entity, and can build that PendingIntent
 * itself from a context and an intent.
 */
package com.huawei.hms.support.api.pay.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.core.aidl.AbstractMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;

import java.security.SecureRandom;

public class ResolutionResult extends AbstractMessageEntity {
    /**
     * 状态码
     */
    @Packed
    public int retCode;

    /**
     * PendingIntent对象
     */
    @Packed
    public PendingIntent pendingIntent;

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    /**
     * Each call replaces the stored intent. The request code comes from SecureRandom, so repeated
     * calls for the same intent usually yield distinct PendingIntents rather than one whose extras
     * FLAG_UPDATE_CURRENT would overwrite.
     */
    public void createPendingIntent(Context context, Intent intent) {
        pendingIntent = PendingIntent.getActivity(context, new SecureRandom().nextInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
