// Stand-in for the Funshion TV SDK: only the members FunPaymentActivity calls. Sign-in succeeds
// with a local guest user; every payment answers unpaid.
package com.funshion.sdk.a.a;

public interface c {
    void P(int errCode);

    void al(String message);

    void e(int errCode, String errMessage);
}
