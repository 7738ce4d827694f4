package util

/**
 * Two values taken together; when both are of one comparable type, lowest and highest order them.
 */
data class InstantPair<out A, out B>(val first: A, val second: B) {

    @Suppress("UNCHECKED_CAST")
    private fun firstIsLower() = (first as Comparable<Any?>) <= second

    @Suppress("UNCHECKED_CAST")
    fun lowest(): A = if (firstIsLower()) first else second as A

    @Suppress("UNCHECKED_CAST")
    fun highest(): A = if (firstIsLower()) second as A else first
}
