/*
 * Builds a list of rows, one per ConfigVO, where each row holds its own nested RecyclerView or a
 * blank spacer. getItemViewType returns the position, so onCreateViewHolder can read the row's
 * ConfigVO by view type and build its nested adapter once, at creation. Kind 1X4 gets a header
 * picture over a ConfigImageAdapter list, 3XN a three-column ImageAdapter grid, NN a spacer, and
 * any other kind a one-column ImageAdapter list. onBindViewHolder then sets edge padding, the
 * header picture and the spacer width. focusBaseId and the FocusListener are passed unchanged to
 * every nested adapter.
 */
package com.mj.tv.appstore.adapter;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.pojo.ConfigVO;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.view.CustomRecycleView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class HomeRowAdapter extends RecyclerView.Adapter implements ComponentCallbacks2 {
    /**
     * Row source, indexed by both position and view type; must not be null.
     */
    private ArrayList<ConfigVO> configs;
    private Context mContext;
    private int focusBaseId;
    /**
     * Passed to every nested adapter; null when built with the three-argument constructor.
     */
    private ConfigImageAdapter.FocusListener focusListener;

    public HomeRowAdapter(final Context mContext, final ArrayList<ConfigVO> configs, int focusBaseId) {
        this.mContext = mContext;
        this.configs = configs;
        this.focusBaseId = focusBaseId;
    }

    public HomeRowAdapter(Context mContext, ArrayList<ConfigVO> configs, int focusBaseId, ConfigImageAdapter.FocusListener focusListener) {
        this.mContext = mContext;
        this.configs = configs;
        this.focusBaseId = focusBaseId;
        this.focusListener = focusListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (configs.get(viewType).getKind().equals("1X4")) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_new_test_item2, parent, false);
            ImageRowViewHolder viewHolder = new ImageRowViewHolder(itemView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // The row's own index goes in as the nested adapter's position, which its focus
            // callback reports.
            ConfigImageAdapter adapter = new ConfigImageAdapter(mContext, viewType, configs.get(viewType), focusBaseId, focusListener);
            viewHolder.recycler.get().setAdapter(adapter);
            viewHolder.recycler.get().setLayoutManager(layoutManager);
            return viewHolder;
        } else if (configs.get(viewType).getKind().equals("NN")) {
            //填充
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_space, parent, false);
            SpacerViewHolder viewHolder = new SpacerViewHolder(itemView);

            return viewHolder;
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_new_test_item, parent, false);
            RowViewHolder viewHolder = new RowViewHolder(itemView);
            GridLayoutManager gridLayoutManager = null;
            LinearLayoutManager layoutManager = null;
            ImageAdapter adapter = null;
            switch (configs.get(viewType).getKind()) {
                case ("3XN"):
                    gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
                    adapter = new ImageAdapter(mContext, viewType, configs.get(viewType), 3, focusBaseId, focusListener);
                    viewHolder.recycler.get().setAdapter(adapter);
                    viewHolder.recycler.get().setLayoutManager(gridLayoutManager);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(mContext);
                    adapter = new ImageAdapter(mContext, viewType, configs.get(viewType), focusBaseId, focusListener);
                    viewHolder.recycler.get().setAdapter(adapter);
                    viewHolder.recycler.get().setLayoutManager(layoutManager);
            }

            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Gives the first row 30 px on the left and the last row 30 px on the right; middle rows
        // are reset to 0. With a single row both cases fall on position 0, but the first branch
        // wins, so only the left padding is set.
        if (position == 0) {
            holder.itemView.setPadding(30, 0, 0, 0);
        } else if (position == getItemCount() - 1) {
            holder.itemView.setPadding(0, 0, 30, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        if (configs.get(position).getKind().equals("1X4")) {
            final ImageRowViewHolder imageHolder = (ImageRowViewHolder) holder;
            // Element 0 of the row's list is the header picture, and the nested ConfigImageAdapter
            // starts from element 1. Both caches are skipped, so the header is fetched again on
            // each bind.
            Glide.with(mContext).asDrawable().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .load(((Config) configs.get(position).getLists().get(0)).getPicture())
                    .skipMemoryCache(true)//跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE) //跳过磁盘缓存
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            showDrawable((Drawable) resource, transition);
                        }

                        // Sets the nested list's top padding so it starts 16 px above the header's
                        // bottom edge; for example, a 200 px tall picture gives 184 px. In the
                        // 160–239 dpi range a fixed 8 px left and 148 px top are used instead.
                        public void showDrawable(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageHolder.image.get().setImageDrawable(resource);
                            int densityDpi = DeviceUtils.getDensityDpi(mContext);
                            if (densityDpi >= DisplayMetrics.DENSITY_MEDIUM && densityDpi < DisplayMetrics.DENSITY_HIGH) {
                                imageHolder.recycler.get().setPadding(8, 148, 0, 0);
                            } else {
                                imageHolder.recycler.get().setPadding(0, resource.getIntrinsicHeight() - 16, 0, 0);
                            }
                        }
                    });
        }

        // The spacer's width in pixels is the row's entityid parsed as an int, with zero height; a
        // non-numeric or null entityid makes parseInt throw.
        if (configs.get(position).getKind().equals("NN")) {
            Log.d("TAGEntityid", configs.get(position).getEntityid() + "|");
            SpacerViewHolder viewHolder = (SpacerViewHolder) holder;
            viewHolder.spacer.get().setLayoutParams(new LinearLayout.LayoutParams(Integer.parseInt(configs.get(position).getEntityid()), 0));
        }

        int densityDpi = DeviceUtils.getDensityDpi(mContext);
        // In the 160–239 dpi range the header image is forced to 330×140 px. This runs on every
        // bind, after the header load has started.
        if (densityDpi >= DisplayMetrics.DENSITY_MEDIUM && densityDpi < DisplayMetrics.DENSITY_HIGH) {
            if (holder instanceof ImageRowViewHolder) {
                ImageRowViewHolder rowViewHolder = (ImageRowViewHolder) holder;
                ViewGroup.LayoutParams imageLayout = rowViewHolder.image.get().getLayoutParams();
                imageLayout.height = 140;
                imageLayout.width = 330;
                rowViewHolder.image.get().setLayoutParams(imageLayout);
            }
        }
    }

    @Override
    public int getItemCount() {

        if (configs.size() != 0) {
            return configs.size();
        }
        return 0;
    }

    @Override
    public void onTrimMemory(int level) {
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
        Glide.get(mContext).clearMemory();
    }

    /**
     * Cancels the header picture's Glide request when it is still referenced, then empties Glide's
     * memory cache on every recycle, whatever the holder's type.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ImageRowViewHolder) {
            SoftReference<ImageView> image = ((ImageRowViewHolder) holder).image;
            if (image != null && image.get() != null) {
                Glide.with(mContext.getApplicationContext()).clear(image.get());
            }
        }
        Glide.get(mContext.getApplicationContext()).clearMemory();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Each position is its own view type, so a holder and the nested adapter built for it are
     * never rebound to another row. With N rows, the recycled-view pool keeps N separate types.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Holder for 1X4 rows: the nested list and the header image above it.
     */
    class ImageRowViewHolder extends RecyclerView.ViewHolder {
        private SoftReference<CustomRecycleView> recycler;
        private SoftReference<ImageView> image;

        ImageRowViewHolder(View view) {
            super(view);
            recycler = new SoftReference<>((CustomRecycleView) view.findViewById(R.id.fragment_wm_home_recyclerview));
            image = new SoftReference<>((ImageView) view.findViewById(R.id.image));
        }
    }


    /**
     * Holder for 3XN and other list rows, holding only the nested list.
     */
    class RowViewHolder extends RecyclerView.ViewHolder {
        private SoftReference<CustomRecycleView> recycler;

        RowViewHolder(View view) {
            super(view);
            recycler = new SoftReference<>((CustomRecycleView) view.findViewById(R.id.fragment_wm_home_recyclerview));
        }
    }

    /**
     * Holder for NN rows; spacer is the view whose width onBindViewHolder sets.
     */
    class SpacerViewHolder extends RecyclerView.ViewHolder {

        private SoftReference<LinearLayout> spacer;

        public SpacerViewHolder(View itemView) {
            super(itemView);
            spacer = new SoftReference<>((LinearLayout) itemView.findViewById(R.id.spacer));

        }
    }
}
