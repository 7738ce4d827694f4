package co.lorbemex.android;

/**
 * A drawable whose background layer can be hidden.
 */
public interface Visibility {
    void setBackgroundVisible(boolean visible);

    boolean isBackgroundVisible();
}
