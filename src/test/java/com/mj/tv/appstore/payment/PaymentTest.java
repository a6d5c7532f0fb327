/*
 * Drives the payment flow under Robolectric. A Payment_V2_Activity opened with launch extras loads
 * three price buttons, and a click makes PaymentHelper create an order and start a channel screen
 * for a result; that screen is then built from the started intent. back reads the "back" value a
 * channel screen returns with PAYMENT_RESULT: 0 when unpaid and -1 once the server's orderStatus
 * marks the order paid. That value can be fed back to the page through receiveResult. started, run
 * and back are static and package-visible so PromoPageTest reuses them; started consumes each
 * started intent, so calls must follow the order in which screens were opened.
 */
package com.mj.tv.appstore.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.hms.agent.pay.f;
import com.huawei.hms.support.api.pay.model.j;
import com.mj.payment.activity.FunPaymentActivity;
import com.mj.payment.activity.HuanWPaymentActivity;
import com.mj.payment.activity.HuaweiPaymentActivity;
import com.mj.payment.activity.LePaymentActivity;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.payment.helper.PaymentHelper;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.mj.payment.activity.BaseActivity.PAYMENT_REQUEST_CODE;
import static com.mj.payment.activity.BaseActivity.PAYMENT_RESULT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment page and the four channel screens, each opened by PaymentHelper. */
public class PaymentTest extends AppTestBase {
    /**
     * APK is the apkType every page gets and the key passed to ApiClient.getHuaweiPayConfig;
     * SESSION is the JSESSIONID, and the server's funBindings map is keyed by it.
     */
    static final String APK = "xx_tb_rjb";
    static final String SESSION = "session-test";

    /** Payment_V2_Activity as TurnActivity opens it, its price buttons loaded. */
    private static Payment_V2_Activity openPaymentPage(String channelType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Payment_V2_Activity.class)
                .putExtra("apkType", APK).putExtra("channelType", channelType).putExtra("JSESSIONID", SESSION)
                .putExtra("number", 0).putExtra("packageName", "com.mj.tv.appstore").putExtra("days", "0")
                .putExtra("isOpenPayment", true).putExtra("orderFrom", "turnActivityPage").putExtra("entityId", "turnActivityPageID");
        Payment_V2_Activity page = Robolectric.buildActivity(Payment_V2_Activity.class, intent).setup().get();
        LinearLayout prices = (LinearLayout) page.findViewById(R.id.payment_v2_layout);
        // The price list arrives asynchronously, so three buttons means it has loaded; choose
        // indexes into them, so callers pick 0 to 2.
        idleUntil(() -> prices.getChildCount() == 3);
        return page;
    }

    /** Clicks a price button: PaymentHelper creates the order and starts the channel screen. */
    private static Intent choose(Activity page, int index) {
        ((LinearLayout) page.findViewById(R.id.payment_v2_layout)).getChildAt(index).performClick();
        return started(page);
    }

    /** The screen the host started for a payment result. */
    static Intent started(Activity host) {
        ShadowActivity shadow = shadowOf(host);
        // Peeking waits without removing the entry, and the get below takes it off the queue, so a
        // later call sees only screens started after this one.
        idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        // Every channel screen must be started with PAYMENT_REQUEST_CODE; any other code fails
        // here.
        assertEquals(PAYMENT_REQUEST_CODE, next.requestCode);
        return next.intent;
    }

    /** Starts the activity the intent names, as Android would. */
    static Activity run(Intent intent) throws Exception {
        // The intent carries only a class name, so the class is loaded by reflection; asSubclass
        // throws ClassCastException if it is not an Activity, and setup runs the lifecycle through
        // resume.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for a channel screen to close; its "back" value. */
    static int back(Activity screen) {
        // Channel screens close themselves after a payment reply or a back press, so the wait is
        // on isFinishing.
        idleUntil(screen::isFinishing);
        assertEquals(PAYMENT_RESULT, shadowOf(screen).getResultCode());
        // getExtras returns null for a result intent with no extras, so a screen that sets none
        // fails here with NullPointerException.
        return shadowOf(screen).getResultIntent().getExtras().getInt("back");
    }

    @Test
    public void paymentPageSellsPriceListAndReturnsChannelResult() throws Exception {
        Payment_V2_Activity page = openPaymentPage("LeTV");
        LinearLayout prices = (LinearLayout) page.findViewById(R.id.payment_v2_layout);
        // Waiting for the third button's picture makes sure the images have loaded, not just that
        // the buttons exist.
        idleUntil(() -> ((ImageButton) prices.getChildAt(2)).getDrawable() != null);
        // Button 1 is vip90 at 30.00; the started intent carries productId and orderPrice from the
        // created order.
        Intent channel = choose(page, 1);
        assertEquals("vip90", channel.getStringExtra("productId"));
        assertEquals("30.00", channel.getStringExtra("orderPrice"));
        Activity le = run(channel);
        assertEquals(0, back(le));
        // Handing the channel screen's own result intent back to the page must make the page
        // finish with PAYMENT_RESULT and pass the same back value of 0 through.
        shadowOf(page).receiveResult(channel, PAYMENT_RESULT, shadowOf(le).getResultIntent());
        assertTrue(page.isFinishing());
        assertEquals(PAYMENT_RESULT, shadowOf(page).getResultCode());
        assertEquals(0, shadowOf(page).getResultIntent().getExtras().getInt("back"));
    }

    @Test
    public void funshionSignsInBindsAccountAndReturnsUnpaid() throws Exception {
        // The Fun screen returns 0 for unpaid, and the account binding it made is stored by the
        // server under the JSESSIONID as "guest/guest".
        Activity fun = run(choose(openPaymentPage("FunTV"), 0));
        assertEquals(0, back(fun));
        assertEquals("guest/guest", server.funBindings.get(SESSION));
    }

    @Test
    public void huanShowsOrderPollsAndReturnsOnBack() throws Exception {
        Activity huan = run(choose(openPaymentPage("Huan"), 0));
        TextView payView = (TextView) huan.findViewById(R.id.huanw_payment_view);
        assertEquals(View.VISIBLE, payView.getVisibility());
        // The order text for button 0 must mention "月卡".
        assertTrue(payView.getText().toString().contains("月卡"));
        // 未支付: 继续轮询, 不关闭
        idleFor(500);
        assertFalse(huan.isFinishing());
        huan.onBackPressed();
        // A back press closes the screen; its value only has to differ from -1, the paid result.
        assertNotEquals(-1, back(huan));
    }

    @Test
    public void huaweiSignsRequestWithBackendKey() throws Exception {
        Intent channel = choose(openPaymentPage("HuaweiTV"), 0);
        Activity huawei = run(channel);
        assertEquals(0, back(huawei));
        // The private payRequest and signContent fields are read by reflection through field,
        // which looks only at the screen's own class.
        j request = (j) field(huawei, "payRequest");
        String content = (String) field(huawei, "signContent");
        JSONObject config = new JSONObject(ApiClient.getHuaweiPayConfig(APK));
        // The request's avc, auY and avd fields must hold the backend config's appid, the config's
        // merchantid and the created order's code.
        assertEquals(config.getString("appid"), request.avc);
        assertEquals(config.getString("merchantid"), request.auY);
        assertEquals(channel.getStringExtra("orderCode"), request.avd);
        // The stored content must equal buildSignContent of f.a(request). The signature must
        // verify against the config's public key, and the same content with "1" appended must
        // fail.
        assertEquals(HuaweiPaymentActivity.buildSignContent(f.a(request)), content);
        assertTrue(HuaweiPaymentActivity.rsaVerify(content, request.sign, config.getString("publicKey"), "RSA256"));
        assertFalse(HuaweiPaymentActivity.rsaVerify(content + "1", request.sign, config.getString("publicKey"), "RSA256"));
    }

    @Test
    public void leTvPaysAndReportsFailure() throws Exception {
        Activity le = run(choose(openPaymentPage("LeTV"), 0));
        assertEquals(0, back(le));
        // The screen still returns 0, and the latest toast begins with "支付失败".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
    }

    @Test
    public void huanPollingFindsPaidOrder() throws Exception {
        Intent channel = choose(openPaymentPage("Huan"), 0);
        Activity huan = run(channel);
        // Before the order is marked paid, 300 ms of polling must leave the screen open.
        idleFor(300);
        assertFalse(huan.isFinishing());
        // Putting "0000" under the order code in the server's orderStatus makes a later poll see
        // it paid, so the screen closes with -1.
        server.orderStatus.put(channel.getStringExtra("orderCode"), "0000");
        assertEquals(-1, back(huan));
    }

    @Test
    public void paymentHelperPicksScreenByChannelAndStopsOnFailedOrder() {
        Payment_V2_Activity page = openPaymentPage("Huan");
        // Both "Huan" and "Xiaomi" map to HuanWPaymentActivity. HashMap order is unspecified, but
        // each pass takes its own started intent before the next pay, so the order does not
        // matter.
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("FunTV", FunPaymentActivity.class);
        screens.put("HuaweiTV", HuaweiPaymentActivity.class);
        screens.put("LeTV", LePaymentActivity.class);
        screens.put("Huan", HuanWPaymentActivity.class);
        screens.put("Xiaomi", HuanWPaymentActivity.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            // vip30 costs 12.00 on every channel, and each pay must create a new order that has a
            // code.
            new PaymentHelper(page, null, null, "vip30", APK, screen.getKey(), "com.mj.tv.appstore", SESSION).pay();
            Intent intent = started(page);
            assertEquals(screen.getKey(), screen.getValue().getName(), intent.getComponent().getClassName());
            assertEquals("12.00", intent.getStringExtra("orderPrice"));
            assertNotNull(intent.getStringExtra("orderCode"));
        }
        // 下单失败: a toast, no payment screen
        new PaymentHelper(page, null, null, "no-such-product", APK, "Huan", "com.mj.tv.appstore", SESSION).pay();
        // An unknown product makes order creation fail: the toast appears and nothing is started,
        // so the queue stays empty.
        idleUntil(() -> "订单创建失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        // leaving the page without paying
        page.onBackPressed();
        // Leaving without paying still answers PAYMENT_RESULT, with back 0.
        assertEquals(PAYMENT_RESULT, shadowOf(page).getResultCode());
        assertEquals(0, shadowOf(page).getResultIntent().getExtras().getInt("back"));
    }

    @Test
    public void signContentSortsKeysSkipsSignAndKeepsEmptyValues() {
        Map<String, String> params = new HashMap<>();
        params.put("url", "u");
        params.put("sign", "s");
        params.put("amount", "1.00");
        params.put("signType", "RSA256");
        params.put("Zone", null);
        params.put("country", "CN");
        // Keys sort in String order, so uppercase "Zone" comes before "amount". "sign" and
        // "signType" are dropped, and the null value becomes empty after "=". Pairs are joined by
        // "&" with none trailing.
        assertEquals("Zone=&amount=1.00&country=CN&url=u", HuaweiPaymentActivity.buildSignContent(params));
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class, so an inherited field
        // throws NoSuchFieldException; setAccessible lets private fields be read.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
