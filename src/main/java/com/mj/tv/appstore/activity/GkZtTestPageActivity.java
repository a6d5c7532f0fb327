/*
 * Shows the title and klg_path extras of the launching intent in two text views, with the path
 * prefixed by 知识点：.
 */
package com.mj.tv.appstore.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.util.AppActivityManager;

import java.lang.ref.SoftReference;

/**
 * Knowledge point page opened from TestAdapter: shows the point's title and path.
 */
public class GkZtTestPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gk_zt_test_page);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        TextView titleText = (TextView) findViewById(R.id.tv_gkzt_test_title);
        TextView pathText = (TextView) findViewById(R.id.tv_gkzt_test_path);
        titleText.setText(getIntent().getStringExtra("title"));
        // String concatenation turns a missing klg_path into the text null after the prefix.
        pathText.setText("知识点：" + getIntent().getStringExtra("klg_path"));
    }
}
