/*
 * Opens sample pages with no extras and checks what they draw and how they lay out. The checks
 * cover squares and characters drawn in each flow-layout cell, child positions in the flow layout,
 * paragraph views, scrolling from the catalog to the detail list, step panels that expand one at a
 * time, and two plain pages. open idles for 100 ms after setup before any view is read. Drawing is
 * checked through ShadowCanvas histories on a canvas backed by a new bitmap for each cell.
 */
package com.mj.tv.appstore.pages;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.FinishDictationActivity;
import com.mj.tv.appstore.activity.FinishWriteActivity;
import com.mj.tv.appstore.activity.TestA;
import com.mj.tv.appstore.activity.TextReciteActivity;
import com.mj.tv.appstore.activity.TextbookDetailActivity;
import com.mj.tv.appstore.activity.WMDetailActivity;
import com.mj.tv.appstore.activity.WMHomePageActivity;
import com.mj.tv.appstore.view.FlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sample pages, and the rules they rest on (flow layout, unparsable replies). */
public class SamplePagesTest extends AppTestBase {

    private static <T extends Activity> T open(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        idleFor(100);
        return activity;
    }

    @Test
    public void finishPagesDrawSampleWordsInGridSquaresAndBackCloses() {
        // The sample words in child order. Only the third differs from the others, and the colour
        // checks below compare it with the first and the fourth.
        String[] words = {"好像像", "好像像", "好像", "好像像"};
        for (Class<? extends Activity> cls : new Class[]{FinishDictationActivity.class, FinishWriteActivity.class}) {
            Activity activity = open(cls);
            FlowLayout flow = (FlowLayout) activity.findViewById(R.id.tv_content);
            assertEquals(words.length, flow.getChildCount());
            int[] colors = new int[words.length];
            for (int i = 0; i < words.length; i++) {
                View cell = flow.getChildAt(i);
                // The bitmap is the size of the cell. The cell's width and height must be above
                // zero after layout, or createBitmap throws IllegalArgumentException.
                Canvas canvas = new Canvas(Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888));
                cell.draw(canvas);
                ShadowCanvas drawn = shadowOf(canvas);
                // one square per character, the character inside it
                assertEquals(words[i].length(), drawn.getRectPaintHistoryCount());
                assertEquals(words[i].length(), drawn.getTextHistoryCount());
                for (int c = 0; c < words[i].length(); c++) {
                    ShadowCanvas.RectPaintHistoryEvent square = drawn.getDrawnRect(c);
                    ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(c);
                    assertEquals(words[i].substring(c, c + 1), text.text);
                    // Width equals height within half a pixel, so each rect is a square.
                    assertEquals(square.right - square.left, square.bottom - square.top, 0.5);
                    // The character's x lies strictly between its square's left and right edges.
                    assertTrue(text.x > square.left && text.x < square.right);
                }
                // The colour of a word's first character stands for the colour of the whole word.
                colors[i] = drawn.getDrawnTextEvent(0).paint.getColor();
            }
            // the written-right words and the wrong one differ in colour
            assertEquals(colors[0], colors[3]);
            assertNotEquals(colors[0], colors[2]);
            activity.findViewById(R.id.btn_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void flowLayoutWrapsWithTheCallersMargins() {
        // dictation (80 px squares) fits one line; writing (100 px squares) wraps its fourth word
        int[][] expected = {{20, 10, 300, 10, 580, 10, 780, 10}, {20, 10, 360, 10, 700, 10, 20, 130}};
        Class<?>[] pages = {FinishDictationActivity.class, FinishWriteActivity.class};
        for (int p = 0; p < pages.length; p++) {
            FlowLayout flow = (FlowLayout) open(pages[p].asSubclass(Activity.class)).findViewById(R.id.tv_content);
            // The width the expected positions are computed against.
            assertEquals(1200, flow.getWidth());
            for (int i = 0; i < 4; i++) {
                assertEquals(expected[p][2 * i], flow.getChildAt(i).getLeft());
                assertEquals(expected[p][2 * i + 1], flow.getChildAt(i).getTop());
            }
        }
    }

    @Test
    public void textRecitationShowsThreeParagraphs() {
        LinearLayout content = (LinearLayout) open(TextReciteActivity.class).findViewById(R.id.lin_content);
        assertEquals(3, content.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView paragraph = (TextView) content.getChildAt(i);
            String text = paragraph.getText().toString();
            // The actual text is the failure message. Each paragraph starts with seven
            // non-breaking spaces and then the same sentence.
            assertTrue(text, text.startsWith("\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0我可喜欢它了。"));
            assertTrue(text.contains("我把它郑重地摆在床头柜上"));
            // The paragraph must be shown and have a positive height, meaning it has been laid out
            // and not only added.
            assertTrue(paragraph.isShown() && paragraph.getHeight() > 0);
        }
    }

    @Test
    public void textbookCatalogClickScrollsDetailToSamePosition() {
        Activity activity = open(TextbookDetailActivity.class);
        RecyclerView catalog = (RecyclerView) activity.findViewById(R.id.recy_mulu);
        RecyclerView detail = (RecyclerView) activity.findViewById(R.id.rey_detail);
        // The catalog and the detail list hold the same eight positions, which the click below
        // maps one to one.
        assertEquals(8, catalog.getAdapter().getItemCount());
        assertEquals(8, detail.getAdapter().getItemCount());
        View first = catalog.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.lin_first_mulu).getVisibility());
        assertEquals("三衡道中", ((TextView) ((ViewGroup) first.findViewById(R.id.lin_third_mulu)).getChildAt(0)).getText().toString());
        assertEquals(0, detail.getChildAdapterPosition(detail.getChildAt(0)));

        catalog.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_second_mulu).performClick();
        // the detail row of the same position is brought to the middle of the list
        idleUntil(() -> detail.findViewHolderForAdapterPosition(5) != null && detail.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        View row = detail.findViewHolderForAdapterPosition(5).itemView;
        // The row's centre must lie within 10 px of the list's vertical middle.
        assertEquals(detail.getHeight() / 2, (row.getTop() + row.getBottom()) / 2, 10);
    }

    @Test
    public void stepsExpandTheClickedOneAndCollapseTheOthers() {
        Activity activity = open(TestA.class);
        int[] small = {R.id.lin_step_1_samll, R.id.lin_step_2_samll, R.id.lin_step_3_samll};
        int[] big = {R.id.lin_step_1_big, R.id.lin_step_2_big, R.id.lin_step_3_big};
        int expanded = 0;
        // -1 checks the starting state with no click, where step 1 (index 0) is expanded. The loop
        // then clicks steps 2, 3 and 1 in turn.
        for (int next : new int[]{-1, 1, 2, 0}) {
            if (next >= 0) {
                activity.findViewById(small[next]).performClick();
                expanded = next;
            }
            for (int i = 0; i < 3; i++) {
                // For each step, exactly one of its big and small views is visible.
                assertEquals(i == expanded ? View.VISIBLE : View.GONE, activity.findViewById(big[i]).getVisibility());
                assertEquals(i == expanded ? View.GONE : View.VISIBLE, activity.findViewById(small[i]).getVisibility());
            }
        }
    }

    @Test
    public void wmPagesShowTheirLayouts() {
        Activity home = open(WMHomePageActivity.class);
        for (int id : new int[]{R.id.btn_login, R.id.btn_2, R.id.btn_3}) {
            TextView button = (TextView) home.findViewById(id);
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getText().length() > 0);
            assertTrue(button.hasOnClickListeners());
        }
        Activity detail = open(WMDetailActivity.class);
        // The first child of android.R.id.content is the root of the page's own layout.
        assertTrue(((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0).isShown());
    }
}
