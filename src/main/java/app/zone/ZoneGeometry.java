package app.zone;

/**
 * The geometry part of a {@link ZoneRecord}; records hand it on as they were given it.
 */
public class ZoneGeometry {
}
