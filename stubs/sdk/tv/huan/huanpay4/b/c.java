// Stand-in for the Huan pay view: only the members HuanWPaymentActivity and HuaweiPaymentActivity
// use. It shows the order and takes no money; the order stays unpaid.
package tv.huan.huanpay4.b;

import android.util.Log;

public class c {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
