/*
 * Mutable flag holder whose setter returns this so calls can chain.
 */
package i.d.a.k.common;

public class Toggle {
    public boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public Toggle setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
