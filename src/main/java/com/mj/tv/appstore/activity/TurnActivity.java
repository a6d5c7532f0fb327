/*
 * Runs a prize-wheel screen on a TV app: it reads stored app and channel settings, wires three
 * clickable images, and fetches the activity on a worker thread. Network results come back through
 * the handler: message 1 carries activity data and message 3 carries a draw result. Message 2
 * fires once the prize GIF's total frame time has passed. A pointer click leads to drawLottery,
 * then handleLotteryResult, a one-loop GIF on the wheel, and then message 2, which closes the
 * spinning dialog and shows the outcome. Fields filled by handleActivityData and
 * handleLotteryResult are read later by the click listener and by message 2. A successful payment
 * refetches the activity with paymentSucceeded set to "true".
 */
package com.mj.tv.appstore.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.mj.payment.util.JsonParser;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.sdk.api.ApiClient;
import com.mj.sdk.net.ApiConfig;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.pojo.ActivityDataBean;
import com.mj.tv.appstore.util.AppActivityManager;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Activity state lives in fields, because worker threads, Glide callbacks and the handler all fire
 * at different times and read what earlier steps stored.
 */
public class TurnActivity extends BaseActivity {
    /**
     * apkType, channelType and sessionId are set once in onCreate and sent with every API call and
     * with the payment intent.
     */
    private String apkType;
    private String channelType;
    private String sessionId;
    private TextView lotteryNumView;
    private ImageView ruleButton, getNumButton;


    private LinearLayout bgLayout;
    private LinearLayout turnBgLayout;
    private ImageView turnImage;

    private ImageView pointerImage;

    /**
     * isFree comes from activity data and is only forwarded to the "null_num" dialog.
     */
    private boolean isFree = false;
    private Integer lotteryTotalNum = 0;
    private Integer lotteryRemainNum = 0;
    /**
     * Sent as a string flag to getTurnActivity; it is set to "true" only after a successful
     * payment, and nothing here sets it back.
     */
    private String paymentSucceeded = "false";

    /**
     * ruleImageUrl stays empty until activity data arrives, so an early rule click opens the
     * dialog with an empty image URL.
     */
    private String ruleImageUrl = "";
    /**
     * Kept so a cancelled payment can repaint the wheel face, whose background a draw clears.
     */
    private String adPictureUrl = "";
    /**
     * prizeLevel, activityListId and activityId come from the draw response; start_time comes from
     * activity data; all of them are read by message 2.
     */
    private String prizeLevel;
    private String activityId;
    private String activityListId;
    private String start_time;

    private String staticPicUrl;
    private String dynamicPicUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn);
        // A SoftReference is passed, so this registration alone does not keep the activity
        // reachable.
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        apkType = (String) PreferenceUtil.get(this, "apk_type", "");
        channelType = (String) PreferenceUtil.get(this, "channel_type", "");
        // The session value is taken from appInfo and sent as the session id in every request.
        sessionId = appInfo.getAuthority();

        bgLayout = (LinearLayout) findViewById(R.id.act_turn_llayout_bg);

        // Screen size is read from preferences, with 1280x720 as the default.
        Integer tvWidth = (Integer) PreferenceUtil.get(this, "tv_width", 1280);
        Integer tvHeight = (Integer) PreferenceUtil.get(this, "tv_height", 720);
        bgLayout.setBackgroundResource(R.drawable.app_new_bg);
        // The large background is used only when both stored sizes reach 2048x1536; the default
        // 1280x720 keeps app_new_bg.
        if (tvWidth >= 2048 && tvHeight >= 1536) {
            bgLayout.setBackgroundResource(R.drawable.turn_bg);
        }
        lotteryNumView = (TextView) findViewById(R.id.act_tv_turn_lottery_num);
        ruleButton = (ImageView) findViewById(R.id.act_iv_turn_rule_btn);
        getNumButton = (ImageView) findViewById(R.id.act_iv_turn_get_num_btn);
        turnBgLayout = (LinearLayout) findViewById(R.id.lin_turn_bg);
        // Both buttons get the same fixed size from dimension resources, overriding their layout
        // sizes.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_200), (int) getResources().getDimension(R.dimen.h_100));
        ruleButton.setLayoutParams(lp);
        getNumButton.setLayoutParams(lp);
        turnImage = (ImageView) findViewById(R.id.act_iv_turn_turn);
        pointerImage = (ImageView) findViewById(R.id.act_iv_pointer_image);
        // Each view gets its own listener instance, but onClick picks its action by view id, so
        // the instances behave the same.
        ruleButton.setOnClickListener(new TurnClickListener());
        getNumButton.setOnClickListener(new TurnClickListener());
        pointerImage.setOnClickListener(new TurnClickListener());
        // On a remote-driven screen the pointer shows focus by swapping its drawable, and it is
        // made visible on every focus change.
        pointerImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                pointerImage.setVisibility(View.VISIBLE);
                if (!hasFocus) {

                    Glide.with(TurnActivity.this).load(R.drawable.turn_pointer_default).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(pointerImage);
                } else {

                    Glide.with(TurnActivity.this).load(R.drawable.turn_pointer_default_focus).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(pointerImage);

                }
            }
        });
        // Called after every view is bound, because message 1 writes into lotteryNumView and the
        // layouts.
        loadActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment screen started by the get-number button uses this request code.
        if (requestCode == ApiConfig.PAYMENT_REQUEST_CODE) {
            // The payment screen's outcome is read from the "back" int extra and compared with
            // RESULT_OK.
            if (data.getExtras().getInt("back") == RESULT_OK) {
                paymentSucceeded = "true";
                // After a successful payment the activity is refetched so the counts and pictures
                // are refreshed.
                loadActivity();
            } else {
                // Cancels any load still bound to the wheel and clears it, then restores the ad
                // picture that a draw removed.
                Glide.with(this).clear(turnImage);
                // The raw SimpleTarget receives an Object, which is cast to Drawable and set as
                // the background, so a GIF later loaded as the image content draws on top of it.
                Glide.with(this).asDrawable().load(adPictureUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        onDrawableReady((Drawable) resource, transition);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onDrawableReady(@NonNull Drawable rsrc, @Nullable Transition<? super Drawable> transition) {
                        turnImage.setBackground(rsrc);
                    }
                });
            }
        }

    }

    /**
     * The request runs off the main thread; its result is posted as message 1 and handled on the
     * handler's thread.
     */
    public void loadActivity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getTurnActivity(apkType, channelType, paymentSucceeded, sessionId);
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }).start();
    }

    public void handleActivityData(String jsonDataStr) {
        // A null or empty response leaves the screen as it is.
        if (TextUtils.isEmpty(jsonDataStr)) return;
        try {
            ActivityDataBean data = JsonParser.fromJson(jsonDataStr, ActivityDataBean.class);
            if (data != null) {
                // Codes 0001 to 0005 mean no usable activity, in order: none, not published, not
                // started, ended. Each one shows a toast and closes the screen. Any other code
                // falls through and renders.
                if (data.getResult().equals("0001") || data.getResult().equals("0002")) {
                    Toast.makeText(getApplicationContext(), "暂时无相关活动", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } else if (data.getResult().equals("0003")) {
                    Toast.makeText(getApplicationContext(), "活动暂未发布", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } else if (data.getResult().equals("0004")) {
                    Toast.makeText(getApplicationContext(), "活动暂未开始", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                } else if (data.getResult().equals("0005")) {
                    Toast.makeText(getApplicationContext(), "活动已结束", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                // Caching is turned off, so each visit fetches the current picture from the
                // server.
                Glide.with(this).asDrawable().load(data.getActivity().getBg_picture()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        onDrawableReady((Drawable) resource, transition);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onDrawableReady(@NonNull Drawable rsrc, @Nullable Transition<? super Drawable> transition) {
                        turnBgLayout.setBackground(rsrc);
                    }
                });

                // Stored before the load so onActivityResult can reload the same picture.
                adPictureUrl = data.getActivity().getAd_picture();

                Glide.with(this).asDrawable().load(data.getActivity().getAd_picture()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        onDrawableReady((Drawable) resource, transition);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onDrawableReady(@NonNull Drawable rsrc, @Nullable Transition<? super Drawable> transition) {
                        turnImage.setBackground(rsrc);
                    }
                });

                ruleImageUrl = data.getActivity().getSm_picture();
                isFree = data.isIsFree();
                lotteryTotalNum = data.getLotteryTotalNum();
                lotteryRemainNum = data.getLotteryRemainNum();
                start_time = data.getStart_time();

                // The Integer is turned into text by concatenation; a null count would show as
                // "null".
                lotteryNumView.setText(lotteryRemainNum + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as loadActivity, but the result comes back as message 3.
     */
    public void drawLottery() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.drawLottery(apkType, channelType, sessionId);
                handler.sendMessage(handler.obtainMessage(3, result));
            }
        }).start();
    }

    public void handleLotteryResult(String resultStr) {
        if (TextUtils.isEmpty(resultStr)) return;
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // Codes 0001 to 0003 are handled and then the method returns. A missing code or any
            // other value counts as a prize draw.
            if (jsonObject.has("resultCode")) {
                if (jsonObject.getString("resultCode").equals("0001")) {
                    Toast.makeText(this, "暂未活动", Toast.LENGTH_SHORT).show();
                    return;
                } else if (jsonObject.getString("resultCode").equals("0002")) {
                    pointerImage.setVisibility(View.VISIBLE);
                    Glide.with(this).load(R.drawable.turn_pointer_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(pointerImage);
                    Intent intent = new Intent(this, TurnDialogActivity.class);
                    intent.putExtra("isFree", isFree);
                    intent.putExtra("pageType", "null_num");
                    startActivity(intent);

                    return;
                } else if (jsonObject.getString("resultCode").equals("0003")) {
                    Toast.makeText(this, "未中奖", Toast.LENGTH_SHORT).show();
                    lotteryRemainNum = jsonObject.getInt("lotteryRemainNum");
                    lotteryNumView.setText(lotteryRemainNum + "");
                    return;
                }
            }
            // This checks the count held before this draw. For example, a stored 0 opens the
            // "null_num" page even when the server reports a prize.
            if (lotteryRemainNum == 0) {
                pointerImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.turn_pointer_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(pointerImage);
                Intent intent = new Intent(this, TurnDialogActivity.class);
                intent.putExtra("isFree", isFree);
                intent.putExtra("pageType", "null_num");
                startActivity(intent);
                return;
            }
            pointerImage.setVisibility(View.VISIBLE);
            // The ad background is cleared so the prize GIF shows on a bare wheel;
            // onActivityResult can put it back.
            turnImage.setBackgroundResource(0);
            // The "click" dialog stays open during the spin and is closed by message 2.
            Intent intent = new Intent(this, TurnDialogActivity.class);
            intent.putExtra("pageType", "click");
            startActivity(intent);

            // getInt throws if the key is missing. The catch then skips every field read below,
            // including the GIF.
            lotteryRemainNum = jsonObject.getInt("lotteryRemainNum");
            lotteryNumView.setText(lotteryRemainNum + "");

            if (jsonObject.has("prize_level")) {
                prizeLevel = jsonObject.getString("prize_level");
            }
            if (jsonObject.has("activityListId")) {
                activityListId = jsonObject.getString("activityListId");
            }
            // Without dynamic_pic no message 2 is sent, so no result dialog appears and the
            // "click" dialog stays open.
            if (jsonObject.has("dynamic_pic")) {
                dynamicPicUrl = jsonObject.getString("dynamic_pic");
                Glide.with(this).asGif().load(dynamicPicUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return onGifReady((GifDrawable) resource, model, target, dataSource, isFirstResource);
                    }

                    // Glide gives no total play time, so the decoder is reached by reflection
                    // (state, then frameLoader, then gifDecoder) to read each frame's delay.
                    public boolean onGifReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            //获取到GifDrawable的字段state
                            Field state = GifDrawable.class.getDeclaredField("state");
                            //设置可以访问
                            state.setAccessible(true);
                            //获取到GifDrawable.GifState的frameLoader
                            Field frameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                            //设置可以访问
                            frameLoader.setAccessible(true);
                            // 获取到GifFrameLoader的gifDecoder
                            Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                            //设置可以访问
                            gifDecoderField.setAccessible(true);

                            // getDelay is found by name on the decoder class and called for each
                            // frame index below.
                            Class gifDecoder = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");

                            //用来获取帧与帧之间的延迟
                            Object gifDecoderObject = gifDecoderField.get(frameLoader.get(state.get(resource)));
                            Method getDelay = gifDecoder.getDeclaredMethod("getDelay", int.class);
                            //设置可以访问
                            getDelay.setAccessible(true);

                            resource.setLoopCount(1);//设置图片循环播放1次
                            //获取图片总帧数
                            int count = resource.getFrameCount();
                            int delay = 0;
                            // Sums every frame's delay. For example, 20 frames of 50 ms give 1000
                            // ms, so message 2 arrives one second after the GIF is ready.
                            for (int i = 0; i < count; i++) {
                                delay += (int) getDelay.invoke(gifDecoderObject, i);
                            }

                            //动画播放完后再显示抽奖结果
                            handler.sendEmptyMessageDelayed(2, delay);

                        } catch (Exception ex) {
                            // If any reflective step throws, the error is printed and message 2 is
                            // not posted.
                            ex.printStackTrace();
                        }
                        // Returning false lets Glide put the GIF into turnImage itself.
                        return false;
                    }

                }).into(turnImage);
                // The pointer takes no press until message 2 ends the spin
                pointerImage.setClickable(false);
            }

            // These reads run right after the load starts, well before the delayed message 2, so
            // the winning dialog sees them.
            if (jsonObject.has("static_pic")) {
                staticPicUrl = jsonObject.getString("static_pic");
            }
            if (jsonObject.has("activityId")) {
                activityId = jsonObject.getString("activityId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One listener class serves all three views and chooses its action by the clicked view's id.
     */
    public class TurnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.act_iv_turn_rule_btn) {
                Intent intent = new Intent(TurnActivity.this, TurnDialogActivity.class);
                // The rule page shows the explanation picture from the activity data.
                intent.putExtra("pageType", "rule");
                intent.putExtra("ruleimg", ruleImageUrl);
                startActivity(intent);
            } else if (v.getId() == R.id.act_iv_turn_get_num_btn) {
                // Opens the payment screen for a result; it returns to onActivityResult with
                // PAYMENT_REQUEST_CODE.
                Intent intent = new Intent();
                intent.setClass(TurnActivity.this, Payment_V2_Activity.class);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", sessionId);
                intent.putExtra("number", 0);
                intent.putExtra("packageName", (String) PreferenceUtil.get(TurnActivity.this, "packageName", ""));
                // The stored days value is turned into a String by concatenation.
                intent.putExtra("days", (PreferenceUtil.get(TurnActivity.this, "days", 0)) + "");

                intent.putExtra("isOpenPayment", true);
                intent.putExtra("orderFrom", "turnActivityPage");
                intent.putExtra("entityId", "turnActivityPageID");

                startActivityForResult(intent, ApiConfig.PAYMENT_REQUEST_CODE);
            } else if (v.getId() == R.id.act_iv_pointer_image) {
                // No local count check is made; the server's resultCode decides what happens next.
                drawLottery();
            }
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread and its code can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handleActivityData((String) msg.obj);
                    break;
                // Message 2 ends the spin: it re-enables the pointer and closes the "click" dialog
                // through its static instance.
                case 2:
                    pointerImage.setVisibility(View.VISIBLE);
                    pointerImage.setClickable(true);
                    TurnDialogActivity.instance.finish();
                    // Prize levels "4" and "8" get a "no prize, try again" toast and no dialog. A
                    // null prizeLevel matches neither, so it goes on to the winning page.
                    if (TextUtils.equals("4", prizeLevel) || TextUtils.equals("8", prizeLevel)) {
                        Toast.makeText(TurnActivity.this, "抱歉，未中奖，再接再厉！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The winning page gets the prize level, the static prize picture and the
                    // activity ids collected by the earlier steps.
                    Intent intent = new Intent(TurnActivity.this, TurnDialogActivity.class);
                    intent.putExtra("pageType", "winning");
                    intent.putExtra("prize_level", prizeLevel);
                    intent.putExtra("prize_img_url", staticPicUrl);
                    intent.putExtra("start_time", start_time);
                    intent.putExtra("activityListId", activityListId);
                    intent.putExtra("activityId", activityId);
                    startActivity(intent);
                    break;
                case 3:
                    handleLotteryResult((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
}
