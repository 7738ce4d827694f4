/*
 * Contract that SwipeCallback queries for per-position swipe permission and swipe results.
 */
package swipe

interface SwipeListener {
    fun onSwipe(position: Int)
    fun isSwipeable(position: Int): Boolean
}
