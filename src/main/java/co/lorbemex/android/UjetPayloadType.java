package co.lorbemex.android;

/**
 * What a payload handed to UjetRequestListener.onSignPayloadRequest is signed for.
 */
public enum UjetPayloadType {
    AuthToken,
    CustomData
}
