// Stand-in for the Funshion TV SDK: only the members FunPaymentActivity calls. Sign-in succeeds
// with a local guest user; every payment answers unpaid.
package com.funshion.sdk.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    private static final a_2 instance = new a_2();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private e user;

    public static a_2 er() {
        return instance;
    }

    public void t(boolean b) {
    }

    // SDK start: always succeeds
    public void a(Context context, final com.funshion.sdk.a.a.a_2 callback) {
        handler.post(new Runnable() {
            public void run() {
                callback.ak("");
            }
        });
    }

    public e eu() {
        return user;
    }

    public void a(Activity activity, com.funshion.sdk.a.a.b_2 callback) {
        b(callback);
    }

    public void a(e account, com.funshion.sdk.a.a.b_2 callback, boolean b) {
        b(callback);
    }

    // sign-in: a local guest user
    public void b(final com.funshion.sdk.a.a.b_2 callback) {
        user = new e();
        handler.post(new Runnable() {
            public void run() {
                callback.a(new b_2());
            }
        });
    }

    // payment: the order is reported submitted; no money is taken, so the backend answers unpaid
    public void a(c order, final com.funshion.sdk.a.a.c callback) {
        handler.post(new Runnable() {
            public void run() {
                callback.al("");
            }
        });
    }

    public void v(boolean b) {
    }
}
