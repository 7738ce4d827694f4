/*
 * Handles the result of sending a rating. A transport failure is logged and turns off the loading
 * state if the view is added, keeping the stored rating. Any HTTP response, including non-200
 * codes, is logged, clears the stored rating and shows the success dialog when the view is added.
 */
package co.lorbemex.android

class RatingSendCallback(private val rating: Communication, private val presenter: RatePromptPresenter) : ApiCallback<RatingResponse> {
    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        Logger.warning(throwable, "Rate send error [%s %d]", rating.sessionKey, rating.id)
        presenter.view.also { v ->
            if (v.isFragmentAdded()) {
                v.setLoading(false)
            }
        }
    }

    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<RatingResponse>) {
        val code = response.statusCode
        if (code == 200) {
            Logger.info("Rate send success [%s %d]", rating.sessionKey, rating.id)
        } else {
            Logger.warning("Rate send error with code %d [%s %d]", code, rating.sessionKey, rating.id)
        }
        presenter.repository.rateRepository.clear()
        presenter.view.apply {
            if (isFragmentAdded()) {
                showSuccessDialog()
            }
        }
    }
}
