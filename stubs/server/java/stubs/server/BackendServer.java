// Stand-in for the app's backend and its word dictionary service: a small HTTP server on this
// machine (loopback, free port), run in-process by the launcher and the tests. It answers the
// ApiClient/TermsApi requests (path = the ApiClient method name) from its data file (class path
// server/data.json, "{base}" = url()) and serves the placeholder pictures under <url>pics/.
// Purchase checks stay in force: orders are created unpaid and no HTTP route marks one paid;
// only test code may, through orderStatus. Redeem codes are always refused.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    /** Order code -> "10002" (unpaid) or "0000" (paid). Only test code writes "0000". */
    public final Map<String, String> orderStatus = new ConcurrentHashMap<>();
    /** Funshion account bindings: session -> "gameLoginId/funUsername". */
    public final Map<String, String> funBindings = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final String url;
    private final JsonObject data;
    private final KeyPair huaweiKeys;
    // Handlers run one at a time on the server's dispatcher thread, so plain maps do here.
    private final Map<String, JsonObject> orders = new LinkedHashMap<>(); // code -> owner, days, created, productName
    private final Map<String, String> devices = new HashMap<>();          // device id -> user ID
    private final Map<String, String> sessions = new HashMap<>();         // authority -> user ID
    private final Map<String, int[]> draws = new HashMap<>();             // session|apkType -> total, left, drawn
    private final Set<String> grantedOrders = new HashSet<>();            // paid orders already turned into draws
    private final Map<String, Boolean> videos = new HashMap<>();          // video id -> free

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private BackendServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        data = JsonParser.parseString(new String(read("data.json"), StandardCharsets.UTF_8).replace("{base}", url)).getAsJsonObject();
        // The Huawei pay signing key: a fresh RSA pair per start
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        huaweiKeys = generator.generateKeyPair();
        // Videos are the home tiles of kind videoid and the topic courses
        for (Map.Entry<String, JsonElement> menu : data.getAsJsonObject("menus").entrySet()) {
            for (JsonElement row : menu.getValue().getAsJsonArray()) {
                for (JsonElement tile : row.getAsJsonObject().getAsJsonArray("lists")) {
                    if (tile.getAsJsonObject().has("kind") && "videoid".equals(text(tile, "kind"))) {
                        videos.put(text(tile, "entityId"), tile.getAsJsonObject().get("is_free").getAsInt() == 0);
                    }
                }
            }
        }
        for (Map.Entry<String, JsonElement> topic : data.getAsJsonObject("courses").entrySet()) {
            for (JsonElement course : topic.getValue().getAsJsonArray()) {
                videos.put(text(course, "sourceid"), course.getAsJsonObject().get("isFree").getAsInt() == 0);
            }
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String type = "application/json; charset=utf-8";
        byte[] body;
        int code = 200;
        try {
            if (path.startsWith("pics/") && !path.contains("..")) {
                body = read(path);
                type = path.endsWith(".gif") ? "image/gif" : "image/png";
            } else {
                Object reply = reply(path, query(exchange.getRequestURI().getRawQuery()));
                body = reply == null ? null : reply.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                code = 404;
                body = new byte[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonElement reply(String path, Map<String, String> q) {
        switch (path) {
            case "getMenuData":
                return orEmpty(data.getAsJsonObject("menus").getAsJsonArray(q.get("key")));
            case "getTopicGroups":
                return topicGroups(q.get("ztId"));
            case "getTopicInfo":
                return data.getAsJsonObject("topics").has(q.get("ztid")) ? data.getAsJsonObject("topics").get(q.get("ztid")) : new JsonObject();
            case "getTopicCourses":
                return coursePage(q.get("zhztinfoid"), q.get("page").isEmpty() ? 1 : Integer.parseInt(q.get("page")));
            case "getDictionary":
                return dictionary(q.get("key"), null);
            case "getDictionaryForType":
                return dictionary(q.get("key"), q.get("apkType"));
            case "getSetPriceList":
                return obj("result", data.get("prices"));
            case "getTurnActivity":
                return turnActivity(q.get("apkType"), q.get("paymentSucceeded"), q.get("sessionId"));
            case "drawLottery":
                return drawLottery(q.get("apkType"), q.get("sessionId"));
            case "syncAccount": {
                // One user number per device; every sign-in opens a new session
                String id = devices.computeIfAbsent(q.get("deviceId"), d -> String.valueOf(100001 + devices.size()));
                String authority = UUID.randomUUID().toString().replace("-", "");
                sessions.put(authority, id);
                JsonObject user = obj("ID", id);
                user.addProperty("u_code", "U" + id);
                user.addProperty("authority", authority);
                return user;
            }
            case "pollStatus": {
                if (!devices.containsValue(q.get("userId"))) {
                    return obj("unlogined", true);
                }
                JsonObject user = obj("ID", q.get("userId"));
                user.addProperty("pEndTime", endTime(q.get("userId")));
                return user;
            }
            case "getMyData": {
                String id = sessions.get(q.get("authority"));
                if (id == null) {
                    return obj("unlogined", true);
                }
                JsonObject my = obj("ID", id);
                my.addProperty("pEndTime", endTime(id));
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonObject> order : orders.entrySet()) {
                    if (id.equals(text(order.getValue(), "owner"))) {
                        JsonObject o = obj("orderCode", order.getKey());
                        o.add("productName", order.getValue().get("productName"));
                        o.addProperty("result", orderStatus.get(order.getKey()));
                        list.add(o);
                    }
                }
                my.add("orders", list);
                return my;
            }
            case "exchange":
                return data.get("exchange");
            case "createOrder":
                return createOrder(q.get("productId"), q.get("session"));
            case "queryFunOrder":
            case "queryHuanOrder":
                return obj("result", orderStatus.getOrDefault(q.get("orderCode"), "10002"));
            case "bindFunAccount":
                funBindings.put(q.get("jsessionId"), q.get("gameLoginId") + "/" + q.get("funUsername"));
                return obj("result", "0000");
            case "getHuaweiPayConfig": {
                JsonObject config = data.getAsJsonObject("huawei").deepCopy();
                config.addProperty("secret", Base64.getEncoder().encodeToString(huaweiKeys.getPrivate().getEncoded()));
                config.addProperty("publicKey", Base64.getEncoder().encodeToString(huaweiKeys.getPublic().getEncoded()));
                return config;
            }
            case "queryTerms":
                return terms(q.get("word"));
            case "getCompositionSort": {
                JsonArray sorts = new JsonArray();
                for (JsonElement sort : orEmpty(data.getAsJsonObject("compositionSorts").getAsJsonArray(q.get("type")))) {
                    if (text(sort, "path").startsWith(q.get("path"))) {
                        sorts.add(sort);
                    }
                }
                return obj("thirdTreeList", sorts);
            }
            case "getCompositionList":
                return obj("result", orEmpty(data.getAsJsonObject("compositions").getAsJsonArray(q.get("path"))));
            case "getVideoUrl": {
                // A paid video's address only for a user whose purchase still runs
                String id = q.get("videoid");
                boolean allowed = videos.containsKey(id) && (videos.get(id) || end(owner(q.get("authority"))) > System.currentTimeMillis());
                return obj("url", allowed ? url + "videos/" + id + ".mp4" : "");
            }
            default:
                return null;
        }
    }

    /** Every topic of the group that holds ztid, as Ztgroup rows. */
    private JsonArray topicGroups(String ztid) {
        JsonArray groups = new JsonArray();
        for (JsonElement group : data.getAsJsonArray("topicGroups")) {
            JsonArray ids = group.getAsJsonObject().getAsJsonArray("topics");
            if (ids.contains(new JsonPrimitive(ztid))) {
                for (JsonElement id : ids) {
                    JsonObject row = obj("group_title", group.getAsJsonObject().get("group_title"));
                    row.add("zhztinfoid", id);
                    row.add("zhztinfo_title", data.getAsJsonObject("topics").getAsJsonObject(id.getAsString()).get("title"));
                    groups.add(row);
                }
            }
        }
        return groups;
    }

    private JsonObject coursePage(String ztid, int page) {
        JsonArray all = orEmpty(data.getAsJsonObject("courses").getAsJsonArray(ztid));
        int size = data.get("pageSize").getAsInt();
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject course = all.get(i).getAsJsonObject().deepCopy();
            course.add("coursekind", obj("kindname", course.remove("kindname")));
            course.add("pictureHd", data.get("coursePicture"));
            course.addProperty("pictureSd", "");
            result.add(course);
        }
        boolean hasNext = page * size < all.size();
        JsonObject reply = obj("hasNext", hasNext);
        reply.addProperty("nextPage", hasNext ? page + 1 : page);
        reply.add("result", result);
        return reply;
    }

    private JsonObject dictionary(String key, String apkType) {
        JsonArray result = new JsonArray();
        for (JsonElement entry : orEmpty(data.getAsJsonObject("dictionary").getAsJsonArray(key))) {
            if (apkType == null || apkType.equals(text(entry, "apk_type"))) {
                result.add(entry);
            }
        }
        return obj("result", result);
    }

    private JsonObject turnActivity(String apkType, String paymentSucceeded, String session) {
        JsonObject activity = data.getAsJsonObject("activities").getAsJsonObject(apkType);
        if (activity == null || !"0000".equals(text(activity, "result"))) {
            return obj("result", activity == null ? "0001" : text(activity, "result"));
        }
        int[] d = draws(session, apkType, activity);
        // After a payment each paid order of this user that has not yet given draws gives paidDraws
        if ("true".equals(paymentSucceeded)) {
            for (Map.Entry<String, JsonObject> order : orders.entrySet()) {
                if ("0000".equals(orderStatus.get(order.getKey())) && owner(session).equals(text(order.getValue(), "owner"))
                        && grantedOrders.add(order.getKey())) {
                    d[0] += activity.get("paidDraws").getAsInt();
                    d[1] += activity.get("paidDraws").getAsInt();
                }
            }
        }
        JsonObject reply = obj("result", "0000");
        reply.add("activity", activity.get("activity"));
        reply.add("isFree", activity.get("isFree"));
        reply.addProperty("lotteryTotalNum", d[0]);
        reply.addProperty("lotteryRemainNum", d[1]);
        reply.add("start_time", activity.get("start_time"));
        return reply;
    }

    /** A draw takes one; the n-th draw of a session takes the n-th prize of the table, round and round. */
    private JsonObject drawLottery(String apkType, String session) {
        JsonObject activity = data.getAsJsonObject("activities").getAsJsonObject(apkType);
        if (activity == null || !"0000".equals(text(activity, "result"))) {
            return obj("resultCode", "0001");
        }
        int[] d = draws(session, apkType, activity);
        if (d[1] == 0) {
            JsonObject reply = obj("resultCode", "0002");
            reply.addProperty("lotteryRemainNum", 0);
            return reply;
        }
        d[1]--;
        JsonArray prizes = activity.getAsJsonArray("prizes");
        JsonObject prize = prizes.get(d[2]++ % prizes.size()).getAsJsonObject();
        JsonObject reply = obj("resultCode", prize.has("none") ? "0003" : "0000");
        reply.addProperty("lotteryRemainNum", d[1]);
        if (!prize.has("none")) {
            reply.add("prize_level", prize.get("prize_level"));
            reply.add("dynamic_pic", activity.get("dynamic_pic"));
            reply.add("static_pic", prize.get("static_pic"));
            reply.add("activityId", activity.get("activityId"));
            reply.add("activityListId", prize.get("activityListId"));
        }
        return reply;
    }

    private int[] draws(String session, String apkType, JsonObject activity) {
        int free = activity.get("freeDraws").getAsInt();
        return draws.computeIfAbsent(session + "|" + apkType, k -> new int[]{free, free, 0});
    }

    private JsonObject createOrder(String productId, String session) {
        JsonObject product = null;
        for (JsonElement price : data.getAsJsonArray("prices")) {
            if (text(price, "id").equals(productId)) {
                product = price.getAsJsonObject();
            }
        }
        if (product == null) {
            return obj("errorMsg", "商品不存在");
        }
        String code = String.format("MJ%08d", orders.size() + 1);
        JsonObject record = obj("owner", owner(session));
        record.addProperty("days", product.get("deadline").getAsInt());
        record.addProperty("created", System.currentTimeMillis());
        record.add("productName", product.get("name"));
        orders.put(code, record);
        orderStatus.put(code, "10002");
        JsonObject reply = obj("orderCode", code);
        reply.addProperty("orderId", "O" + code);
        reply.addProperty("productId", productId);
        reply.add("productName", product.get("name"));
        reply.add("orderPrice", product.get("price"));
        reply.add("huanWAppPayKey", data.get("huanAppPayKey"));
        reply.addProperty("huanWNotifyUrl", url + "notify/huan");
        return reply;
    }

    /** The user a session belongs to, or the session itself when nobody signed in with it. */
    private String owner(String session) {
        return sessions.getOrDefault(session, session);
    }

    /** When the owner's paid time ends (0: never paid); each paid order adds its days. */
    private long end(String owner) {
        long end = 0;
        for (Map.Entry<String, JsonObject> order : orders.entrySet()) {
            if ("0000".equals(orderStatus.get(order.getKey())) && owner.equals(text(order.getValue(), "owner"))) {
                end = Math.max(end, order.getValue().get("created").getAsLong()) + order.getValue().get("days").getAsLong() * 86400000L;
            }
        }
        return end;
    }

    private String endTime(String owner) {
        long end = end(owner);
        return end == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(end));
    }

    /** A word from the dictionary; a word it lacks is put together from its characters' entries. */
    private JsonObject terms(String word) {
        JsonObject terms = data.getAsJsonObject("terms");
        if (terms.has(word) || word.isEmpty()) {
            return terms.has(word) ? obj("result", terms.get(word)) : new JsonObject();
        }
        StringBuilder pinyin = new StringBuilder();
        StringBuilder basic = new StringBuilder();
        for (char c : word.toCharArray()) {
            JsonObject entry = terms.getAsJsonObject(String.valueOf(c));
            if (entry == null) {
                return new JsonObject();
            }
            pinyin.append(pinyin.length() == 0 ? "" : " ").append(text(entry, "pinyin"));
            basic.append(basic.length() == 0 ? "" : "<br>").append(c).append("：").append(text(entry, "basiccontent"));
        }
        JsonObject result = obj("pinyin", pinyin.toString());
        result.addProperty("basiccontent", basic.toString());
        for (String key : new String[]{"content", "example", "english", "comefrom", "jin", "fan"}) {
            result.addProperty(key, "");
        }
        return obj("result", result);
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        return o;
    }

    private static JsonArray orEmpty(JsonArray array) {
        return array == null ? new JsonArray() : array;
    }

    private static String text(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }

    /** The query parameters; a missing one reads as "". */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("server/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
