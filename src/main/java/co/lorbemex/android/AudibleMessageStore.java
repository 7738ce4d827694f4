/*
 * Declares an interface with no members, usable only as a type.
 */
package co.lorbemex.android;

public interface AudibleMessageStore {
}
