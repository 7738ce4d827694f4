package co.lorbemex.android

/**
 * The schedule-a-call screen: the callback times offered for the selected menu.
 */
interface TimeSlotView {
    val isLoading: Boolean

    val isViewAttached: Boolean

    fun showLoading()

    fun hideLoading()

    fun setTimeSlots(timeSlots: Array<String?>)

    fun enableScheduleButton(enabled: Boolean)

    fun showErrorMessage()

    fun showRateDialog()

    fun showRateFeedback()
}
