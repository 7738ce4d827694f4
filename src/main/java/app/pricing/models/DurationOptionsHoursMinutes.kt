/*
 * Holds one hour string and its minute strings, defaulting to "0" and an empty array.
 */
package app.pricing.models

data class DurationOptionsHoursMinutes(
    val hour: String = "0",
    val minutes: Array<String> = arrayOf()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DurationOptionsHoursMinutes

        if (hour != other.hour) return false
        // contentEquals compares elements, where the generated data-class equality would compare
        // array references.
        if (!minutes.contentEquals(other.minutes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hour.hashCode()
        result = 31 * result + minutes.contentHashCode()
        return result
    }
}
