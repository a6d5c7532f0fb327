/*
 * Opens the terms screen and the single-character screen with a "word" extra and checks what they
 * show once the dictionary replies arrive. It also checks that focus switches panels on the terms
 * screen. The last test points ApiConfig.BASE_URL at a local HttpServer that answers every path
 * with an HTML body and status 200 and counts the requests. It then checks that both screens stay
 * open with empty texts. The helpers only read views by id and hold no state.
 */
package com.mj.tv.appstore.content;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mj.sdk.net.ApiConfig;
import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.TermsActivity;
import com.mj.tv.appstore.activity.WordActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DictionaryTest extends AppTestBase {

    /** Opens a screen as WordTermAdapter's tiles do, with the "word" extra. */
    private static <T extends Activity> T open(Class<T> cls, String word) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(cls, new Intent().putExtra("word", word)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** One square per character, pinyin, the three explanations; a tab's focus shows its panel. */
    @Test
    public void termExplanation() {
        TermsActivity terms = open(TermsActivity.class, "如愿以偿");
        // A non-empty pinyin is the sign that the reply has been applied. The text assertions
        // after it rely on this wait.
        idleUntil(() -> text(terms, R.id.tv_pinyin).length() > 0);
        RecyclerView chars = (RecyclerView) terms.findViewById(R.id.ry_terms);
        // One square for each of the four characters, so the square at index 2 holds the third
        // character.
        assertEquals(4, chars.getChildCount());
        assertEquals("以", ((TextView) chars.getChildAt(2).findViewById(R.id.tv_word)).getText().toString());
        // The play icon only beside the last character
        assertEquals(View.GONE, chars.getChildAt(2).findViewById(R.id.iv_word_play).getVisibility());
        assertEquals(View.VISIBLE, chars.getChildAt(3).findViewById(R.id.iv_word_play).getVisibility());
        assertEquals("rú yuàn yǐ cháng", text(terms, R.id.tv_pinyin));
        assertEquals("偿：满足。指愿望实现。", text(terms, R.id.tv_base));
        assertEquals("按自己希望的那样得到满足。例子：他终于如愿以偿，考上了理想的学校。英文：have one's wish fulfilled\n出自：",
                text(terms, R.id.tv_detail));
        assertEquals("近义词：称心如意、心满意足\n反义词：事与愿违、大失所望", text(terms, R.id.tv_near_back));

        // Focusing detail, near and base in turn checks each switch once. Each check pairs the
        // panel just shown with the panel that was shown before it being hidden.
        terms.findViewById(R.id.iv_detail).requestFocus();
        assertTrue(shown(terms, R.id.lin_detail_explanation) && !shown(terms, R.id.lin_base_explanation));
        terms.findViewById(R.id.iv_near).requestFocus();
        assertTrue(shown(terms, R.id.lin_near_back_explanation) && !shown(terms, R.id.lin_detail_explanation));
        terms.findViewById(R.id.iv_base).requestFocus();
        assertTrue(shown(terms, R.id.lin_base_explanation) && !shown(terms, R.id.lin_near_back_explanation));
    }

    /** The character with its pinyin and explanation. */
    @Test
    public void characterPage() {
        WordActivity word = open(WordActivity.class, "学");
        idleUntil(() -> text(word, R.id.tv_word_pinyin).length() > 0);
        assertEquals("学", text(word, R.id.tv_word_char));
        assertEquals("xué", text(word, R.id.tv_word_pinyin));
        assertEquals("学习；模仿。", text(word, R.id.tv_word_explain));
    }

    /** A dictionary reply that is not JSON (an error page) leaves the texts empty and the screens open. */
    @Test
    public void replyThatDoesNotParse() throws Exception {
        AtomicInteger replies = new AtomicInteger();
        // Port 0 lets the system pick a free port, and the real port is read back from
        // getAddress() when BASE_URL is formed. A backlog of 0 uses the system default.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            replies.incrementAndGet();
            byte[] body = "<html>502 Bad Gateway</html>".getBytes("UTF-8");
            // Status 200 with a body that is not JSON puts the failure in parsing rather than in
            // the HTTP status.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        // BASE_URL is a shared static field, so this address also serves every later request in
        // the same process until the field is reassigned.
        ApiConfig.BASE_URL = "http://127.0.0.1:" + broken.getAddress().getPort() + "/";
        try {
            TermsActivity terms = open(TermsActivity.class, "好像");
            WordActivity word = open(WordActivity.class, "好");
            // Two replies are expected, one for each screen opened. The extra 500 ms of idling
            // lets work that follows the replies run before the texts are read.
            idleUntil(() -> replies.get() == 2);
            idleFor(500);
            // The two squares for the two characters of the word still appear even though no reply
            // parsed.
            assertEquals(2, ((RecyclerView) terms.findViewById(R.id.ry_terms)).getChildCount());
            assertEquals("", text(terms, R.id.tv_pinyin) + text(terms, R.id.tv_base) + text(terms, R.id.tv_detail));
            assertEquals("", text(word, R.id.tv_word_pinyin) + text(word, R.id.tv_word_explain));
            assertTrue(!terms.isFinishing() && !word.isFinishing());
        } finally {
            // stop(0) shuts the server with no delay. It sits in finally so that a failed
            // assertion still frees the port.
            broken.stop(0);
        }
    }
}
