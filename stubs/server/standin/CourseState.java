package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The study centre's state, shared by CourseArea (www.api-server.example), StudyCentreArea (www.study-portal.example)
 * and AssociationPortal (www.association-portal.example): course categories with sub-categories, courses, ads, materials,
 * lives, orders, and per user the courses signed up for (collected), liked, and the materials and lives collected.
 * Seeded from course.json beside this class; one state per Store (of(store)), so a test reaches it through
 * CourseState.of(server.state()). Users and sessions stay in the Store.
 *
 * A course with price 0 is free: isSign 1 when the user signed up for it, else 0. A priced course is isSign 2 once an
 * order of the user for it is paid, else 3. WeChat Pay is a billing service: nothing here pays; only markPaid (a
 * test's own call) marks an order paid.
 */
public class CourseState {

    public static class Category {
        public int typeId;
        public String typeName, type, typeDescription, dataVal;
        public List<Child> childCourseList = new ArrayList<>();
    }

    public static class Child {
        public String typeId, typeName, csParentId;
    }

    /** A course, with CourseBean's field names; typeId is its sub-category, likes the likes of users not in the state. */
    public static class Course {
        public int courseId, status, likes;
        public double price;
        public String typeId, courseName, coverImg, descriptionImg, introduction, cwId, cwUrl, videoId, videoUrl,
                videoUrl_k, totalTime;
    }

    public static class Ad {
        public String adId, adLink, adTitle, adUrl, createTime;
        public int isDisplay, location, valid;
    }

    /** A material (SelectData), served at its dataUrl. */
    public static class Material {
        public String dataId, dataName, dataUrl, createTime;
        public int dataType, isUse, valid;
    }

    public static class Live {
        public String liveId, liveTitle, liveImg, liveLink, liveBegin, liveEnd, creator, createTime;
        public int valid;
    }

    public static class Order {
        public String orderNumber, orderId, total;
        public long userId;
        public int courseId;
        public boolean paid;
    }

    /** What one user has: courses signed up for and liked, materials and lives collected. */
    public static class Mine {
        public Set<Integer> signed = new LinkedHashSet<>(), liked = new LinkedHashSet<>();
        public Set<String> materials = new LinkedHashSet<>(), lives = new LinkedHashSet<>();
    }

    private static final Map<Store, CourseState> STATES = new WeakHashMap<>();

    public final List<Category> categories = new ArrayList<>();
    public final List<Course> courses = new ArrayList<>();
    public final List<Ad> ads = new ArrayList<>();
    public final List<Material> materials = new ArrayList<>();
    public final List<Live> lives = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<Long, Mine> mine = new LinkedHashMap<>();
    /** postIntegral calls, as "typeCode beRelevantId sid". */
    private final List<String> integrals = new ArrayList<>();
    final Store store;

    private CourseState(Store store) {
        this.store = store;
    }

    /** The state of the study centre beside this Store, made from course.json on first use. */
    public static synchronized CourseState of(Store store) {
        return STATES.computeIfAbsent(store, s -> new CourseState(s).load());
    }

    private CourseState load() {
        JsonObject seed = Store.readSeed("course.json");
        Gson gson = new Gson();
        seed.getAsJsonArray("categories").forEach(e -> categories.add(gson.fromJson(e, Category.class)));
        seed.getAsJsonArray("courses").forEach(e -> courses.add(gson.fromJson(e, Course.class)));
        seed.getAsJsonArray("ads").forEach(e -> ads.add(gson.fromJson(e, Ad.class)));
        seed.getAsJsonArray("materials").forEach(e -> materials.add(gson.fromJson(e, Material.class)));
        seed.getAsJsonArray("lives").forEach(e -> lives.add(gson.fromJson(e, Live.class)));
        seed.getAsJsonArray("orders").forEach(e -> orders.add(gson.fromJson(e, Order.class)));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("users").entrySet()) {
            mine.put(Long.parseLong(e.getKey()), gson.fromJson(e.getValue(), Mine.class));
        }
        return this;
    }


    // ---- users ----

    /** The user's own sets (empty ones for a user not seen yet). */
    public synchronized Mine mine(long userId) {
        return mine.computeIfAbsent(userId, id -> new Mine());
    }

    /** The user id sent (uid or userId), or 0 when it is missing or no user the Store knows. */
    long user(Call call) {
        String id = call.param("uid") != null ? call.opt("uid") : call.opt("userId");
        return id.matches("\\d+") && store.user(Long.parseLong(id)) != null ? Long.parseLong(id) : 0;
    }

    // ---- courses ----

    public synchronized Course course(int courseId) {
        for (Course c : courses) {
            if (c.courseId == courseId) {
                return c;
            }
        }
        return null;
    }

    synchronized Course course(String courseId) {
        return courseId != null && courseId.matches("\\d+") ? course(Integer.parseInt(courseId)) : null;
    }

    /** 0 free, 1 free and signed up, 2 bought, 3 priced and not bought. */
    public synchronized int isSign(long userId, Course c) {
        if (c.price == 0) {
            return mine(userId).signed.contains(c.courseId) ? 1 : 0;
        }
        for (Order o : orders) {
            if (o.paid && o.userId == userId && o.courseId == c.courseId) {
                return 2;
            }
        }
        return 3;
    }

    /** True when the user signed up for the course or bought it. */
    public synchronized boolean owns(long userId, Course c) {
        int isSign = isSign(userId, c);
        return isSign == 1 || isSign == 2;
    }

    public synchronized int likeNumber(Course c) {
        int n = c.likes;
        for (Mine m : mine.values()) {
            n += m.liked.contains(c.courseId) ? 1 : 0;
        }
        return n;
    }

    /** The price as the lists send it: "0", "99", "99.5". */
    static String price(Course c) {
        return BigDecimal.valueOf(c.price).stripTrailingZeros().toPlainString();
    }

    // ---- orders ----

    /** A new unpaid order of the user for the course. */
    synchronized Order newOrder(long userId, Course c, String total) {
        Order o = new Order();
        o.orderId = String.valueOf(orders.size() + 1);
        o.orderNumber = String.format("GD%08d", 20240000 + orders.size() + 1);
        o.userId = userId;
        o.courseId = c.courseId;
        o.total = total;
        orders.add(o);
        return o;
    }

    public synchronized Order order(String orderNumber) {
        for (Order o : orders) {
            if (o.orderNumber.equals(orderNumber)) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders);
    }

    /** Marks the order paid, as WeChat Pay's notice to the real server would: only a test calls this. */
    public synchronized void markPaid(String orderNumber) {
        Order o = order(orderNumber);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderNumber);
        }
        o.paid = true;
    }

    // ---- materials, lives, integral ----

    synchronized Material material(String dataId) {
        for (Material m : materials) {
            if (m.dataId.equals(dataId)) {
                return m;
            }
        }
        return null;
    }

    synchronized Live live(String liveId) {
        for (Live l : lives) {
            if (l.liveId.equals(liveId)) {
                return l;
            }
        }
        return null;
    }

    synchronized void addIntegral(String line) {
        integrals.add(line);
    }

    public synchronized List<String> integrals() {
        return new ArrayList<>(integrals);
    }

    /**
     * A one-page PDF that shows the title (small and real, so a reader can open it), with its cross-reference table
     * computed.
     */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[^\\x20-\\x7e]", "?").replace("(", "[").replace(")", "]");
        String content = "BT /F1 18 Tf 40 760 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- answers ----

    /** Checks p = Signer.sign(params) for the t sent; answers {code:"-1", msg} itself when it does not match. */
    boolean signed(Call call, String... params) throws IOException {
        return ApiServer.signed(store, call, params);
    }

    /** {code, msg, result}. */
    static JsonObject answer(Object code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        if (code instanceof Number) {
            o.addProperty("code", (Number) code);
        } else {
            o.addProperty("code", String.valueOf(code));
        }
        o.addProperty("msg", msg);
        if (result != null) {
            o.add("result", result);
        }
        return o;
    }
}
