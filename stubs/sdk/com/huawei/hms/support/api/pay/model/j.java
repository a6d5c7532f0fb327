// Stand-in for HMS core: only what HuaweiPaymentActivity uses. No payment service is reached.
package com.huawei.hms.support.api.pay.model;

// the payment request HuaweiPaymentActivity fills and signs
public class j {
    public String productName;
    public String auh;
    public String auY;
    public String avc;
    public String att;
    public String avd;
    public String country;
    public String atu;
    public int avf;
    public String url;
    public String awb;
    public String awa;
    public String atw;
    public String ave;
    public String sign;
}
