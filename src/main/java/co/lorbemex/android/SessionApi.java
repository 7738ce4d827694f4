package co.lorbemex.android;

/**
 * The session manager's contract; SessionManager is its implementation.
 */
public interface SessionApi {
}
