/*
 * Tests the exit screen reached through the home screen's back key. The home activity requests the
 * exit screen with code 100, the exit screen is built from that intent, and its result code is fed
 * back to the home activity through receiveResult. The fields main and request are set by each
 * test and by openExit in turn. openExit therefore needs main to be set, and returnToMain answers
 * the request made by the latest openExit. The result codes -1 and 0 are the framework values
 * RESULT_OK and RESULT_CANCELED.
 */
package com.mj.tv.appstore.home;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.ExitActivity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exit screen, opened by the home screen's back key. */
public class ExitTest extends AppTestBase {

    private MainActivity main;
    /**
     * The latest start-for-result made by main, which returnToMain answers.
     */
    private ShadowActivity.IntentForResult request;

    private ExitActivity openExit() {
        main.onBackPressed();
        // getNextStartedActivityForResult removes the entry it returns, so each openExit reads a
        // new request.
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        return Robolectric.buildActivity(ExitActivity.class, request.intent).setup().get();
    }

    /** Hands the exit screen's result back to the home screen as Android would. */
    private int returnToMain(ExitActivity exit) {
        // The result is read only after the click or back key has finished the exit screen.
        assertTrue(exit.isFinishing());
        int result = shadowOf(exit).getResultCode();
        shadowOf(main).receiveResult(request.intent, result, null);
        return result;
    }

    @Test
    public void exitShowsServicePicturesThenStartStaysAndExitClosesEveryScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty authority is the sign that sign-in is done before back is pressed.
        idleUntil(() -> !((String) PreferenceUtil.get(main, "authority", "")).isEmpty());
        ExitActivity exit = openExit();
        LinearLayout pictures = (LinearLayout) exit.findViewById(R.id.exit_3_llayout_kf_pic);
        // kf_qq_v2 holds two pictures for xx_tb_rjb and one for another apk type
        idleUntil(() -> pictures.getChildCount() == 2);
        assertTrue(pictures.getChildAt(1) instanceof ImageView);

        exit.findViewById(R.id.exit_3_start_tv).performClick();
        // -1 is RESULT_OK, and on this result the home screen stays open.
        assertEquals(-1, returnToMain(exit));
        assertFalse(main.isFinishing());

        exit = openExit();
        exit.findViewById(R.id.exit_3_exit_tv).performClick();
        // 0 is RESULT_CANCELED, and on this result the home screen finishes.
        assertEquals(0, returnToMain(exit));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backKeyReturnsLikeStartAndOnlyExitDropsTheSession() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> !((String) PreferenceUtil.get(main, "authority", "")).isEmpty());
        ExitActivity exit = openExit();
        exit.onBackPressed();
        assertEquals(-1, returnToMain(exit));
        assertFalse(main.isFinishing());
        assertFalse(((String) PreferenceUtil.get(main, "authority", "")).isEmpty());

        exit = openExit();
        exit.findViewById(R.id.exit_3_exit_tv).performClick();
        assertEquals(0, returnToMain(exit));
        // the next start signs in afresh
        assertEquals("", PreferenceUtil.get(main, "authority", ""));
        assertTrue(main.isFinishing());
    }

    /** On a phone a long press offers to save the picture, even one still loading. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void longPressOnAPictureStillLoadingOffersSaving() {
        // apk_type is stored before the screen is built. showQrImages is then called directly with
        // the dictionary entry, so nothing waits for a picture to load.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "apk_type", "xx_tb_rjb");
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.showQrImages(ApiClient.getDictionary("kf_qq_v2"));
        LinearLayout pictures = (LinearLayout) exit.findViewById(R.id.exit_3_llayout_kf_pic);
        // performLongClick returns true only when a listener handled the press.
        assertTrue(pictures.getChildAt(0).performLongClick());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
