package com.mj.tv.appstore.video;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.sdk.net.ApiConfig;
import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.AuthPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthPageActivityTest extends AppTestBase {

    /** Opens the course video as a home tile of kind videoid does. */
    private static AuthPageActivity open(String videoId, boolean free) {
        Intent intent = new Intent().putExtra("videoid", videoId).putExtra("IS_FREE", free)
                .putExtra("packageName", "").putExtra("orderFrom", "ztConfigPage");
        return Robolectric.buildActivity(AuthPageActivity.class, intent).setup().get();
    }

    /** A free course plays the address the backend gives; a paid one, with no days left, opens the payment page. */
    @Test
    public void freePlaysPaidOpensPayment() {
        AuthPageActivity free = open("v9001", true);
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) free.findViewById(R.id.fl_auth_video)).getChildAt(0));
        idleUntil(() -> video.getCurrentVideoState() == ShadowVideoView.START);
        assertEquals(server.url() + "videos/v9001.mp4", video.getVideoURIString());

        AuthPageActivity paid = open("v9002", false);
        ShadowActivity.IntentForResult pay = shadowOf(paid).getNextStartedActivityForResult();
        assertEquals(Payment_V2_Activity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(ApiConfig.PAYMENT_REQUEST_CODE, pay.requestCode);
        assertEquals("v9002", pay.intent.getStringExtra("entityId"));
        // Leaving the payment page unpaid closes the video page
        shadowOf(paid).receiveResult(pay.intent, ApiConfig.PAYMENT_REQUEST_CODE, new Intent().putExtra("back", 0));
        assertTrue(paid.isFinishing());
    }
}
