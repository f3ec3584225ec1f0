package common.json;

import com.google.gson.Gson;

/**
 * One shared Gson for turning server responses into beans. fromJson takes the bean class first and
 * the JSON text second; malformed text throws Gson's JsonSyntaxException, and null or empty text
 * gives null.
 */
public final class GsonHelper {

    private static volatile GsonHelper instance;

    private final Gson gson = new Gson();

    private GsonHelper() {
    }

    public static GsonHelper getInstance() {
        if (instance == null) {
            synchronized (GsonHelper.class) {
                if (instance == null) {
                    instance = new GsonHelper();
                }
            }
        }
        return instance;
    }

    public <T> T fromJson(Class<T> clazz, String json) {
        return gson.fromJson(json, clazz);
    }
}
