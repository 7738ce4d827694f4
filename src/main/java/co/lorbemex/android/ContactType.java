/*
 * Contact methods, with NONE as the value for no contact.
 */
package co.lorbemex.android;

@SuppressWarnings("WeakerAccess")
public enum ContactType {
    EMAIL,
    PHONE,

    VOICEMAIL,
    SCHEDULED_CALL,
    NONE,
    ;
}
