/*
 * Moves one step back or forward through a sequence of steps.
 */
package co.lorbemex.android;

public interface CsatNavigator {

    void openPrevious();

    void openNext();
}
