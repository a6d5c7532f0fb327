// Stand-in for the HMS agent: only the members HuaweiPaymentActivity calls. No payment service is
// reached; every payment answers unpaid.
package com.huawei.android.hms.agent;

import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.pay.a.d;
import com.huawei.hms.support.api.pay.model.PayErrorCode;
import com.huawei.hms.support.api.pay.model.j;

public class a_2 {
    public static final a_2 c = new a_2();

    // pay: answers "cancelled" with no result, so the order stays unpaid
    public void a(j request, final d callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.d(PayErrorCode.ERROR_CANCELED, null);
            }
        });
    }
}
