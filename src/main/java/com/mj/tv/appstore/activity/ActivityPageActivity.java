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
    public Integer payResult = 0;
    //是否选中同意按钮
    boolean agreedToPolicy = false;
    private boolean isPaying = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_page);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));

        adPicUrl = getIntent().getStringExtra("adPic");
        buttonPicUrl = getIntent().getStringExtra("btnPic");
        // The extra key must match the sender's key exactly as spelled.
        adVideoUrl = getIntent().getStringExtra("adVieo");
        packageName = getIntent().getStringExtra("packageName");

        backImage = (ImageView) findViewById(R.id.btn_back);
        productId = getIntent().getStringExtra("productId");

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both back controls return the same result code, 999, to the caller.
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
        // Focusing the ad image first means the first key press starts payment.
        popupImage.requestFocus();
        popupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment();
            }
        });
        //加载活动图片
        loadPopupImage(popupImage, adPicUrl);
        initPoster();
        //加载活动视频
        initVideo();
    }




    // 5: 隐私政策, 6: 用户协议, 7: 同意对话框
    public void showPolicyDialog(Integer policyFlag, int layoutId){

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.user_center_v3_dialog_no_bg);
        View view = View.inflate(this, layoutId, null);
        // policyFlag is unboxed for these comparisons, so a null flag throws. Any other value
        // inflates the view and then drops it without showing anything.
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
     * Binds the checkbox, the policy links and the two buttons of the consent dialog, then shows
     * it.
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
                // This is a field, not a local, and nothing resets it when another agreement
                // dialog is built. A later dialog starts with whatever value the last checkbox
                // left behind.
                agreedToPolicy = isChecked;
            }


        });
        //绑定隐私协议和用户协议点击事件
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens a second dialog on top. The agreement dialog stays open beneath it.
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
                if (alertDialog !=null && alertDialog.isShowing()){
                    alertDialog.dismiss();
                    // Declining ends the whole process, not just this screen. It runs only while
                    // the dialog is still showing.
                    System.exit(0);
                }
            }
        });
        //绑定确定按键事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        alertDialog.setCanceledOnTouchOutside(false);
        // With both cancel paths off, neither the back key nor a touch outside closes this dialog.
        // Only the confirm and back buttons can close it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


}
