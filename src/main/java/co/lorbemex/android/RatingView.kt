package co.lorbemex.android

/**
 * A rating screen that closes itself a moment after the rating was sent.
 */
interface RatingView {
    fun isAttached(): Boolean

    fun dismissRating()
}
