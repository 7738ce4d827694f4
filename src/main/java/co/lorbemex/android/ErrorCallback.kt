package co.lorbemex.android

/**
 * The outcome of informing the server of the in-app IVR call. The phone call is dialled either way;
 * a failure is only logged.
 */
internal class ErrorCallback(private val presenter: CallStartPresenter) :
    UseCase.UseCaseCallback<InAppIvrCallUseCase.IvrCallInformed> {

    override fun onSuccess(response: InAppIvrCallUseCase.IvrCallInformed) {
        presenter.finishAndNavigate()
    }

    override fun onError() {
        Logger.warning("Failed to inform the in-app IVR call")
        presenter.finishAndNavigate()
    }
}
