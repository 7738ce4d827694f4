/*
 * Copies fields of a successful ResultHolder's companyResponse onto the MenuPresenter it was built
 * with, and clears the presenter's company when the use case fails.
 */
package co.lorbemex.android

/**
 * @suppress
 */
internal class AccountInfoCallback(private val owner: MenuPresenter) :
    UseCase.UseCaseCallback<ResultHolder> {
    override fun onSuccess(response: ResultHolder) {
        val result: ResultHolder = response
        owner.company = result.companyResponse
        owner.hasCallbacks = result.companyResponse.hasCobrowseFeature()
        owner.fallbackEnabled = result.companyResponse.getSessionKey()
    }

    override fun onError() {
        owner.company = null
    }
}
