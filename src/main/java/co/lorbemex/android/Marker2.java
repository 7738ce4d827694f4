/*
 * Declares no members; implementing it only tags a class with this type.
 */
package co.lorbemex.android;

public interface Marker2 {
}
