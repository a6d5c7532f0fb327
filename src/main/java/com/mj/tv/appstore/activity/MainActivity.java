package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.ConfigImageAdapter;
import com.mj.tv.appstore.adapter.HomeRowAdapter;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.pojo.ConfigVO;
import com.mj.tv.appstore.util.AccountSyncTask;
import com.mj.tv.appstore.util.AppActivityManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 首页: stores the launch values, signs the device in and shows the home rows of the menu data.
 */
public class MainActivity extends BaseActivity {

    private RecyclerView homeRecycler;
    private ArrayList<ConfigVO> configs = new ArrayList<>();

    /**
     * what 100 carries the menu reply, a JSON array of rows.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                showHomeRows((String) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, which reads apkType and channelType from the preferences.
        saveLaunchValues();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        homeRecycler = (RecyclerView) findViewById(R.id.rv_main_home);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 首页各列横向排列
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        homeRecycler.setLayoutManager(layoutManager);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The account sync comes first, so the menu request carries the new authority.
                new AccountSyncTask(getApplicationContext()).syncAccount();
                // Same key rule as TestPageActivity: V3 for these two apk types, V2 for the rest.
                String key = "V2_HOME_HEAD_MENU";
                if (TextUtils.equals("xx_tb_rjb", apkType) || TextUtils.equals("xx_tb_3in1", apkType)) {
                    key = "V3_HOME_HEAD_MENU";
                }
                String result = ApiClient.getMenuData(key, apkType, channelType, null, appInfo.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Launch extras override the defaults; both are stored, with the screen size.
     */
    private void saveLaunchValues() {
        Intent intent = getIntent();
        String apk = intent.getStringExtra("apkType");
        String channel = intent.getStringExtra("channelType");
        String pkg = intent.getStringExtra("packageName");
        PreferenceUtil.put(this, "apk_type", TextUtils.isEmpty(apk) ? "xx_tb_rjb" : apk);
        PreferenceUtil.put(this, "channel_type", TextUtils.isEmpty(channel) ? "Huan" : channel);
        PreferenceUtil.put(this, "packageName", TextUtils.isEmpty(pkg) ? getPackageName() : pkg);
        PreferenceUtil.put(this, "isFree", intent.getBooleanExtra("isFree", false));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        PreferenceUtil.put(this, "tv_width", metrics.widthPixels);
        PreferenceUtil.put(this, "tv_height", metrics.heightPixels);
    }

    private void showHomeRows(String result) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                // Each element's JSON text is parsed separately, as TwoPageActivtiy does.
                configs.add(JsonParser.fromJson(array.getString(i), ConfigVO.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        homeRecycler.setAdapter(new HomeRowAdapter(this, configs, 0, new ConfigImageAdapter.FocusListener() {
            @Override
            public void onItemFocused(int position) {
                // 焦点所在的列滚动到可见处
                homeRecycler.smoothScrollToPosition(position);
            }
        }));
    }

    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(this, ExitActivity.class), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ExitActivity returns RESULT_CANCELED after "exit" and RESULT_OK when the user stays.
        if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            finish();
        }
    }
}
