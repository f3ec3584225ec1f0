package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The personal centre's servers, from the users and sessions of the Store and its own state (favourites and history,
 * orders, the area lists; seeded from personal.json beside seed.json; uploaded head images). p = Signer.sign(...) over
 * the values named, with the t sent; a wrong p gets {code:"-1", msg}.
 *
 * www.api-server.example (app.network.ApiService):
 *   POST /api/home/updateuser (uid, one of nikename name idcard companyname jobtitle email city contactaddress sex
 *     education), p over "updateuser": stores the field; {code:"1", msg}.
 *   POST /api/home/uploadImg?uid&t&p (multipart avatarFile), p over uid: keeps the image, served at the answer's
 *     result.picUrl (GET /upload/head/...), and makes it the user's picUrl.
 *   POST /api/home/insertlean (uid, name, idcard), p over idcard, uid: a name and an ID number with a right check
 *     digit are stored and the user is verified (userlean 1); else {code:"-1", msg}.
 *   GET /api/news/collectionList?uid&selectType&offset&limit, p over uid: the user's rows of that type (1 favourites,
 *     2 history), newest first; offset is the page index (from 0) as the app sends it.
 * www.study-portal.example (api.client.AppApiClient; code is a number there):
 *   GET /api/order/myOrderList?userId&pageNo&pageSize, p over userId: the user's orders not cancelled, pageNo from 1.
 *   GET /api/order/cancel?orderId, p over orderId: an unpaid order is cancelled; {code:1, msg, result}.
 *   GET /api/order/getWeixinSign?orderNumber, p over orderNumber: the WeChat Pay request for an unpaid order (a JSON
 *     text in result, weixinPay). A billing stand-in: nothing here pays an order; only markPaid (a test's own call) does.
 *   GET /mapi/shop/getLocation (the properties' SHOP_GETLOCATION)?platformSource&version&time&pkey, pkey =
 *     md5(platformSource + version + time + salt + app secret), both empty as nothing issues them to the app:
 *     {code:"1", provinceList, cityList, areaList}.
 *   GET the path of a version's downloadpath (Store versions): that version's APK (a zip).
 * www.portal.example: GET /docs/useProcess.pdf, the usage guide (useProcess.pdf beside this file).
 */
public class PersonalArea implements StandInServer.Area {

    static final String API = "www.api-server.example", PORTAL = "www.study-portal.example", DOCS = "www.portal.example";

    /** A row of favourites (selectType "1") or browsing history ("2"), with the fields of the app's NewsBean. */
    public static class Collection {
        public long userId;
        public String selectType, title, author, gtmCreate, imgurl, viewUrl;
        public int imgtype;
    }

    /** An order, with the fields of the app's OrderItem; isPay 1 paid, 0 or absent (null) not paid. */
    public static class Order {
        public long userId;
        public String orderId, orderNumber, courseName, total, createTime, typeName;
        public Integer isPay;
        public boolean cancelled;

        boolean paid() {
            return isPay != null && isPay != 0;
        }
    }

    private final Store store;
    private final List<Collection> collections = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final JsonObject areas = new JsonObject();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();

    PersonalArea(Store store) {
        this.store = store;
        JsonObject seed = Store.readSeed("personal.json");
        Gson gson = new Gson();
        for (JsonElement e : seed.getAsJsonArray("collections")) {
            collections.add(gson.fromJson(e, Collection.class));
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            orders.add(gson.fromJson(e, Order.class));
        }
        for (String list : new String[] {"provinceList", "cityList", "areaList"}) {
            areas.add(list, seed.getAsJsonArray(list));
        }
    }

    @Override
    public List<String> hosts() {
        return List.of(API, PORTAL, DOCS);
    }

    @Override
    public boolean handle(Call call) throws IOException {
        String at = call.host + call.path;
        if (at.equals(API + "/api/home/updateuser")) {
            if (signed(call, "updateuser")) {
                updateUser(call);
            }
        } else if (at.equals(API + "/api/home/uploadImg")) {
            if (signed(call, call.opt("uid"))) {
                uploadImage(call);
            }
        } else if (at.equals(API + "/api/home/insertlean")) {
            if (signed(call, call.opt("idcard"), call.opt("uid"))) {
                verify(call);
            }
        } else if (at.equals(API + "/api/news/collectionList")) {
            if (signed(call, call.opt("uid"))) {
                collectionList(call);
            }
        } else if (at.startsWith(API + "/upload/head/") && uploads.containsKey(call.path)) {
            call.replyFile("image/jpeg", uploads.get(call.path));
        } else if (at.equals(PORTAL + "/api/order/myOrderList")) {
            if (signed(call, call.opt("userId"))) {
                orderList(call);
            }
        } else if (at.equals(PORTAL + "/api/order/cancel")) {
            if (signed(call, call.opt("orderId"))) {
                cancel(call);
            }
        } else if (at.equals(PORTAL + "/api/order/getWeixinSign") && order(call.opt("orderNumber")) == null) {
            return false; // an order the study centre made (CourseState) is signed there
        } else if (at.equals(PORTAL + "/api/order/getWeixinSign")) {
            if (signed(call, call.opt("orderNumber"))) {
                weixinSign(call);
            }
        } else if (at.equals(PORTAL + "/mapi/shop/getLocation")) {
            areaList(call);
        } else if (at.equals(DOCS + "/docs/useProcess.pdf")) {
            try (InputStream in = PersonalArea.class.getResourceAsStream("/standin/useProcess.pdf")) {
                call.replyFile("application/pdf", in.readAllBytes());
            }
        } else if (call.host.equals(PORTAL) && apkOf(call.path) != null) {
            call.replyFile("application/vnd.android.package-archive", apk(apkOf(call.path)));
        } else {
            return false;
        }
        return true;
    }

    private boolean signed(Call call, String... params) throws IOException {
        return LoginArea.signed(store, call, params);
    }

    private Store.User user(Call call, String param) {
        String id = call.opt(param);
        return id.matches("\\d+") ? store.user(Long.parseLong(id)) : null;
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private void updateUser(Call call) throws IOException {
        Store.User user = user(call, "uid");
        if (user == null) {
            call.ok(Call.error("-1", "用户不存在"));
            return;
        }
        String[] fields = {"nikename", "name", "idcard", "companyname", "jobtitle", "email", "city", "contactaddress", "sex", "education"};
        for (String field : fields) {
            String value = call.param(field);
            if (value != null) {
                synchronized (store) {
                    switch (field) {
                        case "nikename": user.nikeName = value; break;
                        case "name": user.name = value; break;
                        case "idcard": user.idCard = value; break;
                        case "companyname": user.companyname = value; break;
                        case "jobtitle": user.jobTitle = value; break;
                        case "email": user.email = value; break;
                        case "city": user.city = value; break;
                        case "contactaddress": user.contactAddress = value; break;
                        case "sex": user.sex = value; break;
                        default: user.education = value; break;
                    }
                }
                call.ok(Call.error("1", "修改成功"));
                return;
            }
        }
        call.ok(Call.error("-1", "没有要修改的资料"));
    }

    private void uploadImage(Call call) throws IOException {
        Store.User user = user(call, "uid");
        byte[] image = multipartFile(call, "avatarFile");
        if (user == null || image == null || image.length == 0) {
            call.ok(Call.error("-1", "上传失败"));
            return;
        }
        String path;
        synchronized (this) {
            path = "/upload/head/" + user.userId + "-" + (uploads.size() + 1) + ".jpg";
            uploads.put(path, image);
        }
        synchronized (store) {
            user.picUrl = "http://" + API + path;
        }
        JsonObject answer = Call.error("1", "上传成功");
        JsonObject result = new JsonObject();
        result.addProperty("picUrl", user.picUrl);
        answer.add("result", result);
        call.ok(answer);
    }

    /** The bytes of the multipart part of that name, or null. */
    private static byte[] multipartFile(Call call, String name) {
        int b = call.contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + call.contentType.substring(b + 9).replace("\"", "");
        String body = new String(call.bodyBytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end > 0 && part.substring(0, end).contains("name=\"" + name + "\"")) {
                String data = part.substring(end + 4, part.length() - 2);
                return data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private void verify(Call call) throws IOException {
        Store.User user = user(call, "uid");
        String name = call.opt("name").trim(), idCard = call.opt("idcard").trim().toUpperCase();
        if (user == null) {
            call.ok(Call.error("-1", "用户不存在"));
        } else if (name.isEmpty()) {
            call.ok(Call.error("-1", "姓名不能为空"));
        } else if (!validIdCard(idCard)) {
            call.ok(Call.error("-1", "身份证号码有误"));
        } else {
            synchronized (store) {
                user.name = name;
                user.idCard = idCard;
                user.userlean = 1;
            }
            call.ok(Call.error("1", "认证成功"));
        }
    }

    /** An 18-character ID number (GB 11643) whose last character is its check digit. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private void collectionList(Call call) throws IOException {
        Store.User user = user(call, "uid");
        if (user == null) {
            call.ok(Call.error("-1", "用户不存在"));
            return;
        }
        int limit = Math.max(1, number(call.opt("limit"), 10)), from = number(call.opt("offset"), 0) * limit;
        List<Collection> rows = new ArrayList<>();
        synchronized (this) {
            for (int i = collections.size() - 1; i >= 0; i--) {
                Collection c = collections.get(i);
                if (c.userId == user.userId && c.selectType.equals(call.opt("selectType"))) {
                    rows.add(c);
                }
            }
        }
        JsonObject answer = Call.error("1", "success");
        answer.add("result", new Gson().toJsonTree(rows.subList(Math.min(from, rows.size()), Math.min(from + limit, rows.size()))));
        call.ok(answer);
    }

    private static int number(String s, int otherwise) {
        return s.matches("\\d+") ? Integer.parseInt(s) : otherwise;
    }

    private void orderList(Call call) throws IOException {
        Store.User user = user(call, "userId");
        if (user == null) {
            call.ok(answer(-1, "用户不存在"));
            return;
        }
        int size = Math.max(1, number(call.opt("pageSize"), 10)), from = (Math.max(1, number(call.opt("pageNo"), 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        synchronized (this) {
            List<Order> mine = new ArrayList<>();
            for (Order o : orders) {
                if (o.userId == user.userId && !o.cancelled) {
                    mine.add(o);
                }
            }
            for (Order o : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
                JsonObject row = new Gson().toJsonTree(o).getAsJsonObject();
                row.remove("userId");
                row.remove("cancelled");
                rows.add(row);
            }
        }
        JsonObject answer = answer(1, "success");
        answer.add("result", rows);
        call.ok(answer);
    }

    private synchronized void cancel(Call call) throws IOException {
        Order order = null;
        for (Order o : orders) {
            if (o.orderId.equals(call.opt("orderId")) && !o.cancelled) {
                order = o;
            }
        }
        if (order == null || order.paid()) {
            call.ok(answer(-1, order == null ? "订单不存在" : "订单已支付，不能取消"));
            return;
        }
        order.cancelled = true;
        JsonObject answer = answer(1, "订单已取消");
        answer.addProperty("result", order.orderNumber);
        call.ok(answer);
    }

    private synchronized void weixinSign(Call call) throws IOException {
        Order order = order(call.opt("orderNumber"));
        if (order == null || order.cancelled || order.paid()) {
            call.ok(answer(-1, order == null || order.cancelled ? "订单不存在" : "订单已支付"));
            return;
        }
        JsonObject answer = answer(1, "success");
        answer.addProperty("result", weixinPay(order.orderNumber, String.valueOf(System.currentTimeMillis() / 1000)));
        call.ok(answer);
    }

    /**
     * WeChat's app-pay request for the order, signed at the timestamp (seconds), as the JSON text that getWeixinSign
     * answers in result, here and in StudyCentreArea: appid, partnerid, prepayid, package, noncestr, timestamp, sign.
     */
    public static String weixinPay(String orderNumber, String timestamp) {
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", "wx0000000000000000");
        pay.addProperty("partnerid", "1900000001");
        pay.addProperty("prepayid", "wx" + Signs.md5(orderNumber).substring(0, 24));
        pay.addProperty("package", "Sign=WXPay");
        pay.addProperty("noncestr", Signs.md5(orderNumber + timestamp).substring(0, 16));
        pay.addProperty("timestamp", timestamp);
        pay.addProperty("sign", Signs.md5(pay.toString()).toUpperCase());
        return pay.toString();
    }

    private void areaList(Call call) throws IOException {
        String signed = call.opt("platformSource") + call.opt("version") + call.opt("time");
        if (call.opt("time").isEmpty() || !Signs.matches(Signs.md5(signed), call.param("pkey"))) {
            call.ok(Call.error("-1", "pkey error"));
            return;
        }
        JsonObject answer = Call.error("1", "success");
        for (Map.Entry<String, JsonElement> e : areas.entrySet()) {
            answer.add(e.getKey(), e.getValue());
        }
        call.ok(answer);
    }

    /** The version whose downloadpath has this path, or null. */
    private Store.Version apkOf(String path) {
        for (Store.Version v : store.versions()) {
            if (v.downloadpath != null && path.equals(URI.create(v.downloadpath).getPath())) {
                return v;
            }
        }
        return null;
    }

    /** The version's package: a zip whose manifest names the version. */
    private static byte[] apk(Store.Version v) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.obdera.gdjianli\" android:versionCode=\"" + v.vercode
                    + "\" android:versionName=\"" + v.vername + "\" />").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    // ---- for tests ----

    /** The order with this number, or null. */
    public synchronized Order order(String orderNumber) {
        for (Order o : orders) {
            if (o.orderNumber.equals(orderNumber)) {
                return o;
            }
        }
        return null;
    }

    /** Marks the order paid, as the payment service's notice would (only a test's own call does this). */
    public synchronized void markPaid(String orderNumber) {
        order(orderNumber).isPay = 1;
    }

    public synchronized void addOrder(Order order) {
        orders.add(order);
    }

    public synchronized void addCollection(Collection row) {
        collections.add(row);
    }

    /** Drops the user's rows of that type, as removing them in another client does. */
    public synchronized void removeCollections(long userId, String selectType) {
        collections.removeIf(c -> c.userId == userId && c.selectType.equals(selectType));
    }

    /** The image uploaded at that path (of a picUrl), or null. */
    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }
}
