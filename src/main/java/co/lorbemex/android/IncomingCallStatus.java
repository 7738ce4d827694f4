package co.lorbemex.android;

/**
 * What the end user answered on the incoming-call notification, handed to the incoming-call
 * screen in its intent ("incoming_call_status"); no answer yet is CallIncoming.
 */
public enum IncomingCallStatus {
    CallIncoming,
    CallAccepted,
    CallDeclined
}
