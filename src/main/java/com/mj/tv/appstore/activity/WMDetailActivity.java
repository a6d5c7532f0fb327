/*
 * Shows the activity_wm_detail layout and registers the screen with AppActivityManager through a
 * SoftReference, which lets the registry entry be cleared under memory pressure. Of its fields,
 * only mContext is assigned, to the activity itself; course starts as an empty Course and all
 * other fields keep their default values.
 */
package com.mj.tv.appstore.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.PlaceholderAdapter;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.util.AppActivityManager;

import java.lang.ref.SoftReference;

public class WMDetailActivity extends BaseActivity {
    private String[] titles;
    private RecyclerView recyclerView;
    private ImageView posterImage;
    private String result;
    private int selectedPosition = 0;
    private RadioButton tabRadioOne;
    private RadioButton tabRadioTwo;
    private PlaceholderAdapter courseAdapter;
    private Context mContext;
    private Course course = new Course();
    private boolean loaded = false;
    private String entityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wm_detail);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        mContext = this;

    }
}
