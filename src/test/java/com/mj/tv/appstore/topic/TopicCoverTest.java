/*
 * Hosts TopicCoverFragment in a bare FragmentActivity with the arguments a topic screen would
 * pass, then checks the course grid, the price buttons and the days rule that hides them.
 * openCover builds a new host each time and keeps it in host, so a test can read what that host
 * started. prices finds the price row, and settle waits for the course page that follows the price
 * list. paidDaysLimitThePriceButtons sets days both before opening and while the list loads, the
 * two points its comments describe.
 */
package com.mj.tv.appstore.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.payment.activity.HuanWPaymentActivity;
import com.mj.payment.util.JsonParser;
import com.mj.sdk.net.ApiConfig;
import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.AuthPageActivity;
import com.mj.tv.appstore.activity.usercenter.TopicCoverFragment;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.pojo.CourseResultRes;
import com.mj.tv.appstore.pojo.Ztgroup;
import com.mj.tv.appstore.util.AccountSyncTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TopicCoverFragment in a plain FragmentActivity. */
public class TopicCoverTest extends AppTestBase {

    /**
     * Replaced by every openCover; started activities are read from the most recent host.
     */
    private FragmentActivity host;

    private View openCover(String channelType) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("position", 0);
        args.putString("gradeId", "3");
        // The group is a Serializable Ztgroup parsed from JSON with only zhztinfoid set, to
        // "1002".
        args.putSerializable("ztgroup", JsonParser.fromJson("{\"zhztinfoid\":\"1002\"}", Ztgroup.class));
        // The authority is whatever the preferences hold, or empty, so the first test syncs the
        // account before opening.
        args.putString("authority", (String) PreferenceUtil.get(host, "authority", ""));
        args.putString("apkType", "xx_tb_rjb");
        args.putString("channelType", channelType);
        TopicCoverFragment cover = new TopicCoverFragment();
        cover.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView below already returns its
        // view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cover).commitNow();
        return cover.getView();
    }

    private static LinearLayout prices(View view) {
        return (LinearLayout) view.findViewById(R.id.hsv_fragment_course_datails_cover_product_llayout);
    }

    /** Runs until the course page, requested after the price list, is shown. */
    private static void settle(View view) {
        // The adapter being set means the course page arrived; 300 ms more lets the price list's
        // handling finish before buttons are counted.
        idleUntil(() -> ((GridView) view.findViewById(R.id.fragment_course_datails_gv_v2)).getAdapter() != null);
        idleFor(300);
    }

    @Test
    public void coverShowsCourseGridAndPricesThatPayThroughTheChannel() {
        new AccountSyncTask(RuntimeEnvironment.getApplication()).syncAccount();
        View view = openCover("Huan");
        GridView grid = (GridView) view.findViewById(R.id.fragment_course_datails_gv_v2);
        // the last of the two course pages (4 and 2 courses) is 守株待兔, 陶罐和铁罐
        idleUntil(() -> grid.getAdapter() != null && "陶罐和铁罐".equals(
                ((CourseResultRes) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1)).getTitle())
                && prices(view).getChildCount() == 3 && grid.getChildCount() > 0);
        // With 4 columns, the six courses fill one full row and half of the next.
        assertEquals(4, grid.getNumColumns());
        // both pages stay in the grid
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("第二学期", ((TextView) view.findViewById(R.id.tv_fragment_course_datails_cover_title)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_fragment_course_datails_cover).getVisibility());

        // Clicking a course starts AuthPageActivity with that course's sourceid as videoid;
        // clearing the queue leaves only the payment for the checks below.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent course = shadowOf(host).getNextStartedActivity();
        assertEquals(AuthPageActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(((CourseResultRes) grid.getAdapter().getItem(0)).getSourceid(), course.getStringExtra("videoid"));
        shadowOf(host).clearNextStartedActivities();

        // the year card, through PaymentHelper, opens the Huan payment screen with a new order
        prices(view).getChildAt(2).performClick();
        idleUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult payment = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(HuanWPaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(ApiConfig.PAYMENT_REQUEST_CODE, payment.requestCode);
        assertEquals("vip365", payment.intent.getStringExtra("productId"));
        // The order code comes from the order PaymentHelper created and must start with "MJ".
        assertTrue(payment.intent.getStringExtra("orderCode").startsWith("MJ"));
    }

    @Test
    public void paidDaysLimitThePriceButtons() {
        // days left when the page opens: no price row at all
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "days", 100);
        View view = openCover("XiaoMi");
        settle(view);
        // With 100 days at open, the whole price row is GONE and no buttons are added.
        assertEquals(View.GONE, view.findViewById(R.id.hsv_fragment_course_datails_cover_product).getVisibility());
        assertEquals(0, prices(view).getChildCount());

        // days stored while the price list loads: a XiaoMi TV drops the year card at 32 to 365
        // days and every card above 365; a XiaoMi phone keeps them all
        int[][] cases = {{100, 2}, {400, 0}, {20, 3}};
        for (int[] c : cases) {
            // days goes back to 0 before each open so the row shows, then takes the case's value
            // while loading: at 100 only the year card is dropped (2 left), at 400 all three go,
            // at 20 all three stay.
            PreferenceUtil.put(RuntimeEnvironment.getApplication(), "days", 0);
            View tv = openCover("XiaoMi");
            PreferenceUtil.put(RuntimeEnvironment.getApplication(), "days", c[0]);
            settle(tv);
            assertEquals("days " + c[0], c[1], prices(tv).getChildCount());
        }
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "days", 0);
        // The phone channel keeps all three cards even at 400 days.
        View phone = openCover("XiaoMi_PHONE");
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "days", 400);
        settle(phone);
        assertEquals(3, prices(phone).getChildCount());
    }
}
