// Stand-in for the HMS agent: only the members HuaweiPaymentActivity calls. No payment service is
// reached; every payment answers unpaid.
package com.huawei.android.hms.agent.pay.a;

public interface d {
    void d(int retCode, Object result);
}
