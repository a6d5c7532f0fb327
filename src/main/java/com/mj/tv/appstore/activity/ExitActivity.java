/*
 * Shows an exit screen with two options: leave the app or keep using it, with start focused first.
 * While the screen opens, a background thread fetches the "kf_qq_v2" dictionary entry and posts
 * the JSON to the main-thread handler as message 100. showQrImages then adds one image for each
 * entry whose apk type equals apkType. On phones, a long press on an image offers to save it. The
 * pressed image's bitmap is kept in a field so it can be saved either at once or after the storage
 * permission request returns. The caller receives RESULT_OK for start or back and RESULT_CANCELED
 * after exit.
 */
package com.mj.tv.appstore.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.util.AppActivityManager;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.util.PermissionUtils;
import com.mj.tv.appstore.pojo.DictionaryRes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;

public class ExitActivity extends BaseActivity {

    /**
     * Holds the images built in showQrImages; it is set in onCreate before loadKfQq runs, so it is
     * ready when the handler message arrives.
     */
    private LinearLayout kfPicLayout;
    /**
     * Bitmap of the last long-pressed image, shared by the long-press dialog and
     * onRequestPermissionsResult.
     */
    private Bitmap bitmap;
    /**
     * Single dialog entry; the dialog click handler acts only on index 0.
     */
    final String[] saveItems = {"保存图片"};
    /**
     * Both storage permissions are checked and requested together under request code 100.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Created as the activity is built on the main thread, so handleMessage runs there and may
     * touch views; what 100 carries the JSON string posted by loadKfQq.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 100) {
                String json = (String) message.obj;
                showQrImages(json);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // Registered with the shared activity manager through a SoftReference, so the registration
        // alone does not keep this activity in memory.
        AppActivityManager.getInstance().addActivity(new SoftReference<>(ExitActivity.this));
        kfPicLayout = (LinearLayout) findViewById(R.id.exit_3_llayout_kf_pic);
        // Starts the fetch early; the images are added later, when the handler receives the
        // result.
        loadKfQq();
        TextView exitTv = (TextView) findViewById(R.id.exit_3_exit_tv);
        TextView startTv = (TextView) findViewById(R.id.exit_3_start_tv);
        TextView kfPhone = (TextView) findViewById(R.id.tv_kf_phone_tip);
        // The phone tip is shown only when the device type string is exactly "PHONE"; otherwise it
        // keeps the visibility set in the layout.
        if ("PHONE".equals(DeviceUtils.getDeviceType(this))) {
            kfPhone.setVisibility(View.VISIBLE);
        }
        // Both options share the same focus and click listener classes; the white background marks
        // the focused option during remote-control navigation.
        exitTv.setOnFocusChangeListener(new FocusHighlightListener());
        startTv.setOnFocusChangeListener(new FocusHighlightListener());

        exitTv.setOnClickListener(new ExitClickListener());
        startTv.setOnClickListener(new ExitClickListener());

        // Start gets the first focus, so pressing OK right away keeps the app running.
        startTv.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // The same result the start option returns.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    /**
     * Chooses the action by view id. Exit runs the app-exit steps and returns RESULT_CANCELED,
     * while start returns RESULT_OK, so the caller can tell the choice from the result code.
     */
    private class ExitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.exit_3_exit_tv) {
                // These three exit steps run before the result is set and the activity finishes.
                prepareExit();
                PreferenceUtil.onAppExit(ExitActivity.this);
                exitManager.exit();
                setResult(RESULT_CANCELED);
                finish();
            }
            if (v.getId() == R.id.exit_3_start_tv) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Only the focused view is white; losing focus resets the view to transparent, so at most one
     * option is highlighted at a time.
     */
    private class FocusHighlightListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundColor(Color.WHITE);
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Runs the blocking ApiClient call on a new thread and hands the result to the main thread
     * through the handler, because views may only be changed there.
     */
    public void loadKfQq() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";

                // A substring match: any apkType containing "Le" takes the query scoped by apk and
                // channel type, and all others take the plain lookup.
                if (apkType.contains("Le")) {
                    result = ApiClient.getDictionaryForType("kf_qq_v2", apkType, channelType);
                } else {
                    result = ApiClient.getDictionary("kf_qq_v2");
                }

                // The result travels in message.obj, and the handler casts it back to String.
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();

    }

    /**
     * A null or empty result adds nothing. Any exception, such as a parse failure or a null result
     * list, is printed, and images added before it stay on screen. The array has one slot for
     * every entry, but only matching entries get a view, so other slots stay null.
     */
    public void showQrImages(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {

                DictionaryRes dictionary = JsonParser.fromJson(result, DictionaryRes.class);

                //设置图片
                final ImageView[] kfImage = new ImageView[dictionary.getResult().size()];


                for (int i = 0; i < dictionary.getResult().size(); i++) {

                    // Unlike the contains test in loadKfQq, this needs an exact match with
                    // apkType; entries with no apk type are skipped.
                    if (dictionary.getResult().get(i).getApk_type() != null && dictionary.getResult().get(i).getApk_type().equals(apkType)) {

                        kfImage[i] = new ImageView(this);
                        kfImage[i].setScaleType(ImageView.ScaleType.FIT_XY);
                        // Each image is 300 by 400 in dimension units, with 20 of right padding to
                        // space the images apart.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_300), (int) getResources().getDimension(R.dimen.h_400));
                        kfImage[i].setLayoutParams(params);
                        kfImage[i].setPadding(0, 0, (int) getResources().getDimension(R.dimen.w_20), 0);
                        // The images take no focus, so D-pad focus moves only between the two text
                        // options.
                        kfImage[i].setFocusable(false);
                        kfImage[i].setClickable(false);
                        kfImage[i].setFocusableInTouchMode(false);

                        // With both caches off, the image is loaded from its source every time
                        // this screen shows.
                        Glide.with(this)
                                .asBitmap()
                                .load(dictionary.getResult().get(i).getIcon())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(kfImage[i]);
                        kfPicLayout.addView(kfImage[i]);
                        // Copied into a final local because the anonymous listener cannot capture
                        // the loop index i.
                        final ImageView kfImageView = kfImage[i];

                        // Long-press saving is enabled only on phones.
                        if ("PHONE".equals(DeviceUtils.getDeviceType(this))) {
                            kfImage[i].setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // The bitmap is kept in a field so onRequestPermissionsResult
                                    // can save the same image once permission is granted; it is null
                                    // while the image is still loading.
                                    bitmap = kfImageView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) kfImageView.getDrawable()).getBitmap() : null;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ExitActivity.this);
                                    builder.setItems(saveItems, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                // Below Android 6 the permissions are granted at install
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.lacksPermissions(ExitActivity.this, permissions)) {
                                                    // Request code 100 matches the check in
                                                    // onRequestPermissionsResult, which saves the stored
                                                    // bitmap once permission is granted.
                                                    ActivityCompat.requestPermissions(ExitActivity.this, permissions, 100);
                                                } else {
                                                    // 已有权限
                                                    if (bitmap != null) {
                                                        saveBitmap(ExitActivity.this, bitmap);
                                                    } else {
                                                        Log.e("Tag", "bitmap为空");
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    builder.show();
                                    // Returning true consumes the long press, so it is not also
                                    // handled as a click.
                                    return true;
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存图片
     */
    public void saveBitmap(Context context, Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!appDir.exists()) {
            // The result of mkdir is not checked; if the folder is missing, the FileOutputStream
            // call throws and the method returns early.
            appDir.mkdir();
        }
        String fileName = getString(R.string.app_name) + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e("111", e.getMessage());
            e.printStackTrace();
            // Nothing was saved: no gallery entry and no success message
            return;
        }
        // 把文件插入到系统图库
        String path = file.getAbsolutePath();
        try {
            // A failure here is only logged; the file already exists, so the broadcast and the
            // success toast still happen.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), path, fileName, null);
        } catch (FileNotFoundException e) {
            Log.e("333", e.getMessage());
            e.printStackTrace();
        }
        // 通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes go only to the superclass.
        if (requestCode == 100) {
            // The request counts as refused when the first result is not granted. Otherwise the
            // bitmap stored at long press is saved.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 不同意授权需要处理的业务逻辑
                Toast.makeText(this, "您取消了授权！！！", Toast.LENGTH_SHORT).show();
            } else {
                // 同意授权需要处理的业务逻辑
                if (bitmap != null) {
                    saveBitmap(this, bitmap);
                } else {
                    Log.e("Tag", "bitmap为空");
                }
            }
        }
    }

}
