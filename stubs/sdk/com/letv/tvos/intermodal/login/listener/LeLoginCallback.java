// Stand-in for the LeTV intermodal SDK: only the members LePaymentActivity calls. Sign-in succeeds
// with a local guest user; every payment answers unpaid.
package com.letv.tvos.intermodal.login.listener;

import com.letv.tvos.intermodal.login.model.UserInfo;

public interface LeLoginCallback {
    void onLeLoginSuccess(UserInfo user);

    void onLeLoginFailure(int errCode, String errMsg);
}
