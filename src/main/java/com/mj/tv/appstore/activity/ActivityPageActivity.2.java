package com.mj.tv.appstore.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.payment.helper.PaymentHelper;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.util.AccountSyncTask;
import com.mj.tv.appstore.view.MyVideoView;
import java.lang.ref.WeakReference;

public class ActivityPageActivity extends BaseActivity {

    private ImageView popupOrderImage;
    private RelativeLayout contentLayout;

    private String adVideoUrl;
    private String buttonPicUrl;
    private String productId;

    private MyVideoView videoView;
    public Integer payResult = 0;

    /**
     * 加载广告
     */
    private void initPoster() {
        if (!TextUtils.isEmpty(buttonPicUrl)) {
            loadImage(popupOrderImage, buttonPicUrl);
            popupOrderImage.requestFocus();
            popupOrderImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startPayment();
                }
            });
        } else {
            // Without a button picture the order image is hidden, so this page offers no way to
            // start a payment.
            popupOrderImage.setVisibility(View.GONE);
        }
    }

    /**
     * 加载视频
     */
    private void initVideo() {
        if (!TextUtils.isEmpty(adVideoUrl)) {  //视频
            WeakReference<ActivityPageActivity> weakReference  = new WeakReference<>(this);
            videoView = new MyVideoView(weakReference.get());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_640), (int) getResources().getDimension(R.dimen.h_410));
            videoView.setLayoutParams(lp);
            videoView.setClickable(false);
            videoView.setFocusable(false);
            contentLayout.addView(videoView);

            final Uri videoUri = Uri.parse(adVideoUrl);
            MediaController localMediaController = new MediaController(weakReference.get());
            localMediaController.setVisibility(View.INVISIBLE);
            videoView.setVideoURI(videoUri);
            videoView.clearFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Once the video is prepared, focus is moved back to the order image so the
                    // remote's OK key still reaches the payment button.
                    popupOrderImage.requestFocus();
                    popupOrderImage.setFocusable(true);
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Loops the ad: when playback ends, the same URI is loaded again and
                    // restarted.
                    if(!videoView.isPlaying()){
                        videoView.setVideoURI(videoUri);
                        videoView.start();
                    }
                }
            });

            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }
    }


    public void startPayment() {
        String ID = (String) PreferenceUtil.get(this, "ID", "");
        // With no stored account ID, no payment starts: the ID is reset, an account sync runs off
        // the main thread and a help dialog is shown instead.
        if (TextUtils.isEmpty(ID)) {
            PreferenceUtil.put(getApplicationContext(), "ID", "");
            final AccountSyncTask accountSyncTask = new AccountSyncTask(getApplicationContext());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    accountSyncTask.syncAccount();
                }
            }).start();

            new AlertDialog.Builder(ActivityPageActivity.this).setTitle("提示").setMessage("您的支付环境有问题，请尝试以下方法解决："+"\n1、点击右边按钮【联系客服】，进入后查看是否正常显示：您是NNN位用户。"+"\n2、如果不能正常显示，尝试退出重新进入，再次查看是否能正常显示；"
                            +"\n3、卸载应用，重新安装，再次查看是否能正常显示；"+"\n\n以上方法都无法解决，请联系客服协调解决。").setPositiveButton("确定",null).show();
            return;
        }

        // Without a product ID, the general payment page opens and this activity closes; with one,
        // that product is paid for here and the result comes back through onActivityResult.
        if (TextUtils.isEmpty(productId)) {
            int days = (int) PreferenceUtil.get(getApplication(), "days", 0);
            Intent intent = new Intent(this, Payment_V2_Activity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", jsessionId);
            intent.putExtra("number", 0);
            intent.putExtra("packageName", (String) PreferenceUtil.get(this, "packageName", ""));
            // Days are sent as text, so a stored 30 becomes "30".
            intent.putExtra("days", days + "");
            intent.putExtra("isOpenPayment", true);
            intent.putExtra("orderFrom", "userCenterPage");
            intent.putExtra("entityId", "userCenterPageID");
            startActivity(intent);
            finish();
        } else {
            PaymentHelper payment = new PaymentHelper(this, null, null, productId, apkType, channelType, paymentExtra, jsessionId);
            payment.pay();
        }
    }

    @Override
    public void onBackPressed() {
        // The 999 result is set before finishing so the caller receives it; a successful payment
        // also leaves through here and returns 999.
        setResult(999);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles results where both the request code and the result code equal
        // paymentRequestCode; data must then carry extras with a "back" value.
        if (requestCode == paymentRequestCode && resultCode == paymentRequestCode) {
            payResult = data.getExtras().getInt("back");
            if (payResult == -1) {//-1支付成功
                Toast.makeText(this, "支付成功!!", Toast.LENGTH_LONG).show();
                onBackPressed();
            } else {
                Toast.makeText(this, "支付失败！！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Route audio service lookups to the application context
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

}
