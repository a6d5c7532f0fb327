package com.mj.tv.appstore.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

/**
 * Device type and screen facts.
 */
public class DeviceUtils {

    /**
     * "TV" in the television UI mode, otherwise "PAD" from a smallest width of 600dp up, else
     * "PHONE".
     */
    public static String getDeviceType(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if ((configuration.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) {
            return "TV";
        }
        if (configuration.smallestScreenWidthDp >= 600) {
            return "PAD";
        }
        return "PHONE";
    }

    /**
     * Maker, model and device type, e.g. "Xiaomi_MiTV4_TV".
     */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "_" + Build.MODEL + "_" + getDeviceType(context);
    }

    /**
     * The device's ANDROID_ID, "" when the system has none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 大屏：屏幕尺寸为 large 或 xlarge
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
