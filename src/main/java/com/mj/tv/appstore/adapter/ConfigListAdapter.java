/*
 * Holds the same state as the configuration adapter: entries, context, kind string and selected
 * index. Its item count is fixed at 0, so an attached RecyclerView shows no rows and never asks it
 * to create or bind holders.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mj.tv.appstore.pojo.ConfigVO;

import java.util.ArrayList;

public class ConfigListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ConfigVO> configs;
    private Context mContext;
    private String kind;
    private int selectedIndex;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
