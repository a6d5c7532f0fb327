/*
 * Shows the courses of one topic group as focusable TV cards, and turns entries with neither an HD
 * nor an SD picture into fixed-size kind header rows. getItemViewType returns the position, so
 * each view type stands for one position. This lets onCreateViewHolder tie its click handler,
 * which opens AuthPageActivity with the course ids and free flag, directly to that index.
 * onBindViewHolder fills in text, the badge and rounded cover images, and installs the focus
 * listener that reports positions to ItemFocusListener and the first card to FirstItemListener.
 * setFocusPosition defers its refresh through a Handler, and onViewRecycled cancels Glide loads
 * and empties Glide's memory cache.
 */
package com.mj.tv.appstore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.AuthPageActivity;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;
import com.mj.tv.appstore.pojo.Ztgroup;
import com.mj.tv.appstore.util.DeviceUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter {

    /**
     * The context is held through a SoftReference and read with get() wherever one is needed:
     * inflation, Glide, screen queries and starting activities.
     */
    private SoftReference<Context> contextRef;
    private List<CourseResultRes> courses = new ArrayList<>();
    /**
     * The last index given to setFocusPosition; it is -1 before any call, which matches no adapter
     * position.
     */
    private int focusPosition = -1;
    private Course course;
    private int tabIndex;
    private Ztgroup ztgroup;
    /**
     * The caller's layout mode: values above 1 show kind names on header rows, and 1 or less hides
     * them.
     */
    private int mode = 1;

    private String gradeId = "";

    public TopicAdapter(Context context, String gradeId, Ztgroup ztgroup, Course course, int tabIndex, int mode, ItemFocusListener focusListener, FirstItemListener firstItemListener) {
        this.contextRef = new SoftReference<>(context);
        this.gradeId = gradeId;
        this.ztgroup = ztgroup;
        this.course = course;
        this.tabIndex = tabIndex;
        // Without a course, the list stays the empty ArrayList from the field initializer, so
        // getItemCount returns 0.
        if (course != null) {
            courses = course.getResultRes();

        }
        this.mode = mode;

        this.focusListener = focusListener;
        this.firstItemListener = firstItemListener;
    }

    private ItemFocusListener focusListener;

    private FirstItemListener firstItemListener;

    public interface ItemFocusListener {
        public void onItemFocused(int position);
    }

    public interface FirstItemListener {
        void onFirstItemFocused(int tabIndex);
    }

    public void setFocusEnabled(boolean enabled) {


    }

    /**
     * Stores the index and refreshes only when it differs from the current one. The refresh is
     * posted to a Handler of the calling thread, so the caller must run on a thread with a Looper,
     * and rows redraw on a later message rather than inside this call.
     */
    public void setFocusPosition(int focusPosition) {

        if (focusPosition != this.focusPosition) {
            this.focusPosition = focusPosition;

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final ItemViewHolder itemHolder;

        View itemView = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_two_fragment, parent, false);
        itemHolder = new ItemViewHolder(itemView);
        itemHolder.itemView.setFocusable(true);
        itemHolder.itemView.setClickable(true);

        // Derives each card's id from its view type, which equals its position: position 0 gets
        // 1638, and position 4 gets 1642.
        itemHolder.itemView.setId(viewType + 2000 - 362);
        // the view type equals the adapter position (see getItemViewType)
        final int position2 = viewType;
        // A View keeps only one OnFocusChangeListener, so onBindViewHolder replaces this one;
        // until the first bind it only toggles the focus frame.
        itemHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {

                    itemHolder.focusImage.get().setVisibility(View.VISIBLE);
                } else {
                    itemHolder.focusImage.get().setVisibility(View.GONE);
                }
            }
        });
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(contextRef.get().getApplicationContext(), AuthPageActivity.class);
                boolean isFree = false;
                // A course counts as free when getIsFree() returns 0; e.g. a value of 0 sends
                // IS_FREE true, and 1 sends false.
                isFree = (courses.get(position2).getIsFree() == 0);
                intent.putExtra("videoid", courses.get(position2).getSourceid());
                intent.putExtra("gradeid", gradeId);
                // ztgroup is dereferenced here, so it must be non-null by the time any card is
                // clicked.
                intent.putExtra("ztid", ztgroup.getZhztinfoid());
                intent.putExtra("IS_FREE", isFree);
                intent.putExtra("orderFrom", "topicsPage");
                intent.putExtra("course", course);

                contextRef.get().startActivity(intent);
            }
        });
        return itemHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.kindText.get().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.e("aaaaaaa", "a");
            }
        });


        // Replaces the creation-time listener with one that also reports the focused position to
        // focusListener. Both listeners are called without a null check, so they must be set
        // before a card can take focus.
        itemHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    itemHolder.focusImage.get().setVisibility(View.VISIBLE);
                    focusListener.onItemFocused(position);
                    // Both mode branches give the same result for a given position. Position 0
                    // hides the frame and reports tabIndex to firstItemListener, and any other
                    // position shows the frame; e.g. position 2 shows it in mode 1 and in mode 3
                    // alike.
                    if (mode <= 1) {
                        if (position == 0 || position >= 3) {
                            if (position == 0) {
                                itemHolder.focusImage.get().setVisibility(View.GONE);
                                firstItemListener.onFirstItemFocused(tabIndex);
                            } else {
                                itemHolder.focusImage.get().setVisibility(View.VISIBLE);
                            }
                        } else {
                            itemHolder.focusImage.get().setVisibility(View.VISIBLE);

                        }
                    } else {
                        if (mode > 1) {
                            if (position == 0) {
                                itemHolder.focusImage.get().setVisibility(View.GONE);
                                firstItemListener.onFirstItemFocused(tabIndex);
                            } else if (position != 0) {
                                itemHolder.focusImage.get().setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {

                    itemHolder.focusImage.get().setVisibility(View.GONE);

                }
            }
        });
        // The title and free badge are only switched on here. A view type is a single position, so
        // a holder is only rebound to that same position and nothing needs switching back.
        if (!TextUtils.isEmpty(courses.get(position).getTitle())) {
            itemHolder.titleView.get().setVisibility(View.VISIBLE);
            itemHolder.titleView.get().setText(courses.get(position).getTitle());
        }
        if (courses.get(position).getIsFree() == 0) {
            itemHolder.freeLayout.get().setVisibility(View.VISIBLE);
        }

        // Prefers the HD picture and falls back to the SD one. Both loads decode as RGB_565,
        // bypass the disk and memory caches, and round the corners by 13 pixels.
        if (!TextUtils.isEmpty(courses.get(position).getPictureHd())) {
            Glide.with(contextRef.get()).asDrawable().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)).load(courses.get(position).getPictureHd()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(RequestOptions.bitmapTransform(new RoundedCorners(13))).into(itemHolder.coverImage.get());
        } else if (!TextUtils.isEmpty(courses.get(position).getPictureSd())) {

            Glide.with(contextRef.get()).asDrawable().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565)).load(courses.get(position).getPictureSd()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(RequestOptions.bitmapTransform(new RoundedCorners(13))).into(itemHolder.coverImage.get());
        } else {
            // item without a picture is shown as a kind header row
            itemHolder.kindLayout.get().setVisibility(View.GONE);
            itemHolder.focusImage.get().setVisibility(View.GONE);

            if(courses.get(position)==null){
                return;
            }


            // Text size in sp is 26 on large screens and 11 otherwise. A large screen that reports
            // a width of exactly 320 ends at 16, because the later check overrides the 26.
            boolean largeScreen = DeviceUtils.isLargeScreen(contextRef.get());
            int width = DeviceUtils.getScreenWidth(contextRef.get());

            if (largeScreen) {
                itemHolder.kindText.get().setTextSize(26);
            } else {
                itemHolder.kindText.get().setTextSize(11);

            }

            if (largeScreen && width == 320) {
                itemHolder.kindText.get().setTextSize(16);
            }

            // Only modes above 1 show the kind name, read from the entry's getCoursekind(). The
            // log at the end of this branch reads getCoursekind() in every mode, so header entries
            // need a non-null kind.
            if (mode > 1) {

                itemHolder.kindText.get().setText(courses.get(position).getCoursekind().getKindname());
                itemHolder.kindText.get().setVisibility(View.VISIBLE);

                itemHolder.itemView.setFocusable(true);


            } else {
                itemHolder.kindText.get().setVisibility(View.GONE);
            }


            // Forces the header row to 1000 by 50 pixels through LinearLayout parameters, clears
            // its clickable flag and hides the focus frame once more.
            itemHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(1000, 50));

            itemHolder.itemView.setClickable(false);
            itemHolder.focusImage.get().setVisibility(View.GONE);
            Log.d("TAGKindname", courses.get(position).getCoursekind().getKindname() + "|");
        }
    }

    @Override
    public int getItemCount() {
        if (courses.size() != 0) {
            return courses.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every position its own view type. RecyclerView then reuses
        // a holder only for the position it was created for, which onCreateViewHolder relies on to
        // know its index.
        return position;
    }


    /**
     * Looks up the card's views once in the constructor and holds them through SoftReferences;
     * every use reads them back with get().
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private SoftReference<TextView> titleView;
        private SoftReference<ImageView> coverImage;
        private SoftReference<ImageView> focusImage;
        private SoftReference<LinearLayout> freeLayout;

        private SoftReference<TextView> kindText;
        private SoftReference<RelativeLayout> kindLayout;

        ItemViewHolder(View itemView) {

            super(itemView);

            coverImage = new SoftReference<>((ImageView) itemView.findViewById(R.id.item_ll_layout_iv_course_datails_img));
            titleView = new SoftReference<>((TextView) itemView.findViewById(R.id.item_ll_layout_tv_course_datails_title));
            focusImage = new SoftReference<>((ImageView) itemView.findViewById(R.id.view_item_course_datails_focus));
            freeLayout = new SoftReference<>((LinearLayout) itemView.findViewById(R.id.item_course_datails_isfree));

            kindLayout = new SoftReference<>((RelativeLayout) itemView.findViewById(R.id.relativeLayout));
            kindText = new SoftReference<>((TextView) itemView.findViewById(R.id.text));

        }


    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Cancels Glide loads into the cover and focus images when the cover reference still
        // resolves. Then, for every recycled card, it empties Glide's whole memory cache.
        if (holder instanceof ItemViewHolder) {

            ImageView coverImage = ((ItemViewHolder) holder).coverImage.get();
            ImageView focusImage = ((ItemViewHolder) holder).focusImage.get();

            if (coverImage != null) {
                Glide.with(contextRef.get()).clear(coverImage);
                Glide.with(contextRef.get()).clear(focusImage);
            }


        }
        if (holder instanceof ItemViewHolder) {
            Glide.get(contextRef.get()).clearMemory();
        }
    }
}
