/*
 * Demo screen for three steps that each have a small and a big layout. Clicking a step's small
 * layout shows that step's big layout and returns both other steps to their small form, so after
 * any click exactly one big layout is visible.
 */
package com.mj.tv.appstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mj.tv.appstore.R;

public class TestA extends BaseActivity {

    /**
     * Every click handler below sets all six visibilities, so the result of a click never depends
     * on the state left by the one before.
     */
    private LinearLayout step1Small,step1Big;
    private LinearLayout step2Small,step2Big;
    private LinearLayout step3Small,step3Big;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_stub_success_v2);
        step1Big = (LinearLayout)findViewById(R.id.lin_step_1_big);
        step1Small = (LinearLayout)findViewById(R.id.lin_step_1_samll);
        step2Big = (LinearLayout)findViewById(R.id.lin_step_2_big);
        step2Small = (LinearLayout)findViewById(R.id.lin_step_2_samll);
        step3Big = (LinearLayout)findViewById(R.id.lin_step_3_big);
        step3Small = (LinearLayout)findViewById(R.id.lin_step_3_samll);

        // Focus starts on step 1's big layout; no visibility is set in code until the first click.
        step1Big.requestFocus();

        // Example: clicking step 1's small layout while step 2 is expanded shows step1Big, hides
        // step1Small, hides step2Big, shows step2Small, and leaves step 3 small.
        step1Small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step1Big.setVisibility(View.VISIBLE);
                step1Small.setVisibility(View.GONE);
                step2Big.setVisibility(View.GONE);
                step2Small.setVisibility(View.VISIBLE);
                step3Small.setVisibility(View.VISIBLE);
                step3Big.setVisibility(View.GONE);
            }
        });
        step2Small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step1Big.setVisibility(View.GONE);
                step1Small.setVisibility(View.VISIBLE);
                step2Big.setVisibility(View.VISIBLE);
                step2Small.setVisibility(View.GONE);
                step3Small.setVisibility(View.VISIBLE);
                step3Big.setVisibility(View.GONE);
            }
        });
        step3Small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step1Big.setVisibility(View.GONE);
                step1Small.setVisibility(View.VISIBLE);
                step2Big.setVisibility(View.GONE);
                step2Small.setVisibility(View.VISIBLE);
                step3Small.setVisibility(View.GONE);
                step3Big.setVisibility(View.VISIBLE);
            }
        });
    }
}
