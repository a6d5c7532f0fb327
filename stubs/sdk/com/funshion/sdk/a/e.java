// Stand-in for the Funshion TV SDK: only the members FunPaymentActivity calls. Sign-in succeeds
// with a local guest user; every payment answers unpaid.
package com.funshion.sdk.a;

public class e {
    public int getType() {
        return 0;
    }
}
