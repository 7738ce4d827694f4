/*
 * Single callback type whose invoke() runs an action that takes no arguments and returns nothing.
 */
package co.lorbemex.android;

public interface Action {

    void invoke();
}
