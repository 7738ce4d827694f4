/*
 * Handles the reply to a time-slot request for a TimeSlotPresenter. It stores the returned slots
 * on the presenter, formats them and shows them with the current selection. A failed or
 * empty-bodied reply only hides the loading indicator, and only when the view is still attached.
 */
package co.lorbemex.android

internal class ArrayResponseCallback(
    private val presenter: TimeSlotPresenter
) : ApiCallback<Array<String?>?> {

    override fun onFailure(httpRequest: Call2, throwable: Throwable) {
        if (presenter.view.isViewAttached) {
            presenter.view.hideLoading()
        }
    }

    override fun onResponse(httpRequest: Call2, response: HttpResponse<Array<String?>?>) {
        val timeSlots = response.body
        // The slots are stored before the null check, so a null body also clears any earlier slots
        // on the presenter.
        presenter.timeSlots = timeSlots
        if (timeSlots == null) {
            if (presenter.view.isViewAttached) {
                presenter.view.hideLoading()
            }
            return
        }
        val formattedTimeSlots = presenter.formatTimeSlots(timeSlots)
        if (presenter.view.isViewAttached) {
            presenter.view.showTimeSlots(formattedTimeSlots, presenter.selectedTimeIndex)
            // The elvis binds tighter than the comparison, so this reads (size ?: 0) > 0 and the
            // list opens only when at least one slot came back.
            if (presenter.timeSlots?.size ?: 0 > 0) {
                presenter.view.showTimeSlotsList()
            }
        }
    }
}
