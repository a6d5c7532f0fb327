/*
 * Reads the device id and the stored apk and channel types, then passes them to
 * ApiClient.syncAccount. On a non-empty reply it stores ID, u_code and authority from the JSON in
 * the preferences. MainActivity runs it on a worker thread before requesting the menu, so the
 * request uses the new authority.
 */
package com.mj.tv.appstore.util;

import android.content.Context;
import android.text.TextUtils;

import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs this device in with the backend. syncAccount makes a network call: run it on a worker
 * thread.
 */
public class AccountSyncTask {
    /**
     * Holds the context it is given; MainActivity passes the application context, which is not
     * tied to any screen.
     */
    private Context context;

    public AccountSyncTask(Context context) {
        this.context = context;
    }

    public void syncAccount() {
        String deviceId = DeviceUtils.getDeviceId(context);
        // The empty-string default makes PreferenceUtil.get use getString, so the cast to String
        // holds.
        String apkType = (String) PreferenceUtil.get(context, "apk_type", "");
        String channelType = (String) PreferenceUtil.get(context, "channel_type", "");
        String result = ApiClient.syncAccount(deviceId, apkType, channelType);
        // 请求失败时保留原有的账号信息
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // optString gives "" for a missing key, so a reply lacking a field overwrites the
            // stored value with an empty string.
            PreferenceUtil.put(context, "ID", json.optString("ID"));
            PreferenceUtil.put(context, "u_code", json.optString("u_code"));
            PreferenceUtil.put(context, "authority", json.optString("authority"));
        } catch (JSONException e) {
            // A malformed reply leaves all three keys as they were, since the JSONObject
            // constructor throws before any put.
            e.printStackTrace();
        }
    }
}
