/*
 * Stores the feedback result's language code on the time-slot presenter before calling
 * loadTimeSlots. On error it only hides the loading indicator, and only when the view is attached.
 */
package co.lorbemex.android

internal class LanguageCodeCallback(
    private val presenter: TimeSlotPresenter
) : UseCase.UseCaseCallback<FeedbackUseCase.FeedbackResult> {
    override fun onSuccess(response: FeedbackUseCase.FeedbackResult) {
        presenter.language = response.languageCode
        presenter.loadTimeSlots()
    }

    override fun onError() {
        if (presenter.view.isViewAttached) {
            presenter.view.hideLoading()
        }
    }
}
