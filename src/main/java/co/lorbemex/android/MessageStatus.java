/*
 * Delivery states of a message: sending, sent, resent and failed.
 */
package co.lorbemex.android;

public enum MessageStatus {
    Sending,
    Sent,
    Resent,
    Failed
}
