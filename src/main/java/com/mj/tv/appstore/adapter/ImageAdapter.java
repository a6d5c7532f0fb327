/*
 * Fills a RecyclerView with the picture cells of one ConfigVO and opens a screen when a cell is
 * clicked. onCreateViewHolder wires the focus highlight and the up-focus target for the top row.
 * onBindViewHolder sizes the two image views on medium-density screens, loads the picture into
 * image2 with Glide, and then sizes image around it. ItemClickListener picks the activity from the
 * clicked item's kind. Because getItemViewType returns the position, each holder is built for one
 * position, and the ComponentCallbacks2 and recycle methods release Glide memory.
 */
package com.mj.tv.appstore.adapter;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.ADActivity;
import com.mj.tv.appstore.activity.AuthPageActivity;
import com.mj.tv.appstore.activity.CompositionSortActivity;
import com.mj.tv.appstore.activity.LayerPageActivity;
import com.mj.tv.appstore.activity.TurnActivity;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.pojo.ConfigVO;
import com.mj.tv.appstore.util.DeviceUtils;

import java.lang.ref.SoftReference;

public class ImageAdapter extends RecyclerView.Adapter implements ComponentCallbacks2 {
    private Context mContext;
    private ConfigVO config;
    /**
     * Number of cells in the top row, used for up-focus wiring; the constructor without a columns
     * argument leaves it at 1, so only position 0 gets the up-focus target.
     */
    private int columns = 1;

    private int pageNum;
    /**
     * Optional; the first constructor leaves it null, and onFocusChange checks for null before
     * calling it.
     */
    private ConfigImageAdapter.FocusListener listener;
    /**
     * Passed to the listener whenever any cell gains focus, so it is the same value for every cell
     * of this adapter.
     */
    private int index;

    ImageAdapter(Context mContext, int index, ConfigVO config, int columns, int pageNum) {
        this.mContext = mContext;
        this.index = index;
        this.config = config;
        this.columns = columns;
        this.pageNum = pageNum;
    }

    ImageAdapter(Context mContext, int index, ConfigVO config, int columns, int pageNum, ConfigImageAdapter.FocusListener listener) {
        this.mContext = mContext;
        this.index = index;
        this.config = config;
        this.columns = columns;
        this.pageNum = pageNum;
        this.listener = listener;
    }

    ImageAdapter(Context mContext, int index, ConfigVO config, int pageNum, ConfigImageAdapter.FocusListener listener) {
        this.mContext = mContext;
        this.index = index;
        this.config = config;
        this.pageNum = pageNum;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_imageview, parent, false);
        final ImageViewHolder holder = new ImageViewHolder(view);
        // Focus shows image, which setImage sizes 16 px larger than the picture, and hides it
        // again when focus leaves; image2, which holds the picture, stays visible throughout.
        holder.frameLayout.get().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.image.get().setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onItemFocused(index);
                    }
                } else {
                    holder.image.get().setVisibility(View.INVISIBLE);
                }
            }
        });
        Log.d("TAGpageNum", pageNum + "");
        // viewType is the position, so positions below columns form the top row, and those cells
        // send up-focus to view id 69905 plus pageNum (for example, pageNum 2 gives 69907). With
        // columns 3 that means positions 0, 1 and 2, and any columns value other than 2 or 3
        // treats only position 0 as the top row.
        switch (columns) {
            case 3:
                if (viewType < 3) {
                    holder.frameLayout.get().setNextFocusUpId(69905 + pageNum);
                }
                break;
            case 2:
                if (viewType < 2) {
                    holder.frameLayout.get().setNextFocusUpId(69905 + pageNum);
                }
                break;
            default:
                if (viewType == 0) {
                    holder.frameLayout.get().setNextFocusUpId(69905 + pageNum);
                }
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ImageViewHolder imageHolder = (ImageViewHolder) holder;
        // A new listener is set on each bind so that it carries the position being bound.
        imageHolder.frameLayout.get().setOnClickListener(new ItemClickListener(position));

        // The fixed pixel sizes below apply only when the density is at least DENSITY_MEDIUM and
        // below DENSITY_HIGH; on other densities the layout's sizes are kept. The config kind and
        // each item's entity_teacher must be non-null, because equals is called on them.
        final int densityDpi = DeviceUtils.getDensityDpi(mContext);
        if (densityDpi >= DisplayMetrics.DENSITY_MEDIUM && densityDpi < DisplayMetrics.DENSITY_HIGH) {
            // In each kind, entity_teacher "0" gets the taller size and any other value a shorter
            // one, and image is set about 10 px larger than image2, leaving a margin around it;
            // for example, 2X2 with "0" gives image 300x190 around image2 290x180.
            if (config.getKind().equals("2X2")) {
                if (config.getLists().get(position).getEntity_teacher().equals("0")) {
                    // getLayoutParams returns the view's own params object, which is changed in
                    // place and set back so the view lays out again; since each holder serves one
                    // position, these sizes stay with that position.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageHolder.image.get().getLayoutParams();     //取控件的布局参数
                    lp.height = 190;                           //控件的高强制设成x
                    lp.width = 300;                               //控件的宽强制设成x
                    lp.gravity = Gravity.CENTER;
                    imageHolder.image.get().setLayoutParams(lp);

                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) imageHolder.image2.get().getLayoutParams();     //取控件的布局参数
                    lp2.height = 180;                           //控件的高强制设成x
                    lp2.width = 290;                               //控件的宽强制设成x
                    lp2.gravity = Gravity.CENTER;
                    imageHolder.image2.get().setLayoutParams(lp2);
                } else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageHolder.image.get().getLayoutParams();     //取控件的布局参数
                    lp.height = 130;                           //控件的高强制设成x
                    lp.width = 300;                               //控件的宽强制设成x
                    lp.gravity = Gravity.CENTER;
                    imageHolder.image.get().setLayoutParams(lp);

                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) imageHolder.image2.get().getLayoutParams();     //取控件的布局参数
                    lp2.height = 120;                           //控件的高强制设成x
                    lp2.width = 280;                               //控件的宽强制设成x
                    lp2.gravity = Gravity.CENTER;
                    imageHolder.image2.get().setLayoutParams(lp2);
                }
            }
            // In the 1X11 case with "0", both views' left and right margins are also zeroed, while
            // the other cases keep the margins from the layout.
            if (config.getKind().equals("1X11")) {
                if (config.getLists().get(position).getEntity_teacher().equals("0")) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageHolder.image.get().getLayoutParams();     //取控件的布局参数
                    lp.height = 445;                           //控件的高强制设成x
                    lp.width = 300;                               //控件的宽强制设成x
                    lp.rightMargin = 0;
                    lp.leftMargin = 0;
                    lp.gravity = Gravity.CENTER;
                    imageHolder.image.get().setLayoutParams(lp);

                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) imageHolder.image2.get().getLayoutParams();     //取控件的布局参数
                    lp2.height = 430;                           //控件的高强制设成x
                    lp2.width = 290;                               //控件的宽强制设成x
                    lp2.gravity = Gravity.CENTER;
                    lp2.rightMargin = 0;
                    lp2.leftMargin = 0;
                    imageHolder.image2.get().setLayoutParams(lp2);
                } else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageHolder.image.get().getLayoutParams();     //取控件的布局参数
                    lp.height = 205;                           //控件的高强制设成x
                    lp.width = 300;                               //控件的宽强制设成x
                    lp.gravity = Gravity.CENTER;
                    imageHolder.image.get().setLayoutParams(lp);

                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) imageHolder.image2.get().getLayoutParams();     //取控件的布局参数
                    lp2.height = 190;                           //控件的高强制设成x
                    lp2.width = 290;                               //控件的宽强制设成x
                    lp2.gravity = Gravity.CENTER;
                    imageHolder.image2.get().setLayoutParams(lp2);
                }
            }
            if (config.getKind().equals("1X2")) {
                if (config.getLists().get(position).getEntity_teacher().equals("0")) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageHolder.image.get().getLayoutParams();     //取控件的布局参数
                    lp.height = 280;                           //控件的高强制设成x
                    lp.width = 300;                               //控件的宽强制设成x
                    lp.gravity = Gravity.CENTER;
                    imageHolder.image.get().setLayoutParams(lp);

                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) imageHolder.image2.get().getLayoutParams();     //取控件的布局参数
                    lp2.height = 270;                           //控件的高强制设成x
                    lp2.width = 300;                               //控件的宽强制设成x
                    lp2.gravity = Gravity.CENTER;
                    imageHolder.image2.get().setLayoutParams(lp2);
                } else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageHolder.image.get().getLayoutParams();     //取控件的布局参数
                    lp.height = 180;                           //控件的高强制设成x
                    lp.width = 300;                               //控件的宽强制设成x
                    lp.gravity = Gravity.CENTER;
                    imageHolder.image.get().setLayoutParams(lp);

                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) imageHolder.image2.get().getLayoutParams();     //取控件的布局参数
                    lp2.height = 170;                           //控件的高强制设成x
                    lp2.width = 290;                               //控件的宽强制设成x
                    lp2.gravity = Gravity.CENTER;
                    imageHolder.image2.get().setLayoutParams(lp2);
                }
            }
            // 1X1 uses a single size for every item, whatever entity_teacher holds.
            if (config.getKind().equals("1X1")) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageHolder.image.get().getLayoutParams();     //取控件的布局参数
                lp.height = 645;                           //控件的高强制设成x
                lp.width = 315;                               //控件的宽强制设成x
                lp.gravity = Gravity.CENTER;
                imageHolder.image.get().setLayoutParams(lp);

                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) imageHolder.image2.get().getLayoutParams();     //取控件的布局参数
                lp2.height = 630;                           //控件的高强制设成x
                lp2.width = 305;                               //控件的宽强制设成x
                lp2.gravity = Gravity.CENTER;
                imageHolder.image2.get().setLayoutParams(lp2);
            }
        }
        // RGB_565 uses 2 bytes per pixel instead of 4. For example, a 300x190 picture takes
        // 114,000 bytes instead of 228,000. The memory and disk caches are both skipped, so every
        // bind loads and decodes the picture again, at its own size rather than the view's.
        Glide.with(mContext)
                .asDrawable()
                .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .load(config.getLists().get(position).getPicture())
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(Target.SIZE_ORIGINAL)
                .into(new DrawableImageViewTarget(imageHolder.image2.get()) {
            // Overriding onResourceReady replaces the target's default handling, so setImage
            // displays the drawable itself and the transition is never run.
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                setImage(resource, transition);
            }

            // image is sized to the decoded picture plus 16 px in each direction, so a 300x190
            // picture sets image's minimum and maximum to 316x206, while the picture itself goes
            // into image2.
            private void setImage(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageHolder.image.get().setMinimumHeight(resource.getIntrinsicHeight() + 16);
                imageHolder.image.get().setMaxHeight(resource.getIntrinsicHeight() + 16);
                imageHolder.image.get().setMaxWidth(resource.getIntrinsicWidth() + 16);
                imageHolder.image.get().setMinimumWidth(resource.getIntrinsicWidth() + 16);
                imageHolder.image2.get().setImageDrawable(resource);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null or empty, so no cell is built or bound.
        if (config.getLists() != null && config.getLists().size() != 0) {
            return config.getLists().size();
        } else {
            return 0;
        }
    }

    /**
     * Each position is its own view type, so onCreateViewHolder reads the cell's position as
     * viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * 点击事件
     */
    private class ItemClickListener implements View.OnClickListener {
        /**
         * Fixed at bind time; onClick reads the item at this index from config's list only when
         * the click happens.
         */
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Log.d("TAGEntityId", config.getLists().get(position).getEntityId() + "|");
            // The item's kind selects the target screen, and a kind not matched here makes the
            // click do nothing. ad_pic passes relationalpic, ztid and tree_wz pass entityId and
            // linkrule under different extra keys, and activity passes no extras.
            if (config.getLists().get(position).getKind().equals("ad_pic")) {
                Intent intent = new Intent(mContext, ADActivity.class);
                intent.putExtra("relationPic", config.getLists().get(position).getRelationalpic());
                mContext.startActivity(intent);
            } else if (config.getLists().get(position).getKind().equals("ztid")) {
                Intent intent = new Intent(mContext, LayerPageActivity.class);
                intent.putExtra("ztid", config.getLists().get(position).getEntityId());
                intent.putExtra("otherApkType", config.getLists().get(position).getLinkrule());
                mContext.startActivity(intent);
            } else if (config.getLists().get(position).getKind().equals("tree_wz")) {
                Intent intent = new Intent(mContext, CompositionSortActivity.class);
                intent.putExtra("type", config.getLists().get(position).getLinkrule());
                intent.putExtra("path", config.getLists().get(position).getEntityId());
                mContext.startActivity(intent);
            } else if (config.getLists().get(position).getKind().equals("activity")) {
                Intent intent = new Intent(mContext, TurnActivity.class);
                mContext.startActivity(intent);
            } else if (config.getLists().get(position).getKind().equals("videoid")) {
                Intent intent = new Intent(mContext, AuthPageActivity.class);
                // IS_FREE is true only when is_free is 0.
                boolean ISFREE = false;
                if ((config.getLists().get(position).getIs_free()) == 0) {
                    ISFREE = true;
                } else {
                    ISFREE = false;
                }

                intent.putExtra("videoid", config.getLists().get(position).getEntityId());
                intent.putExtra("gradeid", config.getLists().get(position).getEntity_grade());
                intent.putExtra("IS_FREE", ISFREE);
                // The package name is read from preferences with an empty-string default, and
                // orderFrom is a fixed value for this page.
                intent.putExtra("packageName", (String) PreferenceUtil.get(mContext, "packageName", ""));
                intent.putExtra("orderFrom", "ztConfigPage");
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Holds the cell's three views through SoftReference; only onViewRecycled checks get() for
     * null, and the other methods use its result directly.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        SoftReference<FrameLayout> frameLayout;
        SoftReference<ImageView> image;
        SoftReference<ImageView> image2;

        ImageViewHolder(View itemView) {
            super(itemView);
            frameLayout = new SoftReference<>((FrameLayout) itemView.findViewById(R.id.frameLayout));
            image = new SoftReference<>((ImageView) itemView.findViewById(R.id.image));
            image2 = new SoftReference<>((ImageView) itemView.findViewById(R.id.image2));
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // When the UI is hidden, Glide's whole memory cache is cleared, and Glide then also trims
        // by the given level for every level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(mContext).clearMemory();
        }
        Glide.get(mContext).trimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        // On low memory, all of Glide's memory cache is cleared.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears Glide's requests on both image views, checking only image for null. It then
        // empties Glide's whole memory cache each time an ImageViewHolder is recycled, so with
        // both caches also skipped in onBindViewHolder, every bind decodes its picture again.
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            ImageView image = imageHolder.image.get();
            ImageView image2 = imageHolder.image2.get();
            if (image != null) {
                Glide.with(mContext).clear(image);
                Glide.with(mContext).clear(image2);
            }
        }
        if (holder instanceof ImageViewHolder) {
            Glide.get(mContext).clearMemory();
        }
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
