/*
 * Picks the rating UI for the stored call. A call with a scheduled time shows the scheduled-rate
 * view. Otherwise rate-now is shown and the rating state is checked. That check clears the
 * repository and shows the rating view when rating is required and surveys are enabled; otherwise
 * it offers rate-later if a rating is unsubmitted.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository

internal class RateCallPresenter (
        val localRepository: LocalRepository,
        val view: RateView) {

    /**
     * Read once at construction, so later changes to the stored call aren't seen.
     */
    val call: Call2? = localRepository.call

    fun handleRateState() {
        val repository = localRepository.rateRepository

        if (!repository.isRatingRequired) {
            return
        }

        val communication: Communication? = repository.pendingCommunication()
        if (communication?.surveyEnabled == true) {
            repository.clear()
            view.showRatingView()
        } else {
            if (repository.hasUnsubmittedRating()) {
                view.showRateLater()
            }
        }
    }

    fun refreshScheduledCall() {
        if (!view.isAttached()) {
            return
        }
        val direction: String? = call?.scheduledAt
        if (direction.isNullOrEmpty()) {
            view.showRateNow()
            handleRateState()
        } else {
            val scheduledDate = DateUtils.parseDate(direction)
            view.showScheduledRate(scheduledDate)
        }
    }

}
