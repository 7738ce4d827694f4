/*
 * Copies the company's email-enhancement and PSTN-fallback flags onto the presenter, then applies
 * the company, stores it and sets it on the view, in that order.
 */
package co.lorbemex.android

internal class CompanyLoadCallback(private val owner: MenuScreenPresenter) : EndUserCallbackBase<StateChangeHandler.ResultHolder>() {
    override fun onSuccess(response: StateChangeHandler.ResultHolder) {
        val company = response.channel
        owner.emailEnhancementEnabled = company.isEmailEnhancementEnabled
        owner.pstnFallbackEnabled = company.isPstnFallbackEnabled
        owner.applyCompany(company)
        owner.company = company
        owner.view.setCompany(company)
    }
}
