/*
 * Handles the server's reply to sending a rating. On failure it saves the attempts and label in
 * the rate repository and shows an error. On any response, whether 200 or not, it clears the
 * stored rating and hides the loading state.
 */
package co.lorbemex.android

class RateSendCallback(
    val rate: Communication,
    val rateController: RatingPresenter
) : ApiCallback<RatingResponse> {

    public override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        Logger.warning(throwable, "Rate send error [%s %d]", rate.sessionKey, rate.id)

        val view = rateController.view

        // The view is touched only while its fragment is added, since the reply can arrive after
        // the fragment is gone.
        if (view.isFragmentAdded) {
            view.setEnabled(false)
        }

        rateController.localRepository.getRateRepository().save(rateController.attempts)
        rateController.localRepository.getRateRepository().save(rateController.label)

        if (view.isFragmentAdded) {
            view.showError()
        }
    }

    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<RatingResponse>) {
        val statusCode = response.statusCode

        if (statusCode == 200) {
            Logger.info("Rate send success [%s %d]", rate.sessionKey, rate.id)
        } else {
            Logger.warning("Rate send error with code %d [%s %d]", statusCode, rate.sessionKey, rate.id)
        }

        val view = rateController.view

        if (view.isFragmentAdded) {
            view.setEnabled(false)
        }

        rateController.localRepository.getRateRepository().clear()

        if (view.isFragmentAdded) {
            view.hideLoading()
        }
    }
}
