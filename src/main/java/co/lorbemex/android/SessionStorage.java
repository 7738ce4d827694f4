package co.lorbemex.android;

/**
 * Global session storage that a SessionManager is built on.
 */
public interface SessionStorage {
}
