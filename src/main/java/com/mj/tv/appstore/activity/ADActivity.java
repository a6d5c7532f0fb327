/*
 * Registers itself with AppActivityManager, then loads the relationPic address from the launching
 * intent into iv_ad_pic through BaseActivity's Glide helper.
 */
package com.mj.tv.appstore.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.util.AppActivityManager;

import java.lang.ref.SoftReference;

/**
 * Shows the "relationPic" picture full screen.
 */
public class ADActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        loadImage((ImageView) findViewById(R.id.iv_ad_pic), getIntent().getStringExtra("relationPic"));
    }
}
