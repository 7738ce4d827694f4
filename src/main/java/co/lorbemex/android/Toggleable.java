package co.lorbemex.android;

/**
 * A drawable that draws differently while disabled.
 */
public interface Toggleable {
    void setEnabled(boolean enabled);

    boolean isEnabled();
}
