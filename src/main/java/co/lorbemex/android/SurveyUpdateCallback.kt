/*
 * Callback for the menu id lookup. On success, it stores the returned menu id on the presenter and
 * loads time slots. On error, it hides the loading state and shows an error, but only if the view
 * is still attached.
 */
package co.lorbemex.android

class SurveyUpdateCallback(private val handler: TimeSlotPresenter) :
    UseCase.UseCaseCallback<GetSelectedMenuId.ChannelResponse> {
    override fun onSuccess(response: GetSelectedMenuId.ChannelResponse) {
        handler.menuId = response.menuId
        handler.loadTimeSlots()
    }

    override fun onError() {
        if (handler.view.isViewAttached) {
            handler.view.hideLoading()
            handler.view.showErrorMessage()
        }
    }
}
