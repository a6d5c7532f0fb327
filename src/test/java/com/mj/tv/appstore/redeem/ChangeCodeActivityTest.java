/*
 * Tests ChangeCodeActivity, the redeem screen. Its button checks the code field, then the password
 * field, then asks the backend, and shows each outcome in change_code_error_tv. A second test runs
 * startPolling on a worker thread and counts startPolling frames in every live thread to show that
 * polling rounds never overlap.
 */
package com.mj.tv.appstore.redeem;

import android.widget.EditText;
import android.widget.TextView;

import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.ChangeCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangeCodeActivityTest extends AppTestBase {

    /** Each empty field its own error, in order; the backend refuses the code; back gives 1000 with "back" 0. */
    @Test
    public void emptyFieldsThenRefusedCodeThenBack() {
        ChangeCodeActivity activity = Robolectric.buildActivity(ChangeCodeActivity.class).setup().get();
        TextView error = (TextView) activity.findViewById(R.id.change_code_error_tv);
        EditText code = (EditText) activity.findViewById(R.id.change_code_et_code_1);

        // Both empty: the code is reported first
        activity.findViewById(R.id.change_code_tv_change_btn_1).performClick();
        assertEquals("兑换码为空，请输入兑换码！！", error.getText().toString());
        code.setText("ABCD1234");
        activity.findViewById(R.id.change_code_tv_change_btn_1).performClick();
        // With the code filled in, the empty password is the next error.
        assertEquals("兑换码密码为空，请输入兑换码密码！！", error.getText().toString());

        ((EditText) activity.findViewById(R.id.change_code_et_passwd_1)).setText("0000");
        activity.findViewById(R.id.change_code_tv_change_btn_1).performClick();
        // With both fields set, the backend's refusal arrives asynchronously, and the form
        // background stays shown.
        idleUntil(() -> error.getText().toString().equals("兑换码无效或已被使用"));
        assertTrue(activity.findViewById(R.id.change_code_bg_1).isShown());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());
        // The default of 99 makes a missing "back" extra fail instead of reading as 0.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("back", 99));
    }

    /** Logged out, each poll reply restarts polling, but only one poll round runs at a time. */
    @Test
    public void loggedOutPollingRunsOneRoundAtATime() {
        ChangeCodeActivity activity = Robolectric.buildActivity(ChangeCodeActivity.class).setup().get();
        // startPolling runs on its own thread while the main looper is advanced below, so replies
        // arrive while stacks are sampled.
        new Thread(activity::startPolling).start();
        int most = 0;
        // 60 samples, 25 ms apart, cover 1.5 s of looper time; after each step every live thread's
        // stack is scanned.
        for (int i = 0; i < 60; i++) {
            idleFor(25);
            int rounds = 0;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    if (frame.getMethodName().equals("startPolling")) {
                        // Frames are counted, not threads, so a round started from inside another
                        // round on the same stack counts as two, and a round on a second thread
                        // counts too.
                        rounds++;
                    }
                }
            }
            most = Math.max(most, rounds);
        }
        // most must be exactly 1: at least one sample saw a round running, and none saw two.
        assertEquals(1, most);
    }
}
