// Stand-in for HMS core: only what HuaweiPaymentActivity uses. No payment service is reached.
package com.huawei.hms.support.api.e;

// a payment result; the stand-in never produces one
public class h {
}
