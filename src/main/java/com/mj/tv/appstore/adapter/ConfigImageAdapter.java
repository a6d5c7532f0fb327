/*
 * Shows the pictures of one row as a RecyclerView list, using every element of the row's ConfigVO
 * list except the first, which HomeRowAdapter draws as the row's header picture.
 * onCreateViewHolder sizes each item's two stacked images from screen density, device type and a
 * stored channel type. It also wires a focus effect that reveals the overlay image and reports the
 * row index to an optional FocusListener. onBindViewHolder loads the element's picture through
 * Glide with both caches skipped, and sets a click handler that opens a different activity for
 * each element kind. The ComponentCallbacks2 methods and onViewRecycled release Glide's memory
 * cache.
 */
package com.mj.tv.appstore.adapter;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.pojo.ConfigVO;
import com.mj.tv.appstore.util.DeviceUtils;

import java.lang.ref.SoftReference;

public class ConfigImageAdapter extends RecyclerView.Adapter implements ComponentCallbacks2 {

    private Context mContext;
    private ConfigVO config;
    /**
     * Index of this adapter's row in HomeRowAdapter, reported by the focus callback. In
     * onBindViewHolder and its listeners, a parameter of the same name shadows it.
     */
    private int position;
    /**
     * Base for the id set as the first item's up-focus target in onBindViewHolder.
     */
    private int focusBaseId;
    /**
     * Null when built with the four-argument constructor; focus changes then still animate but
     * notify no one.
     */
    private FocusListener focusListener;

    ConfigImageAdapter(final Context mContext, final int position, final ConfigVO config, int focusBaseId) {
        this.mContext = mContext;
        this.position = position;
        this.config = config;
        this.focusBaseId = focusBaseId;
    }

    ConfigImageAdapter(final Context mContext, final int position, final ConfigVO config, int focusBaseId, FocusListener focusListener) {
        this.mContext = mContext;
        this.position = position;
        this.config = config;
        this.focusBaseId = focusBaseId;
        this.focusListener = focusListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_imageview2, parent, false);
        final ImageItemViewHolder viewHolder = new ImageItemViewHolder(itemView);
        //根据屏幕密度调整图片大小
        int densityDpi = DeviceUtils.getDensityDpi(mContext);
        Log.e("aaaaaaaaaaaa",densityDpi+" =====");
        // The size blocks below run in order, and each later match overwrites the pixel sizes set
        // by an earlier one, so the last block that applies wins. DisplayMetrics buckets are
        // MEDIUM 160, HIGH 240, XHIGH 320 and XXHIGH 480. This block gives 160–239 dpi a fixed
        // 300×120 px on both images.
        if(densityDpi>=DisplayMetrics.DENSITY_MEDIUM && densityDpi<DisplayMetrics.DENSITY_HIGH){
            ViewGroup.LayoutParams imageLayout = viewHolder.baseImage.get().getLayoutParams();
            imageLayout.height = 120;
            imageLayout.width = 300;
            viewHolder.baseImage.get().setLayoutParams(imageLayout);
            imageLayout = viewHolder.overlayImage.get().getLayoutParams();
            imageLayout.height = 120;
            imageLayout.width = 300;
            viewHolder.overlayImage.get().setLayoutParams(imageLayout);
        }

        // Gives 241–479 dpi a height of 220 px and 480 dpi and above 240 px, keeping the layout's
        // width. Exactly 240 dpi matches neither branch and keeps the layout's own sizes.
        if(densityDpi>DisplayMetrics.DENSITY_HIGH && densityDpi<DisplayMetrics.DENSITY_XXHIGH){
            ViewGroup.LayoutParams imageLayout = viewHolder.baseImage.get().getLayoutParams();
            imageLayout.height = 220;
            viewHolder.baseImage.get().setLayoutParams(imageLayout);
            imageLayout = viewHolder.overlayImage.get().getLayoutParams();
            imageLayout.height = 220;
            viewHolder.overlayImage.get().setLayoutParams(imageLayout);
        }else if (densityDpi>=DisplayMetrics.DENSITY_XXHIGH){
            ViewGroup.LayoutParams imageLayout = viewHolder.baseImage.get().getLayoutParams();
            imageLayout.height = 240;
            viewHolder.baseImage.get().setLayoutParams(imageLayout);
            imageLayout = viewHolder.overlayImage.get().getLayoutParams();
            imageLayout.height = 240;
            viewHolder.overlayImage.get().setLayoutParams(imageLayout);
        }

        // Runs after the block above, so at exactly 320 dpi the 220 px height set there becomes
        // 180 px.
        if(densityDpi==DisplayMetrics.DENSITY_XHIGH){
            ViewGroup.LayoutParams imageLayout = viewHolder.baseImage.get().getLayoutParams();
            imageLayout.height = 180;
            viewHolder.baseImage.get().setLayoutParams(imageLayout);
            imageLayout = viewHolder.overlayImage.get().getLayoutParams();
            imageLayout.height = 180;
            viewHolder.overlayImage.get().setLayoutParams(imageLayout);
        }
        // Device type PHONE replaces whatever height the density blocks chose: 175 px below 530
        // dpi and 235 px from 530 up, and the overlay starts hidden. For example, a 480 dpi phone
        // first gets 240 px above, then 175 px here.
        if("PHONE".equals(DeviceUtils.getDeviceType(mContext)) && densityDpi<530){
            if("PHONE".equals(DeviceUtils.getDeviceType(mContext)) && densityDpi<530){
                ViewGroup.LayoutParams imageLayout= viewHolder.baseImage.get().getLayoutParams();
                imageLayout.height=175;
                viewHolder.baseImage.get().setLayoutParams(imageLayout);
                viewHolder.overlayImage.get().setVisibility(View.GONE);
            }
        }else if("PHONE".equals(DeviceUtils.getDeviceType(mContext)) && densityDpi>=530){
            ViewGroup.LayoutParams imageLayout= viewHolder.baseImage.get().getLayoutParams();
            imageLayout.height=235;
            viewHolder.baseImage.get().setLayoutParams(imageLayout);
            viewHolder.overlayImage.get().setVisibility(View.GONE);
        }

        // Applied last, so at exactly 480 dpi a stored channel_type containing the checked text
        // overrides every earlier choice, phone ones included, with 300×120 px on both images.
        String channelType = (String) PreferenceUtil.get(mContext, "channel_type", "");
        if(densityDpi==DisplayMetrics.DENSITY_XXHIGH && channelType.contains("jmgo")){
            ViewGroup.LayoutParams imageLayout = viewHolder.baseImage.get().getLayoutParams();
            imageLayout.height = 120;
            imageLayout.width = 300;
            viewHolder.baseImage.get().setLayoutParams(imageLayout);
            imageLayout = viewHolder.overlayImage.get().getLayoutParams();
            imageLayout.height = 120;
            imageLayout.width = 300;
            viewHolder.overlayImage.get().setLayoutParams(imageLayout);
        }

        // Focus shows the overlay, enlarges the frame by 3.5% and lifts it with translationZ so it
        // draws over its neighbours. The overlay is capped to the frame's size. The listener gets
        // the row index, not the item index. Losing focus resets the scale and translationZ to 0.
        viewHolder.frame.get().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewHolder.overlayImage.get().setVisibility(View.VISIBLE);
                    ViewCompat.animate(v).scaleX(1.035f).scaleY(1.035f).translationZ(1f).start();
                    viewHolder.overlayImage.get().setMaxWidth(viewHolder.frame.get().getWidth());
                    viewHolder.overlayImage.get().setMaxHeight(viewHolder.frame.get().getHeight());
                    if (focusListener != null) {
                        focusListener.onItemFocused(position);
                    }
                } else {
                    ViewCompat.animate(v).scaleX(1f).scaleY(1f).translationZ(0f).start();
                    viewHolder.overlayImage.get().setVisibility(View.GONE);
                }
            }
        });

        return viewHolder;
    }

    /**
     * Binds item position to list element position + 1 because element 0 is the row header. For
     * example, a row list of 5 elements yields 4 items bound to elements 1–4.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ImageItemViewHolder imageHolder = (ImageItemViewHolder) holder;
        // Only the first item gets an explicit up target: the id focusBaseId + 69905. A recycled
        // holder bound to another item has it reset.
        if (position == 0)
            imageHolder.frame.get().setNextFocusUpId(focusBaseId + 69905);
        else
            imageHolder.frame.get().setNextFocusUpId(View.NO_ID);

        // Skipping both the memory and disk caches means each bind fetches the picture again.
        // PREFER_RGB_565 asks for 2 bytes per pixel instead of 4 when the image has no alpha, and
        // SIZE_ORIGINAL keeps the source's pixel size instead of scaling to the view.
        Glide.with(mContext).asDrawable().apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                .load(config.getLists().get(position + 1).getPicture())
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE) //跳过磁盘缓存
                .override(Target.SIZE_ORIGINAL) //原图尺寸，不按控件缩放
                .into(new DrawableImageViewTarget(imageHolder.baseImage.get()) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        showDrawable(resource, transition);
                    }

                    // Besides showing the picture, sets the overlay's minimum and maximum size to
                    // the picture's intrinsic size; the focus handler later replaces the maximum
                    // with the frame's size.
                    public void showDrawable(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageHolder.baseImage.get().setImageDrawable(resource);
                        imageHolder.overlayImage.get().setMinimumHeight(resource.getIntrinsicHeight());
                        imageHolder.overlayImage.get().setMinimumWidth(resource.getIntrinsicWidth());
                        imageHolder.overlayImage.get().setMaxHeight(resource.getIntrinsicHeight());
                        imageHolder.overlayImage.get().setMaxWidth(resource.getIntrinsicWidth());
                    }
                });
        // Reads the element at click time and picks a target by its kind, checked in the order
        // ad_pic, tree_wz, activity, videoid. getKind must not return null, since equals is called
        // on its result.
        imageHolder.frame.get().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getLists().get(position + 1).getKind().equals("ad_pic")) {
                    Intent intent = new Intent(mContext, ADActivity.class);
                    intent.putExtra("relationPic", config.getLists().get(position + 1).getRelationalpic());
                    mContext.startActivity(intent);
                } else if (config.getLists().get(position + 1).getKind().equals("tree_wz")) {
                    Intent intent = new Intent(mContext, CompositionSortActivity.class);
                    intent.putExtra("type", config.getLists().get(position + 1).getLinkrule());
                    intent.putExtra("path", config.getLists().get(position + 1).getEntityId());
                    mContext.startActivity(intent);
                } else if (config.getLists().get(position + 1).getKind().equals("activity")) {
                    Intent intent = new Intent(mContext, TurnActivity.class);
                    mContext.startActivity(intent);
                } else if (((Config) config.getLists().get(position + 1)).getKind().equals("videoid")) {
                    Intent intent = new Intent(mContext, AuthPageActivity.class);
                    boolean is_vip;
                    // IS_FREE is put as true when getIs_free returns 0 and false for any other
                    // value; for example, 1 gives false.
                    if (((Config) config.getLists().get(position + 1)).getIs_free() == 0) {
                        is_vip = true;
                    } else   {
                       is_vip = false;
                    }
                    intent.putExtra("videoid", ((Config) config.getLists().get(position + 1)).getEntityId());
                    intent.putExtra("gradeid",((Config) config.getLists().get(position + 1)).getEntity_grade());
                    intent.putExtra("IS_FREE", is_vip);
                    intent.putExtra("packageName",(String)PreferenceUtil.get(mContext,"packageName",""));
                    intent.putExtra("orderFrom", "ztConfigPage");
                    mContext.startActivity(intent);
                } else {
                    // Any other kind, including an unknown one, falls through to LayerPageActivity
                    // with the element's entity id and link rule.
                    Intent intent = new Intent(mContext, LayerPageActivity.class);
                    intent.putExtra("ztid", config.getLists().get(position + 1).getEntityId());
                    intent.putExtra("otherApkType", config.getLists().get(position + 1).getLinkrule());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns one fewer than the list size because element 0 is not shown. An empty list returns 0
     * rather than -1, and a single-element list also gives 0. getLists must not return null.
     */
    @Override
    public int getItemCount() {
        if (config.getLists().size() != 0) {
            return config.getLists().size() - 1;
        }
        return 0;
    }

    /**
     * At TRIM_MEMORY_UI_HIDDEN, Glide's memory cache is emptied outright before the level is also
     * passed to Glide's trimMemory; other levels only go to trimMemory.
     */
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
     * Holds the item's frame, overlay image and base image behind SoftReferences. While these
     * views stay inside the holder's itemView they remain strongly reachable, so get() returns
     * them.
     */
    class ImageItemViewHolder extends RecyclerView.ViewHolder {
        private SoftReference<FrameLayout> frame;
        private SoftReference<ImageView> overlayImage;
        private SoftReference<ImageView> baseImage;

        ImageItemViewHolder(View view) {
            super(view);
            frame = new SoftReference<>((FrameLayout) view.findViewById(R.id.frameLayout));
            overlayImage = new SoftReference<>((ImageView) view.findViewById(R.id.image));
            baseImage = new SoftReference<>((ImageView) view.findViewById(R.id.image2));
        }
    }

    /**
     * Cancels any Glide load on both images when the base image reference is still set. It then
     * empties Glide's memory cache, which all of the app's Glide requests share, on every recycle
     * of an item holder.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        boolean flag = holder instanceof ImageItemViewHolder;
        if (flag) {
            ImageItemViewHolder itemViewHolder = (ImageItemViewHolder) holder;
            ImageView baseImage = itemViewHolder.baseImage.get();
            ImageView overlayImage = itemViewHolder.overlayImage.get();
            if (baseImage != null) {
                Glide.with(mContext).clear(baseImage);
                Glide.with(mContext).clear(overlayImage);
            }
        }
        if (flag) {
            Glide.get(mContext).clearMemory();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    //条目获得焦点时回调
    public interface FocusListener {
        void onItemFocused(int position);
    }
}
