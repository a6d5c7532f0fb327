/*
 * Each public method passes an endpoint name and its parameters, as alternating name and value
 * strings, to get, which turns them into one GET URL and returns the body. Parameter names are
 * sent exactly as written, so their case follows the code, for example ztId for getTopicGroups and
 * ztid for getTopicInfo.
 */
package com.mj.sdk.api;

import com.mj.sdk.net.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 后台接口：每个方法向 ApiConfig.BASE_URL 发一个 HTTP 请求，返回回复正文（JSON 文本），失败时返回 ""。
 * 在子线程里调用。
 */
public class ApiClient {

    public static String bindFunAccount(String gameLoginId, String gamePwd, String funUsername, String jsessionId) {
        return get("bindFunAccount", "gameLoginId", gameLoginId, "gamePwd", gamePwd, "funUsername", funUsername, "jsessionId", jsessionId);
    }

    public static String queryFunOrder(String packageName, String orderCode) {
        return get("queryFunOrder", "packageName", packageName, "orderCode", orderCode);
    }

    public static String queryHuanOrder(String orderCode) {
        return get("queryHuanOrder", "orderCode", orderCode);
    }

    public static String getHuaweiPayConfig(String apkType) {
        return get("getHuaweiPayConfig", "apkType", apkType);
    }

    public static String exchange(String code, String password, String u_code, String join_type, String apkType) {
        return get("exchange", "code", code, "password", password, "u_code", u_code, "join_type", join_type, "apkType", apkType);
    }

    /**
     * pollCount is a String, so a count must be turned into text before the call.
     */
    public static String pollStatus(String channelType, String userId, String pollCount, String deviceId) {
        return get("pollStatus", "channelType", channelType, "userId", userId, "pollCount", pollCount, "deviceId", deviceId);
    }

    public static String getDictionaryForType(String key, String apkType, String channel) {
        return get("getDictionaryForType", "key", key, "apkType", apkType, "channel", channel);
    }

    public static String getDictionary(String key) {
        return get("getDictionary", "key", key);
    }

    public static String getMyData(String apkType, String channel, String pageIndex, String authority) {
        return get("getMyData", "apkType", apkType, "channel", channel, "pageIndex", pageIndex, "authority", authority);
    }

    public static String getMenuData(String key, String apkType, String channel, String extra, String authority) {
        return get("getMenuData", "key", key, "apkType", apkType, "channel", channel, "extra", extra, "authority", authority);
    }

    public static String getTurnActivity(String apkType, String channelType, String paymentSucceeded, String sessionId) {
        return get("getTurnActivity", "apkType", apkType, "channelType", channelType, "paymentSucceeded", paymentSucceeded, "sessionId", sessionId);
    }

    public static String drawLottery(String apkType, String channelType, String sessionId) {
        return get("drawLottery", "apkType", apkType, "channelType", channelType, "sessionId", sessionId);
    }

    /**
     * A null otherApkType is left out of the query, leaving only ztId and authority.
     */
    public static String getTopicGroups(String ztId, String otherApkType, String authority) {
        return get("getTopicGroups", "ztId", ztId, "otherApkType", otherApkType, "authority", authority);
    }

    public static String getTopicInfo(String ztid, String apkType, String channelType, String authority) {
        return get("getTopicInfo", "ztid", ztid, "apkType", apkType, "channelType", channelType, "authority", authority);
    }

    public static String getSetPriceList(String apkType, String channelType) {
        return get("getSetPriceList", "apkType", apkType, "channelType", channelType);
    }

    public static String getTopicCourses(String zhztinfoid, String page, String lastCursor, String authority) {
        return get("getTopicCourses", "zhztinfoid", zhztinfoid, "page", page, "lastCursor", lastCursor, "authority", authority);
    }

    // 设备登录：{"ID","u_code","authority"}
    public static String syncAccount(String deviceId, String apkType, String channelType) {
        return get("syncAccount", "deviceId", deviceId, "apkType", apkType, "channelType", channelType);
    }

    // 下单（未支付）：{"orderCode","orderId","productId","productName","orderPrice","huanWAppPayKey","huanWNotifyUrl"}
    public static String createOrder(String productId, String apkType, String channelType, String packageName, String session) {
        // PaymentHelper passes its extra as packageName and copies the seven reply keys listed
        // above into the payment intent.
        return get("createOrder", "productId", productId, "apkType", apkType, "channelType", channelType, "packageName", packageName, "session", session);
    }

    // 视频地址：{"url"}
    public static String getVideoUrl(String videoid, String authority) {
        return get("getVideoUrl", "videoid", videoid, "authority", authority);
    }

    public static String getCompositionSort(String type, String path) {
        return get("getCompositionSort", "type", type, "path", path);
    }

    public static String getCompositionList(String path) {
        return get("getCompositionList", "path", path);
    }

    // 词典服务（TermsApi）
    public static String queryTerms(String word) {
        return get("queryTerms", "word", word);
    }

    /**
     * GET BASE_URL + path，参数成对给出（名, 值），值为 null 的不发送。
     */
    private static String get(String path, String... params) {
        HttpURLConnection conn = null;
        try {
            // path is appended with no separator, so BASE_URL must end with a slash; getDictionary
            // with key "a b" gives BASE_URL followed by getDictionary?key=a+b, as URLEncoder turns
            // a space into +.
            StringBuilder url = new StringBuilder(ApiConfig.BASE_URL).append(path);
            // sep changes only after a pair is written, so the first non-null pair gets ? even
            // when earlier ones were skipped: getTopicGroups(null, "x", "y") gives
            // ?otherApkType=x&authority=y.
            char sep = '?';
            // i moves two at a time; an odd count would index past the end, and that exception is
            // caught below and returns empty text.
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    url.append(sep).append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                    sep = '&';
                }
            }
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            // Each limit is 10 seconds; a timeout throws and ends in the empty reply.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // This call sends the request; any status other than 200 returns empty text without
            // reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read gives -1 at the end of the stream, which stops the loop; bytes are copied in
            // chunks of up to 4096.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // finally runs on every return, including the early empty one, so each connection is
            // disconnected.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
