// Stand-in for the Funshion TV SDK: only the members FunPaymentActivity calls. Sign-in succeeds
// with a local guest user; every payment answers unpaid.
package com.funshion.sdk.a.a;

public interface a_2 {
    void ak(String result);

    void c(int errCode, String errMessage);
}
