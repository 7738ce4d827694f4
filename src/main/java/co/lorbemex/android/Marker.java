/*
 * An empty interface with no methods, so implementing it adds only the type.
 */
package co.lorbemex.android;

public interface Marker {
}
