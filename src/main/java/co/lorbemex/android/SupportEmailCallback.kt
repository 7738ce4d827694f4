package co.lorbemex.android

internal class SupportEmailCallback(
    private val owner: ChatPresenter,
    private val state: DeflectionItem
) : UseCase.UseCaseCallback<GetCompany.ResultHolder> {
    override fun onSuccess(response: GetCompany.ResultHolder) {
        val featureEnabled = response.company.isEmailEnhancementEnabled
        val email = response.company.supportEmail
        val surveySessionToken = state.extraData
        val deflectionType = state.deflectionType
        val deflectionDisplayedAt = state.position
        // Enhanced email sends a deflection link; otherwise the mail app opens with the survey
        // token and the chat service is notified.
        if (featureEnabled) {
            owner.view.sendDeflectionLink(deflectionType, deflectionDisplayedAt)
        } else {
            owner.view.startEmailWithSubject(email, surveySessionToken, deflectionType)
            owner.chatServiceInteractor.notifyEmailSent()
        }
    }

    override fun onError() {
        owner.view.showError(R.string.ujet_error_request)
    }
}
