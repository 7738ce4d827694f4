/*
 * Copies fetched company settings into MenuPresenter. When fallback is enabled, the sensitivity is
 * the company threshold, or the configured sensitivity when the threshold is null; for example, a
 * null threshold with a configured 0.7 gives 0.7. When fallback is disabled, the sensitivity is
 * fixed at 0.85. The company field is assigned last. An error shows the reconnecting state and
 * closes the view, but only when the view is active.
 */
package co.lorbemex.android

internal class MenuCompanyCacheCallback(private val presenter: MenuPresenter) : UseCase.UseCaseCallback<StateChangeHandler.ResultHolder> {

    override fun onSuccess(result: StateChangeHandler.ResultHolder) {
        val company = result.channel
        presenter.apply {
            this.hasCallbacks = company.isEmailEnhancementEnabled()
            this.fallbackEnabled = company.isPstnFallbackEnabled()
            this.fallbackSensitivity = if (fallbackEnabled) {
                (company.getFallbackNumberThreshold()
                    ?: configuration.pstnFallbackSensitivity).toDouble()
            } else {
                0.85
            }
            Logger.info(
                "Fallback number sensitivity after updating cache is [%.2f]",
                fallbackSensitivity
            )
            this.company = company
        }
    }

    override fun onError() {
        if (presenter.view.isActive()) {
            presenter.view.showReconnecting()
            presenter.view.finish()
        }
    }
}
