/*
 * Holds the duration choices offered for pricing: nested day, hour and minute selections, plain
 * day selections, and predefined blocks. The arrays make the generated data-class equality compare
 * by reference, so equals and hashCode are overridden to compare array contents.
 * consecutiveTimeBlockId is left out of both, so two instances that differ only in it count as
 * equal.
 */
package app.pricing.models

data class DurationOptions(
    val dayHourMinutesDurationSelection: Array<DurationOptionsDaysHoursMinutes>,
    val dayDurationSelections: Array<String>,
    val predefinedBlocks: List<PredefinedBlock>,
    val consecutiveTimeBlockId: Int?
) {
    /**
     * True when there are no duration selections and exactly one predefined block, whose quantity is the given one.
     */
    fun isSingleBlockId(id: Int): Boolean =
        dayHourMinutesDurationSelection.isEmpty() &&
                dayDurationSelections.isEmpty() && predefinedBlocks.size == 1 && predefinedBlocks[0].quantity == id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // Safe cast, since the javaClass check above already ruled out other types and null.
        other as DurationOptions

        if (!dayHourMinutesDurationSelection.contentEquals(other.dayHourMinutesDurationSelection)) return false
        if (!dayDurationSelections.contentEquals(other.dayDurationSelections)) return false
        if (predefinedBlocks != other.predefinedBlocks) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = dayHourMinutesDurationSelection.contentHashCode()
        result = 31 * result + dayDurationSelections.contentHashCode()
        result = 31 * result + predefinedBlocks.hashCode()
        return result
    }
}
