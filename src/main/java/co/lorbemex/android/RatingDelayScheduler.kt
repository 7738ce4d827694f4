/*
 * Dismisses the rating view 1.5 seconds later on a new Timer's thread, unless the view has
 * detached.
 */
package co.lorbemex.android

import java.util.Timer
import java.util.TimerTask

internal class RatingDelayScheduler(private val view: RatingView) {

    fun scheduleDismiss() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling here ends the timer after its single run.
                timer.cancel()
                if (view.isAttached()) {
                    view.dismissRating()
                }
            }
        }, 1500L)
    }
}
