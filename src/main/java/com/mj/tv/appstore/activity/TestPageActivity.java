/*
 * Diagnostic page that shows the API base URL with request values from this activity and its base
 * class. It loads two sample images, one over http and one over https, and fetches the home menu
 * and one page of data. Each fetch runs on its own thread and posts its raw string to handler: the
 * menu with what 100 and the data with what 500. handler runs on the main thread and writes
 * ApiConfig.BASE_URL followed by the response, or by "null" when the response is null or empty,
 * into indexDataText or myDataText.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.sdk.api.ApiClient;
import com.mj.sdk.net.ApiConfig;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.util.AppActivityManager;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;

import java.lang.ref.SoftReference;

public class TestPageActivity extends BaseActivity {

    /**
     * This value is sent as a string in loadData; nothing in this file changes it, so the request
     * asks for page "0".
     */
    private Integer pageIndex = 0;
    private TextView indexDataText,myDataText,paramText;
    private ImageView codeImage;
    private ImageView httpImage,httpsImage;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            // Any other what value falls to default and is ignored.
            switch (msg.what) {

                case 500:
                    try {
                        // This return skips the break, but it ends handleMessage just the same.
                        if(msg.obj == null) {
                            myDataText.setText(ApiConfig.BASE_URL+ "null");
                            return;
                        }
                        String ret = (String) msg.obj;
                        // An empty string shows the same BASE_URL + "null" text as a null object.
                        if (TextUtils.isEmpty(ret)){
                            myDataText.setText(ApiConfig.BASE_URL+ "null");
                        }else {
                            myDataText.setText(ApiConfig.BASE_URL+ ret);
                        }
                    }catch (final Exception e) {
                        // A failure, such as msg.obj not being a String, shows the exception
                        // message instead; because handler already runs on the main thread,
                        // runOnUiThread runs the task at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myDataText.setText(e.getMessage());
                            }
                        });
                    }
                    break;

                case 100:
                    try {
                        if(msg.obj == null) {
                            indexDataText.setText(ApiConfig.BASE_URL+ "null");
                            return;
                        }
                        String ret = (String) msg.obj;
                        if (TextUtils.isEmpty(ret)){
                            indexDataText.setText(ApiConfig.BASE_URL+ "null");
                        }else {
                            indexDataText.setText(ApiConfig.BASE_URL+ ret);
                        }
                    }catch (final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                indexDataText.setText(e.getMessage());
                            }
                        });
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_page);
        AppActivityManager.getInstance().addActivity(new SoftReference<>(this));
        indexDataText = (TextView)findViewById(R.id.index_data);
        codeImage = (ImageView)findViewById(R.id.iv_code);
        myDataText = (TextView)findViewById(R.id.my_data);
        paramText = (TextView)findViewById(R.id.tv_parm);
        // The values are joined by "/" after BASE_URL in the order apkType, channelType, device
        // info, authority, ID, u_code; a preference that is not stored defaults to "", which
        // leaves an empty segment such as "//".
        paramText.setText(ApiConfig.BASE_URL+apkType+"/"+channelType+"/"+DeviceUtils.getDeviceInfo(this)+"/"+appInfo.getAuthority()+"/"
                +PreferenceUtil.get(this,"ID","")+"/"+PreferenceUtil.get(this,"u_code",""));

        httpImage = (ImageView)findViewById(R.id.iv_1);
        httpsImage = (ImageView)findViewById(R.id.iv_2);

        loadImage(httpImage,"http://img.example/upload/pics/ott_app_v1/ttp.png");
        loadImage(httpsImage,"https://img.example/upload/pics/ott_app_v1/ttps.png");

        // This catches only exceptions thrown while the threads are started; errors inside their
        // run methods are not caught here.
        try {
            loadHomeMenu();
            loadData();
        }catch (Exception e){
            Toast.makeText(this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data =  ApiClient.getMyData(apkType,channelType,""+pageIndex, appInfo.getAuthority());
                handler.obtainMessage(500, data).sendToTarget();
            }
        }).start();
    }

    private void loadHomeMenu() {
        /**
         * 加载顶部菜单
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The menu key depends on apkType: "xx_tb_rjb" and "xx_tb_3in1" ask for
                // V3_HOME_HEAD_MENU, and every other value, null included, asks for
                // V2_HOME_HEAD_MENU; both branches post with what 100.
                if (TextUtils.equals("xx_tb_rjb",apkType) ||
                        TextUtils.equals("xx_tb_3in1",apkType)){
                    String result = ApiClient.getMenuData("V3_HOME_HEAD_MENU", apkType, channelType, null,appInfo.getAuthority());
                    handler.obtainMessage(100, result).sendToTarget();
                }else {
                    String result = ApiClient.getMenuData("V2_HOME_HEAD_MENU", apkType, channelType, null,appInfo.getAuthority());
                    handler.obtainMessage(100, result).sendToTarget();
                }
            }
        }).start();
    }
}
