/*
 * Tests the lottery screen against the test server. open stores an apk type, a channel and a new
 * authority before building the screen. Draws are then made by clicks or by passing JSON strings
 * to handleLotteryResult. Each dialog is built as its own activity from the intent the screen
 * started. The TextView with the remaining count is what the tests wait on. In the payment path
 * the results go back in order, first channel to payment, then payment to lottery.
 */
package com.mj.tv.appstore.lottery;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.sdk.net.ApiConfig;
import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.TurnActivity;
import com.mj.tv.appstore.activity.TurnDialogActivity;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TurnActivityTest extends AppTestBase {

    /** Opens the lottery as the home tile does (no extras) for the stored apk type, each run its own session. */
    private static TurnActivity open(String apkType) {
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "apk_type", apkType);
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "channel_type", "Huan");
        // nanoTime gives each call its own authority, so screens opened in one test, as in the
        // loop over apk types, never share a value.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "authority", "turn-" + System.nanoTime());
        return Robolectric.buildActivity(TurnActivity.class).setup().get();
    }

    /** The next screen started (both of Robolectric's lists hold each start; one is pending at a time). */
    private static ShadowActivity.IntentForResult next(Activity activity) {
        // peek leaves the entry in place, so the wait ends as soon as a start-for-result is
        // pending without using it up.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Both lists hold each start, so the plain list is emptied first to keep the two in step.
        // Otherwise an old plain entry would be left for a later assertion. The entry is returned
        // from the for-result list, which also carries the request code.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static TurnDialogActivity dialog(Intent intent) {
        assertEquals(TurnDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TurnDialogActivity.class, intent).setup().get();
    }

    private static String message(Activity dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_turn_dialog_msg)).getText().toString();
    }

    /** Pictures and draws left, rule dialog, a win, no prize, no draws left, then more draws after paying. */
    @Test
    public void drawsUntilNoneLeftThenPaysForMore() {
        TurnActivity turn = open("xx_tb_rjb");
        TextView num = (TextView) turn.findViewById(R.id.act_tv_turn_lottery_num);
        // The server grants two draws at the start.
        idleUntil(() -> "2".equals(num.getText().toString()));
        // Both the page background and the wheel background must be set before the first draw.
        idleUntil(() -> turn.findViewById(R.id.lin_turn_bg).getBackground() != null
                && turn.findViewById(R.id.act_iv_turn_turn).getBackground() != null);

        turn.findViewById(R.id.act_iv_turn_rule_btn).performClick();
        TurnDialogActivity rule = dialog(next(turn).intent);
        assertEquals("rule", rule.getIntent().getStringExtra("pageType"));
        assertEquals(server.url() + "pics/turn_rule.png", rule.getIntent().getStringExtra("ruleimg"));
        idleUntil(() -> ((ImageView) rule.findViewById(R.id.iv_turn_dialog_img)).getDrawable() != null);

        // First draw wins level 3: the "click" dialog while the GIF spins, then the winning dialog
        turn.findViewById(R.id.act_iv_pointer_image).performClick();
        TurnDialogActivity click = dialog(next(turn).intent);
        assertEquals("click", click.getIntent().getStringExtra("pageType"));
        // The count drops to 1 while the click dialog is up, before the winning dialog starts.
        assertEquals("1", num.getText().toString());
        TurnDialogActivity winning = dialog(next(turn).intent);
        // By the time the winning dialog has started, the click dialog is already finishing.
        assertTrue(click.isFinishing());
        assertEquals("winning", winning.getIntent().getStringExtra("pageType"));
        assertEquals(server.url() + "pics/prize_3.png", winning.getIntent().getStringExtra("prize_img_url"));
        assertEquals("恭喜您获得3等奖！", message(winning));

        // Second draw: no prize
        turn.findViewById(R.id.act_iv_pointer_image).performClick();
        idleUntil(() -> "0".equals(num.getText().toString()));
        assertEquals("未中奖", ShadowToast.getTextOfLatestToast());
        // A draw with no prize gives only a toast, and no dialog is pending.
        assertNull(shadowOf(turn).peekNextStartedActivityForResult());

        // Third draw: none left
        turn.findViewById(R.id.act_iv_pointer_image).performClick();
        // With the count at 0, a third click starts the null_num dialog instead of a spin.
        TurnDialogActivity none = dialog(next(turn).intent);
        assertEquals("null_num", none.getIntent().getStringExtra("pageType"));
        assertEquals("您的抽奖次数已用完，开通会员可获得更多抽奖机会！", message(none));

        // "Get more": the payment page, a price, the channel screen with its order; the order is paid
        turn.findViewById(R.id.act_iv_turn_get_num_btn).performClick();
        ShadowActivity.IntentForResult pay = next(turn);
        assertEquals(Payment_V2_Activity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(ApiConfig.PAYMENT_REQUEST_CODE, pay.requestCode);
        ActivityController<Payment_V2_Activity> payment = Robolectric.buildActivity(Payment_V2_Activity.class, pay.intent).setup();
        ViewGroup prices = (ViewGroup) payment.get().findViewById(R.id.payment_v2_layout);
        idleUntil(() -> prices.getChildCount() > 0);
        prices.getChildAt(0).performClick();
        Intent channel = next(payment.get()).intent;
        // The order code comes from the channel screen's intent. This order is set to status 0000
        // on the test server before any result is handed back.
        server.orderStatus.put(channel.getStringExtra("orderCode"), "0000");
        // The channel reply reaches the payment screen with ApiConfig.PAYMENT_REQUEST_CODE in the
        // result-code argument and a back extra of RESULT_OK.
        shadowOf(payment.get()).receiveResult(channel, ApiConfig.PAYMENT_REQUEST_CODE, new Intent().putExtra("back", Activity.RESULT_OK));
        // The payment screen's own result code and intent are then passed to the lottery screen
        // for the request it made.
        shadowOf(turn).receiveResult(pay.intent, shadowOf(payment.get()).getResultCode(), shadowOf(payment.get()).getResultIntent());
        // The reload grants the paid draws
        idleUntil(() -> "3".equals(num.getText().toString()));
    }

    /** Activity result codes 0001 to 0005: a toast each, and the screen closes. */
    @Test
    public void activityCodesToastAndClose() {
        // Each pair is an apk type and the toast expected for it. Two different types expect the
        // same text.
        String[][] cases = {{"cz_tb_rjb", "暂时无相关活动"}, {"gz_tb_rjb", "活动暂未发布"}, {"xx_tb_3in1", "活动暂未开始"},
                {"xx_kb_zs", "活动已结束"}, {"yy_tb_rjb", "暂时无相关活动"}};
        for (String[] c : cases) {
            TurnActivity turn = open(c[0]);
            // Each screen must close itself after showing its toast.
            idleUntil(turn::isFinishing);
            // The apk type is the failure message, so a failure names its case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    /** handleLotteryResult: 0001 toast; a stored zero count gives the no-draws dialog, not a spin; level 4 spins to a toast only. */
    @Test
    public void lotteryResultBranches() {
        TurnActivity turn = open("xx_tb_rjb");
        TextView num = (TextView) turn.findViewById(R.id.act_tv_turn_lottery_num);
        idleUntil(() -> "2".equals(num.getText().toString()));

        turn.handleLotteryResult("{\"resultCode\":\"0001\"}");
        assertEquals("暂未活动", ShadowToast.getTextOfLatestToast());

        // This 0003 reply sets the stored count to 0. The 0000 reply after it carries 5 and a
        // level, yet it starts the no-draws dialog and the shown count stays 0.
        turn.handleLotteryResult("{\"resultCode\":\"0003\",\"lotteryRemainNum\":0}");
        turn.handleLotteryResult("{\"resultCode\":\"0000\",\"lotteryRemainNum\":5,\"prize_level\":\"1\"}");
        Intent none = next(turn).intent;
        assertEquals("null_num", none.getStringExtra("pageType"));
        // The default here is true, so a false result means isFree was put as false.
        assertFalse(none.getBooleanExtra("isFree", true));
        assertNull(shadowOf(turn).peekNextStartedActivityForResult());
        assertEquals("0", num.getText().toString());

        // A stored count of 1 lets the next 0000 reply spin. Level 4 then ends in a toast with no
        // winning dialog.
        turn.handleLotteryResult("{\"resultCode\":\"0003\",\"lotteryRemainNum\":1}");
        turn.handleLotteryResult("{\"resultCode\":\"0000\",\"lotteryRemainNum\":0,\"prize_level\":\"4\",\"dynamic_pic\":\""
                + server.url() + "pics/spin.gif\"}");
        TurnDialogActivity click = dialog(next(turn).intent);
        // The click dialog finishes by itself once the spin is over.
        idleUntil(click::isFinishing);
        assertEquals("抱歉，未中奖，再接再厉！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(turn).peekNextStartedActivityForResult());
    }
}
