/*
 * Wraps one enabled switch that cannot change after construction.
 */
package app.zone;

public class Flag {
    public final boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }
}
