/*
 * Holds one public, mutable static tag string set to new.
 */
package i.d.a.k.login;

public class LoginMode {
    public static String newTag = "new";
}
