// Stand-in for the Funshion TV SDK: only the members FunPaymentActivity calls. Sign-in succeeds
// with a local guest user; every payment answers unpaid.
package com.funshion.sdk.a.a;

public interface b_2 {
    void a(com.funshion.sdk.a.b_2 user);

    void d(int errCode, String errMessage);

    void O(int errCode);
}
