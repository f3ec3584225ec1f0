/*
 * Enumerates two app platform types, each carrying an integer code that callers read through
 * getCode.
 */
package device.info;

// 应用平台类型
public enum AppType {

    ANDROID_MOBILE(1),ANDROID_PAD(7);

    private int values;

    private AppType(int i) {
        this.values = i;
    }

    public int getCode() {
        return values;
    }
}
