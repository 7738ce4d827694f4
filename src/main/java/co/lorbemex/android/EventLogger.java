/*
 * Declares logging of typed event payloads with timestamps, and a flush.
 */
package co.lorbemex.android;

import java.util.Date;

public interface EventLogger {
    void logEvent(String type, String payload, Date timestamp);
    void flush();
}
