/*
 * Shows a promotional page, started with intent extras for an ad image, an optional button image,
 * an optional video URL and an optional product id. onCreate reads those extras, loads the images,
 * starts a looping video, and wires the back, policy and image clicks; each image click goes to
 * startPayment. If the stored "agree" flag is not true, a consent dialog must be accepted first.
 * startPayment needs a stored account "ID" and then either opens Payment_V2_Activity or pays
 * through PaymentHelper. onActivityResult then reports the outcome.
 */
package com.mj.tv.appstore.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.util.AppActivityManager;
import com.mj.tv.appstore.view.MyVideoView;

import java.lang.ref.SoftReference;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.MediaController;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.payment.helper.PaymentHelper;
import com.mj.tv.appstore.util.AccountSyncTask;
import java.lang.ref.WeakReference;

public class ActivityPageActivity extends BaseActivity {

    private String payChannel;
    private String payType;
    private String orderId;
    private String productPrice;
    private String productDesc;
    private RelativeLayout contentLayout;
    private ImageView popupImage;
    private ImageView popupOrderImage;
    private String adPicUrl;
    private String buttonPicUrl;
    private String adVideoUrl;
    private MyVideoView videoView;
    private ImageView backImage;
    private ImageView returnImage;
    private TextView privacyPolicyText;
    private TextView userAgreementText;
    private String packageName;
    private String productId;
    private String productName;
    /**
     * Holds the last "back" value read in onActivityResult; it stays 0 until a matching payment
     * result arrives.
     */
    public Integer payResult = 0;
    //是否选中同意按钮
    boolean agreedToPolicy = false;
    private boolean isPaying = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_page);
        // Registered through a SoftReference, so AppActivityManager can track this page without
        // holding it strongly.
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));

        // These extras may be null; initPoster and initVideo treat null or empty as absent through
        // TextUtils.isEmpty. The video is read under the key "adVieo" exactly as spelled.
        adPicUrl = getIntent().getStringExtra("adPic");
        buttonPicUrl = getIntent().getStringExtra("btnPic");
        adVideoUrl = getIntent().getStringExtra("adVieo");
        packageName = getIntent().getStringExtra("packageName");

        backImage = (ImageView) findViewById(R.id.btn_back);
        productId = getIntent().getStringExtra("productId");

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 999 goes back to the caller; the return image and onBackPressed set
                // the same code.
                setResult(999);
                finish();
            }
        });

        returnImage = (ImageView) findViewById(R.id.iv_return);
        returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(999);
                finish();
            }
        });

        //初始化隐私协议和用户协议控件
        privacyPolicyText = (TextView) findViewById(R.id.tv_privacy_policy);
        userAgreementText = (TextView) findViewById(R.id.tv_user_agreement);
        //给隐私政策添加点击事件
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPolicyDialog(5, R.layout.user_center_v3_privacy_prolicy_dialog);
            }
        });
        //给了用户协议添加点击事件
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPolicyDialog(6, R.layout.user_center_v3_privacy_prolicy_dialog);
            }
        });


        contentLayout = (RelativeLayout) findViewById(R.id.rl_activity_popup_videoview);

        popupImage = (ImageView) findViewById(R.id.view_activity_activity_pop);
        popupOrderImage = (ImageView) findViewById(R.id.tv_activity_pop_order_iv);
        // The ad image takes focus first for remote navigation; initPoster can move focus to the
        // order image when a button picture is supplied.
        popupImage.requestFocus();
        popupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment();
            }
        });
        //加载活动图片
        loadImage(popupImage, adPicUrl);
        initPoster();
        //加载活动视频
        initVideo();
        //未同意隐私政策和用户协议时弹出同意对话框
        if (!(Boolean) PreferenceUtil.get(this, "agree", false)) {
            showPolicyDialog(7, R.layout.user_center_v3_privacy_prolicy_dialog);
        }
    }




    // 5: 隐私政策, 6: 用户协议, 7: 同意对话框
    public void showPolicyDialog(Integer policyFlag, int layoutId){

        // A fresh view is inflated on every call, so each dialog gets its own widgets even though
        // all three flags share one layout. A flag other than 5, 6 or 7 builds the builder and
        // view but shows nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.user_center_v3_dialog_no_bg);
        View view = View.inflate(this, layoutId, null);
        if (policyFlag == 5){
            showPrivacyPolicyDialog(view,builder);
        }else if (policyFlag == 6){
            showUserAgreement(view,builder);
        }else if (policyFlag == 7){
            //加载同意隐私政策和用户协议的对话框
            bindAgreementDialog(view, builder);
        }
    }

    /**
     * Builds the consent dialog from the inflated view; the checkbox state is kept in
     * agreedToPolicy, and the confirm button reads it.
     */
    private void bindAgreementDialog(View view, AlertDialog.Builder builder) {
        CheckBox agreeBox = view.findViewById(R.id.cb_agree);
        TextView privacyPolicyView = view.findViewById(R.id.tv_privacy_policy);
        TextView userAgreementView = view.findViewById(R.id.tv_user_agreement);
        Button confirmButton = view.findViewById(R.id.btn_confirm);
        Button backButton = view.findViewById(R.id.btn_back);
        //创建对话框
        final AlertDialog alertDialog = builder.create();
        //绑定复选框监听器
        agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreedToPolicy = isChecked;
            }


        });
        //绑定隐私协议和用户协议点击事件
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a policy from inside the consent dialog stacks a second dialog on top,
                // and the consent dialog stays open underneath.
                showPolicyDialog(5, R.layout.user_center_v3_privacy_prolicy_dialog);
            }
        });
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPolicyDialog(6,R.layout.user_center_v3_privacy_prolicy_dialog);
            }
        });

        //绑定返回按键事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining consent dismisses the dialog and then ends the whole process with
                // System.exit(0), not just this activity.
                if (alertDialog !=null && alertDialog.isShowing()){
                    alertDialog.dismiss();
                    System.exit(0);
                }
            }
        });
        //绑定确定按键事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is stored only when the box is checked; otherwise a toast asks for it,
                // and the dialog stays open.
                if (agreedToPolicy){
                    //若勾选同意则保存开关
                    PreferenceUtil.putBoolean(ActivityPageActivity.this, "agree",true);
                    alertDialog.dismiss();
                }else {
                    Toast.makeText(ActivityPageActivity.this,"请勾选同意隐私政策和用户协议",Toast.LENGTH_LONG).show();
                }

            }
        });
        alertDialog.setView(view);
        // With both outside touch and the back key disabled, the dialog closes only through
        // confirm (with the box checked) or the back button.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 加载广告
     */
    private void initPoster() {
        // When a button picture is given, it takes focus over the ad image and also starts
        // payment. Without one, GONE removes it from layout entirely.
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
            popupOrderImage.setVisibility(View.GONE);
        }
    }

    /**
     * 加载视频
     */
    private void initVideo() {
        if (!TextUtils.isEmpty(adVideoUrl)) {  //视频
            // get() returns this at once because the activity is still strongly referenced here.
            WeakReference<ActivityPageActivity> weakReference  = new WeakReference<>(this);
            videoView = new MyVideoView(weakReference.get());
            // Size comes from the w_640 and h_410 dimension resources, truncated to whole pixels
            // by the int cast.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_640), (int) getResources().getDimension(R.dimen.h_410));
            videoView.setLayoutParams(lp);
            // The video is neither clickable nor focusable, so remote focus stays on the images.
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
                    // Once the video is ready, focus is moved back to the order image.
                    popupOrderImage.requestFocus();
                    popupOrderImage.setFocusable(true);
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resetting the same URI and starting again makes the video repeat after each
                    // completion.
                    if(!videoView.isPlaying()){
                        videoView.setVideoURI(videoUri);
                        videoView.start();
                    }
                }
            });

            // VideoView accepts start before it is prepared and begins playback once preparation
            // finishes.
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }
    }


    public void startPayment() {
        // An empty "ID" means no account id is stored, and payment cannot proceed.
        String ID = (String) PreferenceUtil.get(this, "ID", "");
        if (TextUtils.isEmpty(ID)) {
            // The empty ID is written back, and syncAccount runs on its own thread so it does not
            // block the UI thread. The help dialog appears at once, and the return stops this
            // attempt, so the user must tap again after the sync.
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

        // Without a productId, the generic payment activity opens; with one, PaymentHelper handles
        // the payment from this page.
        if (TextUtils.isEmpty(productId)) {
            // The stored "days" count (default 0) is sent as a string, for example 30 becomes
            // "30".
            int days = (int) PreferenceUtil.get(getApplication(), "days", 0);
            Intent intent = new Intent(this, Payment_V2_Activity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", jsessionId);
            intent.putExtra("number", 0);
            intent.putExtra("packageName", (String) PreferenceUtil.get(this, "packageName", ""));
            intent.putExtra("days", days + "");
            intent.putExtra("isOpenPayment", true);
            intent.putExtra("orderFrom", "userCenterPage");
            intent.putExtra("entityId", "userCenterPageID");
            startActivity(intent);
            // Finishing removes this page, so returning from payment does not land here again.
            finish();
        } else {
            // The two null arguments are passed through to PaymentHelper as given.
            PaymentHelper payment = new PaymentHelper(this, null, null, productId, apkType, channelType, paymentExtra, jsessionId);
            payment.pay();
        }
    }

    @Override
    public void onBackPressed() {
        // The 999 result must be set before finish so the caller receives it.
        setResult(999);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal paymentRequestCode. The handler
        // expects data and its extras to be present.
        if (requestCode == paymentRequestCode && resultCode == paymentRequestCode) {
            payResult = data.getExtras().getInt("back");
            // Any value other than -1 is reported as a failure. On success, onBackPressed returns
            // 999 and closes the page.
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
            // Removing all views detaches the video view added in initVideo.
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
                // getApplicationContext here is called on the wrapper, so it delegates to newBase.
                // Every other service name still resolves through newBase.
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

}
