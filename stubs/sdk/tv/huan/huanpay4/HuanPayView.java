// Stand-in for the Huan pay view: only the members HuanWPaymentActivity uses. It shows the order
// and takes no money; the order stays unpaid.
package tv.huan.huanpay4;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import tv.huan.huanpay4.a.b_2;

public class HuanPayView extends TextView {
    public HuanPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(Context context, b_2 order) {
        setText("订单: " + order.productName);
    }
}
