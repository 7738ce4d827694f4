package app.telemetry.feature

/**
 * Represents a Mapper to process and transform items.
 */
fun interface Mapper<in R, out T> {
    /**
     * maps item/s to a new model
     *
     * @return a processed model which can be anything
     * depending on type
     */
    fun map(model: R): T?
}
