// Stand-in for the LeTV intermodal SDK: only the members LePaymentActivity calls. Sign-in succeeds
// with a local guest user; every payment answers unpaid.
package com.letv.tvos.intermodal.pay.listener;

public interface LePayListener {
    void onLePaySuccess();

    void onLePayFailure(int errCode, String errMsg);
}
