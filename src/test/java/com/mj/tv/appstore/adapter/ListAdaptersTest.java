/*
 * Checks list adapters on bare ListView, GridView and RecyclerView hosts inside a plain Activity,
 * against the backend stub that serves the pictures. Each test builds items from JSON and shows
 * them through show, then reads rows by child index. It rebinds, clicks or draws those rows and
 * checks texts, backgrounds, loaded drawables and the intents recorded by the host's shadow.
 */
package com.mj.tv.appstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mj.payment.util.JsonParser;
import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.AuthPageActivity;
import com.mj.tv.appstore.activity.GkZtTestPageActivity;
import com.mj.tv.appstore.activity.TermsActivity;
import com.mj.tv.appstore.activity.WordActivity;
import com.mj.tv.appstore.pojo.ConfigVO;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.TopicsRes;
import com.mj.tv.appstore.pojo.WordAndSentenceBean.WordAndSentencesBean;
import com.mj.tv.appstore.pojo.ZhztKnowledge;
import com.mj.tv.appstore.pojo.ZhztSpeaker;
import com.mj.tv.appstore.pojo.ZhztTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The list adapters no app screen hosts, each on a plain list view in a plain Activity. */
public class ListAdaptersTest extends AppTestBase {
    /**
     * A fresh bare Activity for each test; content views go into it and started intents are read
     * back from its shadow.
     */
    private Activity host;
    /**
     * A picture the stub serves, so pictureLoaded has something that really arrives.
     */
    private String pic;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        pic = server.url() + "pics/course.png";
    }

    /**
     * The test JSON is written with single quotes, which become double quotes here, so no value
     * may hold an apostrophe. The result is a fixed-size list that Collections.reverse can still
     * reorder.
     */
    private static <T> List<T> list(String json, Class<T[]> cls) {
        return Arrays.asList(JsonParser.fromJson(json.replace('\'', '"'), cls));
    }

    /**
     * The adapter is set before the list becomes the content view. The 100 ms idle lets layout and
     * posted work run so that the rows exist.
     */
    private <T extends AbsListView> T show(T list, BaseAdapter adapter) {
        list.setAdapter(adapter);
        host.setContentView(list);
        idleFor(100);
        return list;
    }

    /**
     * RecyclerView version of show. The vertical LinearLayoutManager is required, because without
     * one a RecyclerView lays out no rows.
     */
    private RecyclerView show(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        idleFor(100);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * position is a child index, which equals the adapter position only because every row here
     * fits on screen. idleUntil waits up to 200 × 25 ms and fails if the drawable never arrives.
     */
    private void pictureLoaded(AbsListView list, int position, int id) {
        idleUntil(() -> ((ImageView) list.getChildAt(position).findViewById(id)).getDrawable() != null);
    }

    /**
     * 0 for no background; otherwise the drawable resource id Robolectric recorded when the
     * background was created from a resource.
     */
    private static int bg(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Reverses the backing list in place and notifies the adapter, so the same row views are
     * rebound to different items. A row that keeps state from its last item then fails the next
     * assertions.
     */
    private static void rebind(AbsListView list, List<?> items) {
        Collections.reverse(items);
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        idleFor(100);
    }

    /**
     * Draws the view into a bitmap canvas and returns the canvas shadow, whose text draw events
     * can be read; the view needs a non-zero size.
     */
    private static ShadowCanvas drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void coursePictureLists() {
        // The first course has only pictureHd and the second only pictureSd, so both rows loading
        // a picture covers both fields.
        Course course = JsonParser.fromJson(("{'result':[{'title':'第一课','isFree':0,'pictureHd':'" + pic
                + "'},{'title':'第二课','isFree':1,'pictureSd':'" + pic + "'}]}").replace('\'', '"'), Course.class);
        ListView courses = show(new ListView(host), new CourseListAdapter(host, course));
        assertEquals(2, courses.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = courses.getChildAt(i);
            assertEquals(i == 0 ? "第一课" : "第二课", text(row, R.id.item_ll_layout_tv_course_datails_title));
            // only the free course (isFree 0) wears the badge
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.item_course_datails_isfree).getVisibility());
            pictureLoaded(courses, i, R.id.item_ll_layout_iv_course_datails_img);
        }

        TopicsAdapter2 products = new TopicsAdapter2(host, Arrays.asList(pic, server.url() + "pics/blue.png"));
        GridView grid = show(new GridView(host), products);
        // Selected after the grid is shown, then idled so the rows are rebound. Row 1 must carry
        // the white focus ring and row 0 no background at all.
        products.setSelectedPosition(1);
        idleFor(100);
        for (int i = 0; i < 2; i++) {
            pictureLoaded(grid, i, R.id.iv_item_topics_product);
            assertEquals(i == 1 ? R.drawable.app_focus_circle_white : 0, bg(grid.getChildAt(i).findViewById(R.id.iv_item_topics_product_focus)));
        }
    }

    // native graphics: the legacy Paint keeps no fake bold
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void knowledgePointLists() {
        List<ZhztKnowledge> points = list("[{'level':1,'klg_l_name':'函数与导数综合应用题','test_count':3},"
                + "{'level':2,'klg_l_name':'导数的几何意义与切线方程','test_count':2}]", ZhztKnowledge[].class);
        ListView knowledge = show(new ListView(host), new KnowledgeAdapter(host, points, 160));
        // Both expected names are their source names with the last character replaced by "...".
        // The count goes to its own view as (n题).
        assertEquals("函数与导数综合应用...", text(knowledge.getChildAt(0), R.id.item_gk_zt_kd_tv_01));
        assertEquals("(3题)", text(knowledge.getChildAt(0), R.id.item_gk_zt_kd_tv_02));
        assertEquals("导数的几何意义与切线方...", text(knowledge.getChildAt(1), R.id.item_gk_zt_kd_tv_01));
        assertEquals("(2题)", text(knowledge.getChildAt(1), R.id.item_gk_zt_kd_tv_02));
        // rows rebound the other way round: only the heading is bold
        rebind(knowledge, points);
        // After the reverse, row 1 holds the level-1 point. Bold must follow the item, which means
        // it is also cleared from row 0, the row that held the level-1 point before.
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 1, ((TextView) knowledge.getChildAt(i).findViewById(R.id.item_gk_zt_kd_tv_01)).getPaint().isFakeBoldText());
        }

        // The second speaker has only a name, so its row must clear whatever the first speaker's
        // binding left.
        List<ZhztSpeaker> people = list("[{'speaker_name':'张明','key_name':'数学','remarks':'特级教师','test_total':12,'popularity':345,"
                + "'pic_path':'" + pic + "','subject_pic':'" + pic + "'},{'speaker_name':'李'}]", ZhztSpeaker[].class);
        GridView speakers = show(new GridView(host), new SpeakerAdapter(host, people));
        View teacher = speakers.getChildAt(0);
        assertEquals("张明 数学 特级教师 12 345", text(teacher, R.id.item_home_page_v6_teacher_name_tv) + " " + text(teacher, R.id.item_home_page_v6_teacher_kind_tv)
                + " " + text(teacher, R.id.item_home_page_v6_teacher_msg_tv) + " " + text(teacher, R.id.item_home_page_v6_teacher_1_tv)
                + " " + text(teacher, R.id.item_home_page_v6_teacher_2_tv));
        // Both pictures must arrive before the rebind, so that a stale badge would be there to
        // catch.
        pictureLoaded(speakers, 0, R.id.item_home_page_v6_teacher_pic_iv);
        pictureLoaded(speakers, 0, R.id.item_home_page_v6_teacher_iv_jb);
        // the speaker without a subject picture shows no badge on the rebound row
        rebind(speakers, people);
        assertNull(((ImageView) speakers.getChildAt(0).findViewById(R.id.item_home_page_v6_teacher_iv_jb)).getDrawable());

        ZhztKnowledge point = JsonParser.fromJson("{'klg_id':'k7','klg_path':'数学/函数','klg_l_name':'函数'}", ZhztKnowledge.class);
        ListView tests = show(new ListView(host), new TestAdapter(host, list("[{'test_id':'t1','difficulty':203,'score':'5','is_free':0,"
                + "'zhztInfo':{'title':'函数专题'},'zhztSpeaker':{'speaker_name':'张'}},{'test_id':'t2','difficulty':205,'score':'10','is_free':1,"
                + "'zhztInfo':{'title':'函数专题'},'zhztSpeaker':{'speaker_name':'李'}}]", ZhztTest[].class), point));
        // Each title joins the topic title, the 1-based position, the score, a difficulty label,
        // the question type and the speaker's name followed by 老师.
        assertEquals("函数专题  第1题  5分 中等 选择题 张老师", text(tests.getChildAt(0), R.id.item_gkzt_page_kd_test_title_tv));
        assertEquals("函数专题  第2题  10分 压轴 选择题 李老师", text(tests.getChildAt(1), R.id.item_gkzt_page_kd_test_title_tv));
        // enter opens the knowledge point's test page
        tests.getChildAt(1).findViewById(R.id.item_gkzt_page_kd_test_zc_tv).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(GkZtTestPageActivity.class.getName(), page.getComponent().getClassName());
        // The test page gets the knowledge point's id, path and name, not anything from the
        // clicked test.
        assertEquals("k7 数学/函数 函数 knowledge", page.getStringExtra("entityId") + " " + page.getStringExtra("klg_path")
                + " " + page.getStringExtra("title") + " " + page.getStringExtra("entityType"));
        // the other button opens the test's video, free only when is_free is 0
        for (int i = 0; i < 2; i++) {
            tests.getChildAt(i).findViewById(R.id.item_gkzt_page_kd_test_teachar_tv).performClick();
            Intent auth = shadowOf(host).getNextStartedActivity();
            assertEquals(AuthPageActivity.class.getName(), auth.getComponent().getClassName());
            assertEquals("t" + (i + 1) + " k7 gkztTestPage", auth.getStringExtra("videoid") + " " + auth.getStringExtra("ztid") + " " + auth.getStringExtra("orderFrom"));
            // The default is the opposite of the expected value, so a missing IS_FREE extra fails
            // both rows: row 0 (is_free 0) must carry true and row 1 false.
            assertEquals(i == 0, auth.getBooleanExtra("IS_FREE", i != 0));
        }
    }

    @Test
    public void topicDifficultyIconsPerLevel() {
        // 5 points above 60 are half an icon: F full, E empty (a half or none)
        String[] levels = {"50", "60", "65", "70", "75", "80", "100"};
        // Parallel to levels. Example: 75 is 15 above 60, which is three halves, shown as one full
        // icon and one half, FE; 100 is eight halves, FFFF.
        String[] icons = {"E", "E", "E", "F", "FE", "FF", "FFFF"};
        StringBuilder json = new StringBuilder("[");
        for (String level : levels) {
            // The comma goes before every item but the first, since at the first item only "[" has
            // been written and the length is 1.
            json.append(json.length() > 1 ? "," : "").append("{'small_pic':'").append(pic).append("','difficulty':'").append(level).append("'}");
        }
        GridView grid = new GridView(host);
        // Three columns put the seven tiles in three rows. Child indexes are read as item
        // positions, which holds while all seven are on screen.
        grid.setNumColumns(3);
        show(grid, new TopicsAdapter(host, list(json.append("]").toString(), TopicsRes[].class)));
        for (int i = 0; i < levels.length; i++) {
            ViewGroup stars = (ViewGroup) grid.getChildAt(i).findViewById(R.id.item_home_page_v6_zt_pic_llayout_difficulty);
            StringBuilder shown = new StringBuilder();
            for (int s = 0; s < stars.getChildCount(); s++) {
                // "?" marks any other background, so a wrong drawable shows up as a readable
                // mismatch in the message.
                shown.append(bg(stars.getChildAt(s)) == R.drawable.icon_3_full ? "F" : bg(stars.getChildAt(s)) == R.drawable.icon_3_empty ? "E" : "?");
            }
            assertEquals("difficulty " + levels[i], icons[i], shown.toString());
        }
        // Only tile 0's picture is awaited, and only after the icon checks.
        pictureLoaded(grid, 0, R.id.item_home_page_v6_zt_pic_iv);
    }

    @Test
    public void wordLists() {
        // Both word adapters are built with no items yet show three rows. The third English row's
        // word carries the line background, and only the third image row shows the play icon.
        RecyclerView english = show(new EnglishWordAdapter(host));
        assertEquals(3, english.getChildCount());
        assertEquals(R.drawable.icon_english_line, bg(english.getChildAt(2).findViewById(R.id.tv_word)));
        RecyclerView images = show(new WordImageAdapter(host));
        assertEquals(3, images.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, images.getChildAt(i).findViewById(R.id.iv_word_play).getVisibility());
        }

        List<List<WordAndSentencesBean>> groups = new ArrayList<>();
        // The nested JSON arrays parse to an array of arrays, and each inner array becomes one
        // group: 秋天 with two words, 四季 with one.
        for (WordAndSentencesBean[] group : JsonParser.fromJson(("[[{'word':'好像','word_match':'像','text_name':'秋天'},{'word':'好','word_match':'',"
                + "'text_name':'秋天'}],[{'word':'天空','word_match':'天 空','text_name':'四季'}]]").replace('\'', '"'), WordAndSentencesBean[][].class)) {
            groups.add(Arrays.asList(group));
        }
        RecyclerView terms = show(new WordTermAdapter(host, groups, null, 0));
        // Group headings are numbered from 1, with 、 before the text name.
        assertEquals("1、秋天", text(terms.getChildAt(0), R.id.tv_text_name));
        assertEquals("2、四季", text(terms.getChildAt(1), R.id.tv_text_name));
        ViewGroup tiles = (ViewGroup) terms.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals(2, tiles.getChildCount());
        assertEquals(1, ((ViewGroup) terms.getChildAt(1).findViewById(R.id.tv_content)).getChildCount());
        // the matched character is marked in its own colour
        ShadowCanvas word = drawn(tiles.getChildAt(0));
        // Each character is its own draw call: event 0 is 好 and event 1 is 像, the word_match
        // character.
        assertEquals("好像", word.getDrawnTextEvent(0).text + word.getDrawnTextEvent(1).text);
        // The comparison is against the plain 好 tile, whose word_match is empty, so the matched
        // character's colour must differ from the ordinary one.
        assertNotEquals(drawn(tiles.getChildAt(1)).getDrawnTextEvent(0).paint.getColor(), word.getDrawnTextEvent(1).paint.getColor());
        // a word opens its explanation, a single character its character page
        String[] words = {"好像", "好"};
        Class<?>[] pages = {TermsActivity.class, WordActivity.class};
        for (int i = 0; i < 2; i++) {
            // Each click must start the expected page, carrying the tile's word as its extra.
            tiles.getChildAt(i).performClick();
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals(pages[i].getName(), opened.getComponent().getClassName());
            assertEquals(words[i], opened.getStringExtra("word"));
        }
    }

    @Test
    public void reboundHoldersKeepNothingOfTheirLastItem() {
        FrameLayout parent = new FrameLayout(host);
        // the catalogue: position 0 bound twice holds one third-level entry; another position none
        TextbookMuluAdapter catalogue = new TextbookMuluAdapter(host, null);
        // Holders are created and bound directly on a loose FrameLayout parent with no
        // RecyclerView, so only the adapter's own create and bind code runs.
        RecyclerView.ViewHolder mulu = catalogue.createViewHolder(parent, 0);
        catalogue.bindViewHolder(mulu, 0);
        // Binding the same position twice must replace the third-level entries rather than append
        // to them, so the count stays 1.
        catalogue.bindViewHolder(mulu, 0);
        assertEquals(1, ((ViewGroup) mulu.itemView.findViewById(R.id.lin_third_mulu)).getChildCount());
        catalogue.bindViewHolder(mulu, 1);
        // Rebinding to position 1 must clear those entries and hide the first-level section.
        assertEquals(0, ((ViewGroup) mulu.itemView.findViewById(R.id.lin_third_mulu)).getChildCount());
        assertEquals(View.GONE, mulu.itemView.findViewById(R.id.lin_first_mulu).getVisibility());

        // home tiles built without a focus listener take focus; a tile recycled before its
        // picture arrives is left without it
        ConfigVO row = JsonParser.fromJson(("{'kind':'1X1','lists':[{'picture':'" + pic + "'},{'picture':'" + pic + "'}]}").replace('\'', '"'), ConfigVO.class);
        // Both home tile adapters go through the same steps on a two-picture 1X1 row.
        for (RecyclerView.Adapter tiles : new RecyclerView.Adapter[]{new ConfigImageAdapter(host, 0, row, 0), new ImageAdapter(host, 0, row, 1, 0)}) {
            RecyclerView.ViewHolder tile = tiles.createViewHolder(parent, 0);
            View frame = tile.itemView.findViewById(R.id.frameLayout);
            // The frame's focus listener, set when the holder is created, is fired by hand before
            // any item is bound.
            frame.getOnFocusChangeListener().onFocusChange(frame, true);
            tiles.bindViewHolder(tile, 0);
            // The holder is recycled right after binding, while its picture is still loading. The
            // 500 ms idle gives the stub's picture time to arrive, and it must not land in the
            // recycled image.
            tiles.onViewRecycled(tile);
            idleFor(500);
            assertNull(((ImageView) tile.itemView.findViewById(R.id.image2)).getDrawable());
        }
    }

    @Test
    public void emptyAdaptersShowNoRows() {
        // Adapters built with no arguments must lay out zero rows.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new ConfigAdapter(), new ConfigListAdapter(), new PlaceholderAdapter()}) {
            assertEquals(0, show(adapter).getChildCount());
        }
        // Showing them must also start no activity and leave the host running.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
    }
}
