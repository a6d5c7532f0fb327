// Stand-in for the Funshion TV SDK: only the members FunPaymentActivity calls. Sign-in succeeds
// with a local guest user; every payment answers unpaid.
package com.funshion.sdk.a;

public class c {
    public c(String s1, String s2, String s3, String s4, String s5, String s6, int i7, String s8, String s9) {
    }
}
