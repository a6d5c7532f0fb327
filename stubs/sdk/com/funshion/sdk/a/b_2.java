// Stand-in for the Funshion TV SDK: only the members FunPaymentActivity calls. Sign-in succeeds
// with a local guest user; every payment answers unpaid.
package com.funshion.sdk.a;

// the local guest user
public class b_2 {
    public String ev() {
        return "guest";
    }

    public int ew() {
        return 0;
    }

    public String ex() {
        return "guest";
    }

    public String ey() {
        return "";
    }
}
