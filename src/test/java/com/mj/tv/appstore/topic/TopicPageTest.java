/*
 * Opens TwoPageActivtiy the way a topic tile does. LayerPageActivity is started with a ztid,
 * finishes and starts TwoPageActivtiy, and that intent is reused with the extras of an outside
 * launch. Public fields of the page (titleButtons, viewPager, titleRadioGroup) and of its
 * TopicListFragment (topicAdapter, recyclerRef, kindCount) are read directly. The tests check
 * group selection, kind headers that carry over across course pages, and that screens keep
 * separate title rows and survive replies that arrive after destroy. The @Before step stores
 * apk_type and channel_type for every screen.
 */
package com.mj.tv.appstore.topic;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.AuthPageActivity;
import com.mj.tv.appstore.activity.LayerPageActivity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.TwoPageActivtiy;
import com.mj.tv.appstore.activity.usercenter.TopicListFragment;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic tile opens LayerPageActivity, which hands the topic to TwoPageActivtiy. */
public class TopicPageTest extends AppTestBase {

    @Before
    public void launchValues() {
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "apk_type", "xx_tb_rjb");
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "channel_type", "Huan");
    }

    private TwoPageActivtiy openTopic(String ztid) {
        TwoPageActivtiy page = Robolectric.buildActivity(TwoPageActivtiy.class, topicIntent(ztid)).setup().get();
        // titleButtons stays null until the topic groups arrive, so the wait ends once the page
        // has its titles.
        idleUntil(() -> page.titleButtons != null);
        return page;
    }

    private Intent topicIntent(String ztid) {
        LayerPageActivity layer = Robolectric.buildActivity(LayerPageActivity.class,
                new Intent().putExtra("ztid", ztid).putExtra("otherApkType", "xx_tb_rjb")).setup().get();
        // LayerPageActivity must finish by itself, and the intent it started must name
        // TwoPageActivtiy.
        idleUntil(layer::isFinishing);
        Intent intent = shadowOf(layer).getNextStartedActivity();
        assertEquals(TwoPageActivtiy.class.getName(), intent.getComponent().getClassName());
        // as a launch from outside the app sends it
        return intent.putExtra("extern", true).putExtra("apkType", "xx_tb_rjb").putExtra("channelType", "Huan");
    }

    /** The page's course list once every course page has arrived. */
    private static TopicListFragment coursePage(TwoPageActivtiy page, int position, int rows) {
        // The one-element array lets the lambda store its find, since lambdas capture only
        // effectively final locals; if several fragments match, the last one wins.
        TopicListFragment[] found = new TopicListFragment[1];
        idleUntil(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof TopicListFragment && f.getArguments().getInt("position") == position) {
                    found[0] = (TopicListFragment) f;
                }
            }
            // rows counts the courses plus the kind headers of every page, so the count is reached
            // only after all course pages are in the adapter.
            return found[0] != null && found[0].topicAdapter != null && found[0].topicAdapter.getItemCount() == rows;
        });
        return found[0];
    }

    @Test
    public void topicPageSelectsRequestedGroupShowsCoverAndAllCoursePages() {
        TwoPageActivtiy page = openTopic("1002");
        // Three groups; 1002 is the second, so its button is checked and the pager sits at
        // position 1.
        assertEquals(3, page.titleButtons.length);
        assertEquals("第一学期", page.titleButtons[0].getText().toString());
        assertTrue(page.titleButtons[1].isChecked());
        assertEquals(1, page.viewPager.getCurrentItem());

        // 6 courses over two pages of 4, with a header before each of the 4 kinds
        TopicListFragment list = coursePage(page, 1, 10);
        View view = list.getView();
        idleUntil(() -> "第二学期".equals(((TextView) view.findViewById(R.id.tv_fragment_course_datails_cover_title)).getText().toString()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_fragment_course_datails_cover).getVisibility());

        RecyclerView recycler = list.recyclerRef.get();
        // Row 1 is the first course after the first header; its click opens AuthPageActivity with
        // videoid "v2001", the ztid "1002" and IS_FREE true.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent course = shadowOf(page).getNextStartedActivity();
        assertEquals(AuthPageActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("v2001", course.getStringExtra("videoid"));
        assertEquals("1002", course.getStringExtra("ztid"));
        assertTrue(course.getBooleanExtra("IS_FREE", false));

        page.onBackPressed();
        // With "extern" set, back opens MainActivity with the channel type and finishes the page.
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Huan", home.getStringExtra("channelType"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void kindHeadersRunOnAcrossCoursePages() {
        // 1001: page 1 kinds 一 一 二 二, page 2 kinds 二 三 三 三
        TopicListFragment list = coursePage(openTopic("1001"), 0, 11);
        GridLayoutManager layout = (GridLayoutManager) list.recyclerRef.get().getLayoutManager();
        StringBuilder spans = new StringBuilder();
        // Row 0 is the 一 header (3) and rows 1-2 its courses. Row 3 is the 二 header (3), and rows
        // 4-6 hold page 1's two 二 courses and page 2's first. Row 7 is the 三 header (3), and rows
        // 8-10 hold the rest.
        for (int i = 0; i < 11; i++) {
            spans.append(layout.getSpanSizeLookup().getSpanSize(i));
        }
        // a header spans the row; kind 二 goes on into page 2 under its first header
        assertEquals("31131113111", spans.toString());
        // kindCount counts the headers of all pages; above 1 the headers show their kind names
        assertEquals(3, list.kindCount);
        RecyclerView.ViewHolder header = list.topicAdapter.createViewHolder(list.recyclerRef.get(), 7);
        // Position 7 is the 三 header; since kindCount is above 1, its text is visible and reads
        // "第三单元".
        list.topicAdapter.bindViewHolder(header, 7);
        TextView kind = (TextView) header.itemView.findViewById(R.id.text);
        assertEquals(View.VISIBLE, kind.getVisibility());
        assertEquals("第三单元", kind.getText().toString());
    }

    @Test
    public void eachTopicScreenKeepsItsTitlesAndDropsRepliesAfterDestroy() {
        ActivityController<TwoPageActivtiy> first = Robolectric.buildActivity(TwoPageActivtiy.class, topicIntent("1002")).setup();
        idleUntil(() -> first.get().titleButtons != null);
        TwoPageActivtiy second = openTopic("1001");
        // Destroying the first screen after the second opened must leave the second's title group
        // holding exactly its own buttons, and focusing its first button moves its pager to 0.
        first.pause().stop().destroy();
        assertEquals(second.titleButtons.length, second.titleRadioGroup.getChildCount());
        second.titleButtons[0].requestFocus();
        assertEquals(0, second.viewPager.getCurrentItem());

        // left before the topic groups arrive
        Robolectric.buildActivity(TwoPageActivtiy.class, topicIntent("1002")).create().destroy();
        idleFor(300);
    }
}
