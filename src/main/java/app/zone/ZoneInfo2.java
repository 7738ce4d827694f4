/*
 * Exposes a zone's flag and its limits; ZoneRecord implements it.
 */
package app.zone;

public interface ZoneInfo2 {
    Flag getFlag();
    ZoneLimits getLimits();
}
