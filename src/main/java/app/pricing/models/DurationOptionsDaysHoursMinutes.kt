/*
 * Holds one day label and its hour and minute choices, with equality and hashing overridden to
 * compare the nullable array by content.
 */
package app.pricing.models

data class DurationOptionsDaysHoursMinutes(
    val day: String,
    val hourMinutes: Array<DurationOptionsHoursMinutes>?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DurationOptionsDaysHoursMinutes

        if (day != other.day) return false
        // A null hourMinutes equals only another null; two non-null arrays are compared element by
        // element.
        if (hourMinutes != null) {
            if (other.hourMinutes == null) return false
            if (!hourMinutes.contentEquals(other.hourMinutes)) return false
        } else if (other.hourMinutes != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = day.hashCode()
        // A null array hashes as 0, so two equal instances with null arrays get the same hash.
        result = 31 * result + (hourMinutes?.contentHashCode() ?: 0)
        return result
    }
}
