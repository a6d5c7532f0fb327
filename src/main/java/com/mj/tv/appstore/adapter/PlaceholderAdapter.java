/*
 * Keeps fields for positions, a course list, a page index, a context and kind names. It reports
 * zero items, so an attached RecyclerView displays nothing and does not call its create or bind
 * methods.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mj.tv.appstore.pojo.CourseResultRes;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderAdapter extends RecyclerView.Adapter {

    private ArrayList<Integer> positions = new ArrayList<>();
    private List<CourseResultRes> courseList;
    private int pageIndex;
    private Context mContext;
    private String[] kinds;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


    }

    @Override
    public int getItemCount() {
        return 0 ;
    }
}
