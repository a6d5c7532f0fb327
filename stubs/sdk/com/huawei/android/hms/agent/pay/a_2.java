// Stand-in for the HMS agent: only the members HuaweiPaymentActivity calls. No payment service is
// reached; every payment answers unpaid.
package com.huawei.android.hms.agent.pay;

import java.util.Base64;

// Base64
public class a_2 {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
