// Stand-in for the LeTV intermodal SDK: only the members LePaymentActivity calls. Sign-in succeeds
// with a local guest user; every payment answers unpaid.
package com.letv.tvos.intermodal;

import android.os.Handler;
import android.os.Looper;

import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.listener.LePayListener;

public class LeIntermodalSdk {
    public static void login(final LeLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onLeLoginSuccess(new UserInfo());
            }
        });
    }

    // no money is taken: the payment fails, the order stays unpaid
    public static void pay(String productId, String productName, String price, String orderCode, String apkType,
                           final LePayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onLePayFailure(-1, "未支付");
            }
        });
    }
}
