package com.mj.tv.appstore.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mj.sdk.net.ApiConfig;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.util.AppActivityManager;
import com.mj.tv.appstore.util.DeviceUtils;

/**
 * Base of the app's screens: the launch values and account values from the preferences, read in
 * onCreate, and the shared image and policy dialog helpers.
 */
public class BaseActivity extends FragmentActivity {
    protected String apkType;
    protected String channelType;
    protected String jsessionId;
    protected String paymentExtra;
    protected String userId;
    protected String deviceId;
    protected int densityDpi;
    protected int paymentRequestCode = ApiConfig.PAYMENT_REQUEST_CODE;
    protected AppInfo appInfo = new AppInfo();
    protected AppActivityManager exitManager = AppActivityManager.getInstance();

    /**
     * getAuthority reads the session authority the account sync stored last.
     */
    public class AppInfo {
        public String getAuthority() {
            return (String) PreferenceUtil.get(BaseActivity.this, "authority", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apkType = (String) PreferenceUtil.get(this, "apk_type", "");
        channelType = (String) PreferenceUtil.get(this, "channel_type", "");
        jsessionId = appInfo.getAuthority();
        paymentExtra = (String) PreferenceUtil.get(this, "packageName", getPackageName());
        userId = (String) PreferenceUtil.get(this, "ID", "");
        deviceId = DeviceUtils.getDeviceId(this);
        densityDpi = DeviceUtils.getDensityDpi(this);
    }

    public void loadImage(ImageView imageView, String url) {
        Glide.with(this).load(url).into(imageView);
    }

    public void showPrivacyPolicyDialog(View view, AlertDialog.Builder builder) {
        showPolicyText(view, builder, R.string.privacy_policy);
    }

    public void showUserAgreement(View view, AlertDialog.Builder builder) {
        showPolicyText(view, builder, R.string.user_agreement);
    }

    /**
     * Shows only the text in the policy dialog layout: the consent checkbox, its two buttons and
     * the two links are hidden. Back closes the dialog.
     */
    private void showPolicyText(View view, AlertDialog.Builder builder, int textId) {
        view.findViewById(R.id.cb_agree).setVisibility(View.GONE);
        view.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
        view.findViewById(R.id.btn_back).setVisibility(View.GONE);
        view.findViewById(R.id.tv_privacy_policy).setVisibility(View.GONE);
        view.findViewById(R.id.tv_user_agreement).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_policy_content)).setText(textId);
        builder.setView(view);
        builder.show();
    }

    /**
     * 退出前释放图片内存缓存
     */
    public void prepareExit() {
        Glide.get(this).clearMemory();
    }
}
