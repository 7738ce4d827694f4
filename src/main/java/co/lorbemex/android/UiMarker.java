/*
 * Empty marker interface declaring no methods for implementers to provide.
 */
package co.lorbemex.android;

public interface UiMarker { }
