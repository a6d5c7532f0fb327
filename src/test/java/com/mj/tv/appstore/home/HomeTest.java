/*
 * Starts the home screen and waits for the first column to hold four children. It then clicks
 * tiles in the first and third columns and checks which screen each click starts and with what
 * extras. Last, the back key must start the exit screen for a result. The helpers share no state.
 * column returns null until its position has a bound view holder, so callers check it inside
 * idleUntil. click needs its position already laid out.
 */
package com.mj.tv.appstore.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.ADActivity;
import com.mj.tv.appstore.activity.AuthPageActivity;
import com.mj.tv.appstore.activity.CompositionSortActivity;
import com.mj.tv.appstore.activity.ExitActivity;
import com.mj.tv.appstore.activity.LayerPageActivity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.TurnActivity;
import com.mj.tv.appstore.adapter.ConfigImageAdapter;
import com.mj.tv.appstore.adapter.ImageAdapter;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeSignsInShowsColumnsAndEachTileOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.rv_main_home);
        // column can be null before binding, so null is checked before the child count is read.
        idleUntil(() -> column(home, 0) != null && column(home, 0).getChildCount() == 4);
        assertFalse(((String) PreferenceUtil.get(main, "ID", "")).isEmpty());
        assertEquals("xx_tb_rjb", PreferenceUtil.get(main, "apk_type", ""));
        // The home adapter holds seven columns.
        assertEquals(7, home.getAdapter().getItemCount());

        // 1X4 column: header picture, then ztid, tree_wz, activity and videoid tiles
        RecyclerView first = column(home, 0);
        assertTrue(first.getAdapter() instanceof ConfigImageAdapter);
        Intent intent = click(main, first, 0, LayerPageActivity.class);
        assertEquals("1001", intent.getStringExtra("ztid"));
        assertEquals("xx_tb_rjb", intent.getStringExtra("otherApkType"));
        assertEquals("zw/xx", click(main, first, 1, CompositionSortActivity.class).getStringExtra("path"));
        click(main, first, 2, TurnActivity.class);
        intent = click(main, first, 3, AuthPageActivity.class);
        assertEquals("v9001", intent.getStringExtra("videoid"));
        assertTrue(intent.getBooleanExtra("IS_FREE", false));

        // 2X2 column (ImageAdapter): the ad_pic tile opens its full-screen picture
        RecyclerView third = column(home, 2);
        assertTrue(third.getAdapter() instanceof ImageAdapter);
        assertTrue(click(main, third, 0, ADActivity.class).getStringExtra("relationPic").endsWith("pics/ad.png"));

        main.onBackPressed();
        // The back key makes a start-for-result rather than a plain start, so the exit screen is
        // read from the for-result list.
        ShadowActivity.IntentForResult exit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
    }

    /**
     * Only positions that are bound have a view holder, so a column that is not bound yet gives
     * null rather than a view.
     */
    private static RecyclerView column(RecyclerView home, int position) {
        RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (RecyclerView) holder.itemView.findViewById(R.id.fragment_wm_home_recyclerview);
    }

    private static Intent click(Activity main, RecyclerView column, int position, Class<?> screen) {
        // The click goes to the frameLayout inside the tile, not to the item view itself.
        // getNextStartedActivity then removes the one start that the click made.
        column.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frameLayout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
