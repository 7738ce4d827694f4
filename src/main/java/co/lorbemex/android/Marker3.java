/*
 * Declares an empty marker interface that has no methods.
 */
package co.lorbemex.android;

public interface Marker3 {
}
