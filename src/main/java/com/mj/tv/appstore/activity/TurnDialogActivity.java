package com.mj.tv.appstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.util.AppActivityManager;

import java.lang.ref.SoftReference;

/**
 * Lottery dialog of TurnActivity. pageType: "rule" the rule picture, "null_num" no draws left,
 * "click" drawing in progress, "winning" the prize picture with its level.
 */
public class TurnDialogActivity extends BaseActivity {

    /**
     * TurnActivity finishes the "click" dialog through this when the spin ends. It is never set
     * back to null, so that finish() stays safe after the dialog has closed.
     */
    public static TurnDialogActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_dialog);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        instance = this;
        ImageView dialogImage = (ImageView) findViewById(R.id.iv_turn_dialog_img);
        TextView dialogText = (TextView) findViewById(R.id.tv_turn_dialog_msg);
        String pageType = getIntent().getStringExtra("pageType");
        if ("rule".equals(pageType)) {
            dialogText.setVisibility(View.GONE);
            loadImage(dialogImage, getIntent().getStringExtra("ruleimg"));
        } else if ("null_num".equals(pageType)) {
            dialogImage.setVisibility(View.GONE);
            // 免费活动只能等下次，付费活动可开通获得更多次数
            if (getIntent().getBooleanExtra("isFree", false)) {
                dialogText.setText("您的抽奖次数已用完，下次再来吧！");
            } else {
                dialogText.setText("您的抽奖次数已用完，开通会员可获得更多抽奖机会！");
            }
        } else if ("click".equals(pageType)) {
            dialogImage.setVisibility(View.GONE);
            dialogText.setText("正在抽奖，请稍候...");
        } else if ("winning".equals(pageType)) {
            loadImage(dialogImage, getIntent().getStringExtra("prize_img_url"));
            dialogText.setText("恭喜您获得" + getIntent().getStringExtra("prize_level") + "等奖！");
        }
    }
}
