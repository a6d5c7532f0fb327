/*
 * Supplies rows for a list of course entries, each with a picture, a title, a free tag and a
 * highlight for the selected position. The constructor takes the entries from a Course and uses an
 * empty Course when none is given. setSelectedPosition records which row is highlighted and asks
 * the list to rebuild its rows, and getView then draws that choice.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
    private Context context;
    private List<CourseResultRes> courseResults;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;


    public CourseAdapter(Context context, Course course) {
        super();
        this.context = context;
        course = course == null ? new Course() : course;
        this.courseResults = course.getResultRes();
    }

    /**
     * 设置选中项
     *
     * @param selectedPosition 选中项下标
     */
    public void setSelectedPosition(int selectedPosition) {
        // Rows are redrawn only when the index changes, so passing the same index again does
        // nothing.
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.courseResults.size();
    }

    @Override
    public Object getItem(int position) {
        return this.courseResults.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no visibility,
        // padding or background carries over from an earlier row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_two_page_01, null);
        CourseHolder holder = new CourseHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.item_ll_layout_iv_course_datails_img);
        holder.title = (TextView) convertView.findViewById(R.id.item_ll_layout_tv_course_datails_title);
        holder.focusView = convertView.findViewById(R.id.view_item_course_datails_focus);
        holder.freeTag = convertView.findViewById(R.id.item_course_datails_isfree);
        convertView.setTag(holder);

        CourseResultRes res = this.courseResults.get(position);
        // The tag is made visible only when isFree is 0; any other value leaves it as the layout
        // defines it.
        if (res.getIsFree() == 0) {
            holder.freeTag.setVisibility(View.VISIBLE);
        }
        // The HD picture is preferred and the SD one is loaded only when the HD one is empty; with
        // both empty, no picture is requested.
        if (!TextUtils.isEmpty(res.getPictureHd())) {
            Glide.with(this.context).load(res.getPictureHd()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(holder.image);
        } else if (!TextUtils.isEmpty(res.getPictureSd())) {
            Glide.with(this.context).load(res.getPictureSd()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(holder.image);
        }
        holder.title.setText(res.getTitle());
        if (this.selectedPosition == position) {
            // The selected row's focus view gets padding of w_50 on the left, h_10 on the top,
            // w_10 on the right and h_10 on the bottom, each dimension truncated to whole pixels.
            holder.focusView.setPadding((int) context.getResources().getDimension(R.dimen.w_50), (int) context.getResources().getDimension(R.dimen.h_10), (int) context.getResources().getDimension(R.dimen.w_10), (int) context.getResources().getDimension(R.dimen.h_10));
            holder.focusView.setBackgroundResource(R.drawable.item_highlight_11);
        } else {
            holder.focusView.setBackgroundResource(0);
        }
        return convertView;
    }

    private class CourseHolder {
        // 布局
        private View focusView;
        // 图片
        private ImageView image;
        // 课程名称
        private TextView title;
        private LinearLayout freeTag;

    }

}
