/*
 * Textbook detail page with a catalog list and a detail list, both laid out by
 * CenterLayoutManagerForTextbook. The activity registers itself with the catalog adapter as its
 * OnMuluClickListener, so a catalog click calls onMuluClick. onMuluClick smoothly scrolls the
 * detail list to the same position. Both lists are set up in onCreate, and handler only logs
 * responses that have what 200.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.TextbookDetailAdapter;
import com.mj.tv.appstore.adapter.TextbookMuluAdapter;
import com.mj.tv.appstore.util.AppActivityManager;
import com.mj.tv.appstore.view.CenterLayoutManagerForTextbook;

import java.lang.ref.SoftReference;

/**
 * 课本详情页
 */
public class TextbookDetailActivity extends BaseActivity implements TextbookMuluAdapter.OnMuluClickListener{
    private RecyclerView detailRecycler;
    private TextbookDetailAdapter detailAdapter;
    private RecyclerView catalogRecycler;
    private TextbookMuluAdapter catalogAdapter;
    private CenterLayoutManagerForTextbook detailLayoutManager,catalogLayoutManager;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (msg.what == 200) {
                Log.e("aaaaaaaaa", result);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textbook_detail);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        detailRecycler = (RecyclerView)findViewById(R.id.rey_detail);
        detailAdapter = new TextbookDetailAdapter(this);
        // This layout manager is kept in a field because onMuluClick scrolls through it.
        detailLayoutManager = new CenterLayoutManagerForTextbook(this);
        detailRecycler.setLayoutManager(detailLayoutManager);
        detailRecycler.setAdapter(detailAdapter);

        catalogRecycler = (RecyclerView)findViewById(R.id.recy_mulu);
        // this fills both arguments; because the activity is the OnMuluClickListener, it receives
        // the catalog's clicks.
        catalogAdapter = new TextbookMuluAdapter(this,this);
        catalogRecycler.setAdapter(catalogAdapter);
        catalogLayoutManager = new CenterLayoutManagerForTextbook(this);
        catalogRecycler.setLayoutManager(catalogLayoutManager);
    }

    @Override
    public void onMuluClick(int position) {
        // The detail list scrolls through its own layout manager with a fresh RecyclerView.State,
        // and the catalog position is used directly as the detail index: catalog item 3 scrolls to
        // detail item 3.
        detailLayoutManager.smoothScrollToPosition(detailRecycler,new RecyclerView.State(),position);
    }
}
