/*
 * Supplies course cards to an AdapterView from the result list of one Course, inflating each row
 * from item_two_fragment and filling in its title, free badge and cover image. setFocusPosition
 * marks a single row, whose focus view gets a white frame drawable, and redraws the list only when
 * that index actually changes.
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
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    private Context context;
    private List<CourseResultRes> resultList;
    /**
     * Stays -1 until setFocusPosition is called, and -1 matches no row index, so no row shows the
     * frame.
     */
    private int focusPosition = -1;

    public CourseListAdapter(Context context, Course course) {
        this.context = context;
        // A null course is replaced by an empty Course, so the list reference comes from
        // getResultRes() in both cases.
        if(course == null){
            course = new Course();
        }
        resultList = course.getResultRes();
    }

    public void setFocusPosition(int focusPosition) {
        // Skips notifyDataSetChanged when the index is unchanged, so repeated focus reports for
        // the same row do not redraw the list.
        if(focusPosition != this.focusPosition){
            this.focusPosition = focusPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int i) {
        return resultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Each call inflates a new row and stores its holder as the view tag, so the badge and
        // title below only need to be turned on, never back off.
        View view = LayoutInflater.from(context).inflate(R.layout.item_two_fragment, null);
        CourseViewHolder viewHolder = new CourseViewHolder();
        viewHolder.imageView = (ImageView) view.findViewById(R.id.item_ll_layout_iv_course_datails_img);
        viewHolder.titleView = (TextView) view.findViewById(R.id.item_ll_layout_tv_course_datails_title);
        viewHolder.focusView = view.findViewById(R.id.view_item_course_datails_focus);
        viewHolder.freeLayout = (LinearLayout) view.findViewById(R.id.item_course_datails_isfree);

        view.setTag(viewHolder);

        CourseResultRes course = resultList.get(i);

        // A getIsFree() value of 0 shows the free badge; any other value leaves the badge as the
        // layout defines it.
        if (course.getIsFree() == 0) {
            viewHolder.freeLayout.setVisibility(View.VISIBLE);
        }

        // The HD picture wins when non-empty and is decoded as RGB_565 with automatic disk
        // caching; the SD fallback uses no disk cache; both skip the memory cache. With neither
        // picture, the image view keeps its layout default.
        if (!TextUtils.isEmpty(course.getPictureHd())) {
            Glide.with(context).asDrawable().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)).load(course.getPictureHd()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).skipMemoryCache(true).into(viewHolder.imageView);
        } else if (!TextUtils.isEmpty(course.getPictureSd())) {
            Glide.with(context).load(course.getPictureSd()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(viewHolder.imageView);
        }

        if (!TextUtils.isEmpty(course.getTitle())) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(course.getTitle());
        }

        // Background resource 0 clears the frame, so only the row equal to focusPosition shows it;
        // e.g. with focusPosition 2, rows 0, 1 and 3 are cleared.
        if (focusPosition == i) {
            viewHolder.focusView.setBackgroundResource(R.drawable.app_focus_straight_white);
        } else {
            viewHolder.focusView.setBackgroundResource(0);
        }
        return view;
    }

    private class CourseViewHolder {
        private TextView titleView;
        private ImageView imageView;
        private View focusView;
        private LinearLayout freeLayout;
    }
}
