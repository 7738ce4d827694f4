package co.lorbemex.android;

/**
 * Implementations decide what previous and next mean.
 */
public interface ChatNavigator2 {

    void openPrevious();

    void openNext();
}
