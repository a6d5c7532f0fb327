/*
 * Exercises ActivityPageActivity, the promo page. The launch values go into preferences, and the
 * ad picture, button picture, video and product go in as extras. Consent, the policy dialogs and
 * the account check come before any payment. With a product, the order button starts a channel
 * screen through PaymentTest's helpers and the page toasts the result. Without a button picture,
 * the ad itself opens Payment_V2_Activity. Each test stores the preference keys it relies on, such
 * as "ID" and "agree", before opening the page.
 */
package com.mj.tv.appstore.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.ActivityPageActivity;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.view.MyVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.mj.payment.activity.BaseActivity.PAYMENT_RESULT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promo page ActivityPageActivity. */
public class PromoPageTest extends AppTestBase {

    /** The page as a promo tile opens it, with the launch values MainActivity stored. */
    private static ActivityPageActivity open(String channelType, String productId, String btnPic, String video) {
        // apk_type and channel_type are stored before the page is built, so they are in place when
        // it starts.
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtil.put(app, "apk_type", PaymentTest.APK);
        PreferenceUtil.put(app, "channel_type", channelType);
        // btnPic, the video and productId may be null; the second test passes all three as null.
        // The video's key is adVieo as spelled.
        Intent intent = new Intent(app, ActivityPageActivity.class).putExtra("adPic", server.url() + "pics/ad.png")
                .putExtra("btnPic", btnPic).putExtra("adVieo", video).putExtra("productId", productId)
                .putExtra("packageName", "com.mj.tv.appstore");
        return Robolectric.buildActivity(ActivityPageActivity.class, intent).setup().get();
    }

    private static void assertPolicy(Activity page, int link, int text) {
        page.findViewById(link).performClick();
        // The link must open a dialog whose tv_policy_content shows the given string resource
        // exactly; it is dismissed so the next link starts with no dialog open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(text), ((TextView) dialog.findViewById(R.id.tv_policy_content)).getText().toString());
        dialog.dismiss();
    }

    @Test
    public void promoPageAsksConsentShowsPoliciesAndPays() throws Exception {
        ActivityPageActivity page = open("LeTV", "vip30", server.url() + "pics/price_30.png", server.url() + "videos/ad.mp4");
        ImageView ad = (ImageView) page.findViewById(R.id.view_activity_activity_pop);
        ImageView order = (ImageView) page.findViewById(R.id.tv_activity_pop_order_iv);
        // Both pictures come from the server and load asynchronously, so both drawables being set
        // means both downloads finished.
        idleUntil(() -> ad.getDrawable() != null && order.getDrawable() != null);
        assertTrue(((ViewGroup) page.findViewById(R.id.rl_activity_popup_videoview)).getChildAt(0) instanceof MyVideoView);
        // 同意对话框: confirming needs the checkbox
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        // With the box unchecked, confirm only toasts and leaves the dialog showing.
        consent.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请勾选同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(consent.isShowing());
        ((CheckBox) consent.findViewById(R.id.cb_agree)).setChecked(true);
        consent.findViewById(R.id.btn_confirm).performClick();
        assertFalse(consent.isShowing());
        // Confirming with the box checked stores "agree" as true; the other tests store it up
        // front and get no dialog.
        assertTrue((Boolean) PreferenceUtil.get(page, "agree", false));
        assertPolicy(page, R.id.tv_privacy_policy, R.string.privacy_policy);
        assertPolicy(page, R.id.tv_user_agreement, R.string.user_agreement);
        // no account yet: the help dialog, and the account sync stores the ID
        order.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("支付环境"));
        idleUntil(() -> !"".equals(PreferenceUtil.get(page, "ID", "")));
        // the product is paid on the channel's screen; its result is toasted
        order.performClick();
        Intent channel = PaymentTest.started(page);
        Activity le = PaymentTest.run(channel);
        assertEquals(0, PaymentTest.back(le));
        shadowOf(page).receiveResult(channel, PAYMENT_RESULT, shadowOf(le).getResultIntent());
        // A back value of 0 gives the failure toast and the page stays open; only back closes it,
        // with result code 999.
        assertEquals("支付失败！！", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(999, shadowOf(page).getResultCode());
    }

    @Test
    public void withoutProductTheAdOpensThePaymentPage() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtil.put(app, "ID", "100001");
        PreferenceUtil.put(app, "authority", "auth-1");
        PreferenceUtil.put(app, "days", 30);
        PreferenceUtil.putBoolean(app, "agree", true);
        ActivityPageActivity page = open("Huan", null, null, null);
        // agreed before: no consent dialog; no button picture: no order button
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, page.findViewById(R.id.tv_activity_pop_order_iv).getVisibility());
        // With no product the ad is the only action. It starts Payment_V2_Activity with the
        // channel, the stored authority as JSESSIONID, and the int days preference turned into the
        // String "30"; then the page finishes.
        page.findViewById(R.id.view_activity_activity_pop).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Payment_V2_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Huan", intent.getStringExtra("channelType"));
        assertEquals("auth-1", intent.getStringExtra("JSESSIONID"));
        assertEquals("30", intent.getStringExtra("days"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void paidResultIsToastedAndLeavesWith999() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtil.put(app, "ID", "100001");
        PreferenceUtil.putBoolean(app, "agree", true);
        ActivityPageActivity page = open("FunTV", "vip30", server.url() + "pics/price_30.png", null);
        // "ID" is already stored, so the click starts the payment at once with no help dialog.
        page.findViewById(R.id.tv_activity_pop_order_iv).performClick();
        Intent channel = PaymentTest.started(page);
        // a result that is not the payment screen's answer is ignored
        shadowOf(page).receiveResult(channel, Activity.RESULT_CANCELED, null);
        assertFalse(page.isFinishing());
        // Marking the order paid before the Fun screen is built makes it return -1. The page then
        // toasts success and closes with 999, the same code as leaving by back.
        server.orderStatus.put(channel.getStringExtra("orderCode"), "0000");
        Activity fun = PaymentTest.run(channel);
        assertEquals(-1, PaymentTest.back(fun));
        shadowOf(page).receiveResult(channel, PAYMENT_RESULT, shadowOf(fun).getResultIntent());
        assertEquals("支付成功!!", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals(999, shadowOf(page).getResultCode());
    }
}
