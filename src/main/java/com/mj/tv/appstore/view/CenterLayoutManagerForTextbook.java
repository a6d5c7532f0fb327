/*
 * Linear layout manager whose smooth scrolls use CenterLayoutManager's nested CenterSmoothScroller
 * instead of the default scroller. Measuring, layout and instant scrolls stay
 * LinearLayoutManager's.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 课本列表: 平滑滚动时把目标项滚到列表中间
 */
public class CenterLayoutManagerForTextbook extends LinearLayoutManager {

    public CenterLayoutManagerForTextbook(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built on each call, and startSmoothScroll stops any scroll still
        // running, so the latest target wins.
        RecyclerView.SmoothScroller scroller = new CenterLayoutManager.CenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
