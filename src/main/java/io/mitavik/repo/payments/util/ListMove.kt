package io.mitavik.repo.payments.util

/**
 * Moves the element at [from] to index [to], shifting the elements in between.
 *
 * @param [from] index of element to be moved
 * @param [to] index of target location (currently occupied by an element)
 */
internal fun <T> MutableList<T>.moveElement(from: Int, to: Int) {
    val item = this[from]
    // Elements between the two indexes shift one step toward from. For example, [a,b,c] moved from
    // 2 to 0 gives [c,a,b].
    if (from < to) {
        for (j in from until to) {
            this[j] = this[j + 1]
        }
    } else {
        for (j in from - 1 downTo to) {
            this[j + 1] = this[j]
        }
    }
    this[to] = item
}
