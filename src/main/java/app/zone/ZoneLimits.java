package app.zone;

/**
 * The limits part of a {@link ZoneRecord}; records hand it on as they were given it.
 */
public class ZoneLimits {
}
