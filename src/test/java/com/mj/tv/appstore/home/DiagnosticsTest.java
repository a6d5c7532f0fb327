/*
 * Checks the diagnostics page after an account sync. The parameter line joins BASE_URL, the stored
 * apk and channel types, the device info, and the authority, ID and u_code held in preferences.
 * The two raw reply texts are each prefixed with BASE_URL. Preferences are written before the sync
 * and before the page is built, because both read them.
 */
package com.mj.tv.appstore.home;

import android.content.Context;
import android.widget.TextView;

import com.mj.sdk.api.ApiClient;
import com.mj.sdk.net.ApiConfig;
import com.mj.tv.appstore.AppTestBase;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.TestPageActivity;
import com.mj.tv.appstore.manager.prefs.PreferenceUtil;
import com.mj.tv.appstore.util.AccountSyncTask;
import com.mj.tv.appstore.util.DeviceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The diagnostics page of a signed-in device. */
public class DiagnosticsTest extends AppTestBase {

    @Test
    public void diagnosticsShowParameterLineAndRawReplies() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil.put(context, "apk_type", "xx_tb_rjb");
        PreferenceUtil.put(context, "channel_type", "Huan");
        // The sync runs directly so that ID and authority are in preferences before the page is
        // built and the expected strings are formed.
        new AccountSyncTask(context).syncAccount();
        String id = (String) PreferenceUtil.get(context, "ID", "");
        String authority = (String) PreferenceUtil.get(context, "authority", "");

        TestPageActivity page = Robolectric.buildActivity(TestPageActivity.class).setup().get();
        assertEquals(ApiConfig.BASE_URL + "xx_tb_rjb/Huan/" + DeviceUtils.getDeviceInfo(page) + "/" + authority + "/" + id
                + "/" + PreferenceUtil.get(context, "u_code", ""), text(page, R.id.tv_parm));

        // The two reply texts fill separately, so the wait requires both to be non-empty.
        idleUntil(() -> !text(page, R.id.index_data).isEmpty() && !text(page, R.id.my_data).isEmpty());
        // xx_tb_rjb reads the V3 head menu
        assertEquals(ApiConfig.BASE_URL + ApiClient.getMenuData("V3_HOME_HEAD_MENU", "xx_tb_rjb", "Huan", null, authority),
                text(page, R.id.index_data));
        String myData = text(page, R.id.my_data);
        // The actual text is the failure message. The reply must be JSON placed right after the
        // base URL and must carry the synced ID.
        assertTrue(myData, myData.startsWith(ApiConfig.BASE_URL + "{") && myData.contains("\"ID\":\"" + id + "\""));
    }

    private static String text(TestPageActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
