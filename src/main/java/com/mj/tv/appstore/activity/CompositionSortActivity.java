/*
 * onCreate reads the type and path extras and fetches the category tree on a new thread; the
 * handler's message 100 runs showSorts, which gives the parsed tree to a SortAdapter. The
 * adapter's path callback runs loadCompositions, whose reply comes back as message 200 to
 * showCompositions, which rebuilds listLayout. Every reply clears the list first, so when two
 * selections overlap, the reply that arrives last is the one shown.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.SortAdapter;
import com.mj.tv.appstore.pojo.CompositionSortBean;
import com.mj.tv.appstore.util.AppActivityManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.SoftReference;

/**
 * 作文分类: the categories of "type"/"path" on the left, the chosen one's compositions on the
 * right; a composition opens CompositionActivity.
 */
public class CompositionSortActivity extends BaseActivity {

    private RecyclerView sortRecycler;
    private LinearLayout listLayout;

    /**
     * what 100 carries the category tree, what 200 the compositions of a category.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    showSorts((String) msg.obj);
                    break;
                case 200:
                    showCompositions((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition_sort);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        sortRecycler = (RecyclerView) findViewById(R.id.rv_composition_sort);
        sortRecycler.setLayoutManager(new LinearLayoutManager(this));
        listLayout = (LinearLayout) findViewById(R.id.ll_composition_list);
        // final so the worker thread's Runnable can read them; either may be null if the extra is
        // missing.
        final String type = getIntent().getStringExtra("type");
        final String path = getIntent().getStringExtra("path");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getCompositionSort(type, path);
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    private void showSorts(String result) {
        CompositionSortBean bean = JsonParser.fromJson(result, CompositionSortBean.class);
        // Empty or unparseable text gives null, and the left list then gets no adapter at all.
        if (bean == null) {
            return;
        }
        // SortAdapter reports its first item once, then every clicked one.
        sortRecycler.setAdapter(new SortAdapter(this, bean.getThirdTreeList(), new SortAdapter.PathSelectListener() {
            @Override
            public void onPathSelected(String path) {
                // Each selection starts its own thread; nothing cancels an earlier request.
                loadCompositions(path);
            }
        }, null));
    }

    private void loadCompositions(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getCompositionList(path);
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    /**
     * One focusable line per composition, title and author; a reply that does not parse leaves
     * the list empty.
     */
    private void showCompositions(String result) {
        // Clearing first means a new category replaces, rather than extends, the previous list.
        listLayout.removeAllViews();
        try {
            // The reply must be an object whose result is an array; if either is missing this
            // throws and ends the method.
            JSONArray array = new JSONObject(result).getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                // final so each click listener keeps its own item.
                final JSONObject item = array.getJSONObject(i);
                TextView itemText = new TextView(this);
                // optString gives empty text for a missing key, so an item without an author shows
                // only the title and the four spaces.
                itemText.setText(item.optString("title") + "    " + item.optString("author"));
                // getDimension already returns pixels, so the size is set in px; the default sp
                // unit would scale it a second time.
                itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w_28));
                itemText.setTextColor(Color.WHITE);
                itemText.setPadding((int) getResources().getDimension(R.dimen.w_20), (int) getResources().getDimension(R.dimen.h_12), 0, (int) getResources().getDimension(R.dimen.h_12));
                // Focusable so key navigation can reach each line; the focus listener gives the
                // only highlight, dark grey while focused.
                itemText.setFocusable(true);
                itemText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        v.setBackgroundColor(hasFocus ? Color.DKGRAY : Color.TRANSPARENT);
                    }
                });
                itemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every field goes across as text, and is empty where the item lacks it.
                        Intent intent = new Intent(CompositionSortActivity.this, CompositionActivity.class);
                        intent.putExtra("id", item.optString("id"));
                        intent.putExtra("content", item.optString("content"));
                        intent.putExtra("format_content", item.optString("format_content"));
                        intent.putExtra("author", item.optString("author"));
                        intent.putExtra("title", item.optString("title"));
                        intent.putExtra("voice", item.optString("voice"));
                        startActivity(intent);
                    }
                });
                listLayout.addView(itemText);
            }
        } catch (JSONException e) {
            // A bad item stops the loop there, but the lines already added stay on screen.
            e.printStackTrace();
        }
    }
}
