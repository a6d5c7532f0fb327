/*
 * Drives the composition screens under Robolectric. A category screen is built from an intent that
 * carries a type and a path. Its category list and its composition list are read once both have
 * filled. Clicking a composition line starts an intent, and the essay screen is built from that
 * intent. The helpers share no state, but open needs the click to have started an activity on the
 * sort screen, because it takes the next started intent from that screen's shadow.
 */
package com.mj.tv.appstore.content;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.CompositionActivity;
import com.mj.tv.appstore.activity.CompositionSortActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompositionTest extends AppTestBase {

    /**
     * The found view is cast to TextView, so the id must name a TextView inside root or the cast
     * fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the essay a list line starts. */
    private static CompositionActivity open(CompositionSortActivity sort, ViewGroup list, int line) {
        // getNextStartedActivity returns and removes the start, so each call to open uses up the
        // one start its click made, in order.
        list.getChildAt(line).performClick();
        Intent intent = shadowOf(sort).getNextStartedActivity();
        return Robolectric.buildActivity(CompositionActivity.class, intent).setup().get();
    }

    /** Categories of a tree_wz tile, the first one's compositions, another category's; the essay page. */
    @Test
    public void categoriesCompositionsAndEssay() {
        Intent intent = new Intent().putExtra("type", "zw_xx").putExtra("path", "zw/xx");
        CompositionSortActivity sort = Robolectric.buildActivity(CompositionSortActivity.class, intent).setup().get();
        RecyclerView sorts = (RecyclerView) sort.findViewById(R.id.rv_composition_sort);
        ViewGroup list = (ViewGroup) sort.findViewById(R.id.ll_composition_list);
        // Both counts are part of one condition because the category list and the composition list
        // fill separately. Reading either list earlier could find it only partly built.
        idleUntil(() -> sorts.getChildCount() == 3 && list.getChildCount() == 2);
        assertEquals("写人", text(sorts.getChildAt(0), R.id.tv_sort));
        assertEquals("状物", text(sorts.getChildAt(2), R.id.tv_sort));
        assertEquals("我的妈妈    三年级 王小明", ((TextView) list.getChildAt(0)).getText().toString());

        CompositionActivity essay = open(sort, list, 0);
        assertEquals("《我的妈妈》", text(essay.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("作者：三年级 王小明", text(essay.getWindow().getDecorView(), R.id.tv_author));
        // format_content as HTML: paragraphs, no tags
        assertEquals("我的妈妈很勤劳。\n\n每天早上她第一个起床。", text(essay.getWindow().getDecorView(), R.id.tv_content).trim());
        assertEquals(View.VISIBLE, essay.findViewById(R.id.btn_play).getVisibility());
        // No voice address, no play button
        assertEquals(View.GONE, open(sort, list, 1).findViewById(R.id.btn_play).getVisibility());

        // The click goes to the inner lin_sort view of the second category, which replaces the
        // composition list with a list of one line.
        sorts.getChildAt(1).findViewById(R.id.lin_sort).performClick();
        idleUntil(() -> list.getChildCount() == 1);
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("美丽的校园"));
    }
}
