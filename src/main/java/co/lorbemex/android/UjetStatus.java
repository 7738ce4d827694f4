package co.lorbemex.android;

/**
 * None while no chat or call service runs.
 */
public enum UjetStatus {
    None,
    InSession
}
