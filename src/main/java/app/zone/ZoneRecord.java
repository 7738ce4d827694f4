/*
 * Holds a zone's expiry, geometry, limits and flag, and can check the expiry against a given time.
 */
package app.zone;

public class ZoneRecord implements ZoneInfo2 {
    public final Flag flag;
    public final ZoneLimits limits;
    public final ZoneGeometry geometry;
    public final long expiry;

    public ZoneRecord(long expiry, ZoneGeometry geometry, ZoneLimits limits, Flag flag, int reservedFirst, int reservedSecond) {
        this.expiry = expiry;
        this.geometry = geometry;
        this.limits = limits;
        this.flag = flag;
    }

    @Override
    public Flag getFlag() {
        return this.flag;
    }

    @Override
    public ZoneLimits getLimits() {
        return this.limits;
    }

    public ZoneGeometry getGeometry() {
        return this.geometry;
    }

    public long getExpiry() {
        return this.expiry;
    }

    /**
     * Strictly-less-than test: with expiry 100, a time of 100 is not expired and 101 is.
     * currentTime must use the same unit as expiry.
     */
    public boolean isExpiredAt(long currentTime) {
        return this.expiry < currentTime;
    }
}
